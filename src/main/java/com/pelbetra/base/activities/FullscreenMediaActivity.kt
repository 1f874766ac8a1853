package com.pelbetra.base.activities

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.pelbetra.base.R
import com.pelbetra.base.models.Attachment
import com.pelbetra.base.views.CarouselMediaView
import com.pelbetra.base.views.ViewPagerIndicator
import org.parceler.Parcels

/**
 * The attachments in the ATTACHMENTS extra (IntentFactory.fullscreenMedia) over the whole screen,
 * in a media carousel with its page marks, and a button that closes it.
 */
class FullscreenMediaActivity : HoneycommbActivity() {

    private val carousel: CarouselMediaView by lazy { findViewById<CarouselMediaView>(R.id.activity_fullscreen_media_carousel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_media)

        findViewById<View>(R.id.activity_fullscreen_media_close).setOnClickListener { finish() }

        // Wrapped by Parceler as one ArrayList; no extra shows no pages.
        val attachments: List<Attachment> =
            Parcels.unwrap<List<Attachment>>(intent.getParcelableExtra<Parcelable>(ATTACHMENTS)) ?: emptyList()

        // The carousel makes a page for each image or video only; one mark per page.
        val pages = attachments.count { it.isImage() || it.isVideo() }
        val indicator = findViewById<ViewPagerIndicator>(R.id.activity_fullscreen_media_indicator)
        indicator.setUpIndicator(pages, -1, R.drawable.bg_indicator_rectangle)
        carousel.setAttachments(attachments, this)
        carousel.attachIndicator(indicator)
        // A single page needs no marks.
        indicator.visibility = if (pages > 1) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // The carousel does not stop its own auto scroll.
        carousel.disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /** The attachments to show: `Parcels.wrap(ArrayList<Attachment>)`. */
        const val ATTACHMENTS = "FullscreenMediaActivity.extra_attachments"
    }
}
