/*
 * Shows a user's profile after one request to usersService. onCreate sets the layout, injects the
 * service, checks the id and subscribes, keeping the subscription in request so onDestroy can
 * dispose it. On success showUser fills the views and swaps the progress view for the content. On
 * failure a toast is shown and the screen finishes.
 */
package com.pelbetra.base.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.User
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.UsersService
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The profile of the user in the USER_ID extra (IntentFactory.user): their icon, name, username
 * and biography, loaded from the server. A missing id or a failed load closes the screen.
 */
class UserActivity : HoneycommbActivity() {

    @Inject
    lateinit var usersService: UsersService

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        (application as PotatoApplication).viewComponent.inject(this)

        val userId = intent.getStringExtra(USER_ID)
        if (userId.isNullOrEmpty()) {
            Timber.w("%s opened without a user id", TAG)
            // request is still null here, so the dispose in onDestroy does nothing.
            finish()
            return
        }

        request = usersService.user(userId).defaultThreadComposition().subscribe(
            { user -> showUser(user) },
            { error ->
                Timber.e(error, "%s: could not load user %s", TAG, userId)
                Toast.makeText(this, R.string.activity_user_error, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    private fun showUser(user: User) {
        val icon = findViewById<ImageView>(R.id.activity_user_icon)
        // The description is set even when no icon is loaded.
        icon.contentDescription = getString(R.string.activity_user_icon, user.name)
        // "" when the user has no icon: nothing is drawn.
        if (user.squareIcon.isNotEmpty()) {
            Glide.with(this).load(user.squareIcon).circleCrop().into(icon)
        }

        findViewById<TextView>(R.id.activity_user_name).text = user.name
        findViewById<TextView>(R.id.activity_user_username).text = user.usernameDisplay

        val biography = findViewById<TextView>(R.id.activity_user_biography)
        biography.text = user.biography
        // A null, empty or whitespace-only biography hides the field.
        biography.visibility = if (user.biography.isNullOrBlank()) View.GONE else View.VISIBLE

        // The content stays hidden behind the progress view until the user loads.
        findViewById<View>(R.id.activity_user_progress).visibility = View.GONE
        findViewById<View>(R.id.activity_user_content).visibility = View.VISIBLE
    }

    companion object {
        /**
         * Also prefixes USER_ID, giving "UserActivity.extra_user_id".
         */
        private const val TAG = "UserActivity"

        /** The id of the user to show (a String extra). */
        const val USER_ID = "$TAG.extra_user_id"
    }
}
