/*
 * Keeps ViewPager2 pages as a growing list of fragments: addFragment appends one and notifies its
 * insertion, and createFragment hands back the stored instance for that position.
 */
package com.pelbetra.base.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 pages, one fragment each, in the order [addFragment] was called.
 */
class FragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        // After the add, the new fragment sits at the last index, so the third fragment added is
        // inserted at position 2.
        notifyItemInserted(fragments.size - 1)
    }

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
