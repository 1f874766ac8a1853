package com.pelbetra.base.activities

import android.widget.Toast
import androidx.annotation.StringRes
import com.pelbetra.base.R
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.app.ViewComponent
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.HoneycommbPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * A screen with a presenter. The subclass calls `viewComponent.inject(this)` in onCreate, which
 * sets [presenter] (Dagger resolves [P] for each subclass), then attaches itself to it. When the
 * screen is destroyed, the presenter is detached and the screen's own subscriptions are disposed.
 */
abstract class InjectedActivity<P : HoneycommbPresenter<*>> : HoneycommbActivity() {

    @Inject
    lateinit var presenter: P

    private val disposables = CompositeDisposable()

    /**
     * Whether onCreate got as far as `viewComponent.inject(this)`.
     */
    val isInjected: Boolean
        get() = this::presenter.isInitialized

    private val potatoApplication: PotatoApplication
        get() = application as PotatoApplication

    val viewComponent: ViewComponent
        get() = potatoApplication.viewComponent

    /**
     * The signed-in user.
     */
    val currentUser: User
        get() = potatoApplication.currentUser

    /**
     * The community the app belongs to (accent colour, translations).
     */
    val currentCommunity: Community
        get() = potatoApplication.currentCommunity

    /**
     * Keeps [disposable] until the screen is destroyed.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        if (isInjected) {
            presenter.onViewDetached()
        }
        super.onDestroy()
    }

    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * A request of this screen failed: logs [throwable] and tells the user. Safe to call from any
     * thread.
     */
    open fun onError(throwable: Throwable) {
        Timber.e(throwable, "%s: request failed", javaClass.simpleName)
        runOnUiThread {
            if (!isFinishing) showToast(R.string.error_generic)
        }
    }
}
