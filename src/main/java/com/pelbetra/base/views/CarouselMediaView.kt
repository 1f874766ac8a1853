/*
 * Shows attachment images and videos as horizontally paged fragments and advances the page on its
 * own every 3500 ms. setAttachments must be called first, since it creates the adapter that the
 * auto scroll timer reads; it then starts that timer. An optional indicator follows the selected
 * page through a page change callback, which also updates the shared page counter so the timer
 * continues from the page the user swiped to. The timer subscription is kept in a public field so
 * the owning screen can dispose it.
 */
package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.pelbetra.base.activities.HoneycommbActivity
import com.pelbetra.base.adapters.FragmentAdapter
import com.pelbetra.base.databinding.ViewCarouselMediaBinding
import com.pelbetra.base.fragments.CarouselMediaImageFragment
import com.pelbetra.base.fragments.CarouselMediaVideoFragment
import com.pelbetra.base.models.Attachment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CarouselMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating on first access attaches the layout to this view, so the pager exists only once
     * binding has been read.
     */
    val binding: ViewCarouselMediaBinding by lazy {
        ViewCarouselMediaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Reading this before setAttachments throws, and the timer reads it on every tick, which is
     * why setUpAutoScroll runs only after it is assigned.
     */
    lateinit var adapter: FragmentAdapter
    /**
     * Index of the page the timer will move away from; written both by the timer and by the
     * indicator callback.
     */
    private var currentHeaderPage = 0
    /**
     * Only replaced in setUpAutoScroll; the screen holding this view disposes it when it goes away.
     */
    var disposable: Disposable? = null

    fun setAttachments(
        attachments: List<Attachment>,
        activity: HoneycommbActivity
    ) {
        // A new adapter is built on each call, tied to the activity's fragment manager and
        // lifecycle.
        adapter = FragmentAdapter(
            activity.supportFragmentManager,
            activity.lifecycle
        )
        // Attachments that are neither image nor video get no page, so the page count can be lower
        // than the list size.
        attachments.forEach { attachment ->
            if (attachment.isImage()) {
                adapter.addFragment(CarouselMediaImageFragment.newInstance(attachment.attachment))
            } else if (attachment.isVideo()) {
                adapter.addFragment(CarouselMediaVideoFragment.newInstance(attachment.attachment))
            }
        }
        binding.carouselMediaViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.carouselMediaViewPager.adapter = adapter
        setUpAutoScroll()
    }

    /**
     * A null indicator registers nothing; each call registers another callback, so calling twice
     * updates both indicators.
     */
    fun attachIndicator(indicator: ViewPagerIndicator?) {
        indicator?.let {
            binding.carouselMediaViewPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Keep auto scroll and indicator in sync with the shown page
                        currentHeaderPage = position
                        it.setCurrentPage(position)
                    }
                }
            )
        }
    }

    private fun setUpAutoScroll() {
        // The earlier timer is stopped first so repeated setAttachments calls do not leave two
        // timers moving the pager.
        disposable?.dispose()
        disposable = null
        // The one-shot timer is resubscribed by repeat after each tick, giving a step every 3500
        // ms, and the step runs on the main thread because it touches the pager.
        disposable = Observable.timer(AUTO_SCROLL_DELAY_MILLIS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .repeat()
            .subscribe {
                // Wraps to the first page, e.g. with 3 pages 0→1→2→0. With no pages there is
                // nothing to scroll, so the step is skipped.
                if (adapter.itemCount == 0) return@subscribe
                currentHeaderPage = (currentHeaderPage + 1) % adapter.itemCount
                binding.carouselMediaViewPager.setCurrentItem(currentHeaderPage, true)
            }
    }

    companion object {
        private const val AUTO_SCROLL_DELAY_MILLIS: Long = 3500
    }
}
