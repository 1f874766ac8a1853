package com.pelbetra.base.views.post_views

import android.content.Context
import android.view.LayoutInflater
import com.pelbetra.base.databinding.ContainerPostLiveBinding

/**
 * Inflates a live post's layout into its [container] on first use
 * (`by lazy(ContainerBindingInitializer(context, this))`). The layout is attached, so its root
 * gets the container's layout parameters, whose height the container then sets.
 */
class ContainerBindingInitializer(
    private val context: Context,
    private val container: LivePostContainer
) : () -> ContainerPostLiveBinding {

    override fun invoke(): ContainerPostLiveBinding =
        ContainerPostLiveBinding.inflate(LayoutInflater.from(context), container, true)
}
