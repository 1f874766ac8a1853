package com.pelbetra.base.fragments

import androidx.fragment.app.Fragment
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.app.ViewComponent
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.HoneycommbPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * A fragment with a presenter. The subclass calls `viewComponent.inject(this)` once it has a
 * context (e.g. in onViewCreated), which sets [presenter] (Dagger resolves [P] for each
 * subclass). When the fragment is destroyed, the presenter is detached and the fragment's own
 * subscriptions are disposed.
 */
abstract class InjectedInteractionFragment<P : HoneycommbPresenter<*>> : Fragment() {

    @Inject
    lateinit var presenter: P

    private val disposables = CompositeDisposable()

    private val potatoApplication: PotatoApplication
        get() = requireContext().applicationContext as PotatoApplication

    val viewComponent: ViewComponent
        get() = potatoApplication.viewComponent

    val currentUser: User
        get() = potatoApplication.currentUser

    val currentCommunity: Community
        get() = potatoApplication.currentCommunity

    /**
     * Keeps [disposable] until the fragment is destroyed.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        if (this::presenter.isInitialized) {
            presenter.onViewDetached()
        }
        super.onDestroy()
    }
}
