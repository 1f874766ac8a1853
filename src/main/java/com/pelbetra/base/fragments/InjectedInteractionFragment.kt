package com.pelbetra.base.fragments

import androidx.fragment.app.Fragment
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.app.ViewComponent
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.HoneycommbPresenter
import javax.inject.Inject

/**
 * A fragment with a presenter. The subclass calls `viewComponent.inject(this)` once it has a
 * context (e.g. in onViewCreated), which sets [presenter] (Dagger resolves [P] for each
 * subclass). When the fragment is destroyed, the presenter is detached.
 */
abstract class InjectedInteractionFragment<P : HoneycommbPresenter<*>> : Fragment() {

    @Inject
    lateinit var presenter: P

    private val potatoApplication: PotatoApplication
        get() = requireContext().applicationContext as PotatoApplication

    val viewComponent: ViewComponent
        get() = potatoApplication.viewComponent

    val currentUser: User
        get() = potatoApplication.currentUser

    val currentCommunity: Community
        get() = potatoApplication.currentCommunity

    override fun onDestroy() {
        if (this::presenter.isInitialized) {
            presenter.onViewDetached()
        }
        super.onDestroy()
    }
}
