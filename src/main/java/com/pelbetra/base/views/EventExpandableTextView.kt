/*
 * Shows a block of text, or a bulleted list of strings, that can be cut short and expanded again
 * by tapping a label beneath it. Each setUpView call decides from the text length or item count
 * whether clipping is needed, fills the inner LinkedTextView through setText or setList, and wires
 * the toggle label through setClipLabel. The showMore flag is shared by setup and the label's
 * click listener: it starts true when content is clipped and flips after each tap, so the next tap
 * does the opposite. Links and mentions from the inner view come back here and open through
 * UrlUtils or a user intent.
 */
package com.pelbetra.base.views

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventExpandableTextBinding
import com.pelbetra.base.models.UrlMeta
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.StringUtils
import com.pelbetra.base.utils.UrlUtils

class EventExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), LinkedTextView.OnWebUrlsListener,
    LinkedTextView.OnMentionListener {

    companion object {
        val DEFAULT_TEXT_COLOR by lazy { Color.parseColor("#626466") }
        /**
         * Number of list items shown before a list is clipped, when the caller gives no limit.
         */
        const val TRUNCATED_ITEM_LIMIT = 6
    }

    /**
     * Inflated on first access and attached to this layout, so the first setUpView call creates
     * the child views.
     */
    val binding: ViewEventExpandableTextBinding by lazy {
        ViewEventExpandableTextBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Holds the text currently shown, clipped or whole; only setText and setList assign it, so
     * reading it before setUpView throws.
     */
    lateinit var text: String
    /**
     * Character count above which a string is clipped; set it before setUpView, since setText
     * reads it again on every toggle.
     */
    var truncateLimit = 250
    /**
     * True while content is clipped, meaning the next tap on the label should expand it.
     */
    private var showMore = false

    /**
     * Load with a string of text
     */
    fun setUpView(text: String, textColor: Int = DEFAULT_TEXT_COLOR) {
        // With the default limit of 250, a 300-character text sets showMore and is clipped, while
        // a 250-character text is shown whole.
        showMore = text.length > truncateLimit
        setText(text, showMore, textColor)
        if (showMore) {
            setClipLabel(text, textColor)
        } else {
            // A label of an earlier, longer text would bring that text back.
            binding.eventExpandableTextClipped.visibility = View.GONE
        }
    }

    /**
     * Special load method to handle a list of strings and limit its display to the specified limit.
     */
    fun setUpView(
        list: List<String>,
        limit: Int = TRUNCATED_ITEM_LIMIT,
        textColor: Int = DEFAULT_TEXT_COLOR
    ) {
        // With the default limit of 6, a 7-item list shows its first 6 items and a 6-item list
        // shows all of them.
        showMore = list.size > limit
        setList(list, limit, textColor)
        if (showMore) {
            setClipLabel(list, limit, textColor)
        } else {
            binding.eventExpandableTextClipped.visibility = View.GONE
        }
    }

    private fun setClipLabel(text: String, textColor: Int) {
        // Animates the container's size change when the content grows or shrinks; this relies on
        // the container having a LayoutTransition.
        binding.container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.eventExpandableTextClipped.visibility = View.VISIBLE
        if (showMore) {
            // The listener captures the full text, so expanding restores the original string
            // rather than the clipped value held in this.text.
            binding.eventExpandableTextClipped.setOnClickListener {
                if (showMore) {
                    setText(text, false, textColor)
                    binding.eventExpandableTextClipped.text =
                        context.getString(R.string.view_event_expandable_text_show_less)
                } else {
                    setText(text, true, textColor)
                    binding.eventExpandableTextClipped.text =
                        context.getString(R.string.view_event_expandable_text_show_more)
                }
                // Flipped after the branch runs, so the following tap takes the other branch.
                showMore = !showMore
            }
        }
    }

    private fun setClipLabel(list: List<String>, limit: Int, textColor: Int) {
        binding.container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.eventExpandableTextClipped.visibility = View.VISIBLE
        binding.eventExpandableTextClipped.setOnClickListener {
            if (showMore) {
                // Show full
                setList(list, -1, textColor)
                binding.eventExpandableTextClipped.text =
                    context.getString(R.string.view_event_expandable_text_show_less)
            } else {
                // Truncate
                setList(list, limit, textColor)
                binding.eventExpandableTextClipped.text =
                    context.getString(R.string.view_event_expandable_text_show_more)
            }
            showMore = !showMore
        }
    }

    /**
     * Set text of the view and truncated / extended the string
     */
    private fun setText(text: String, shouldClip: Boolean, textColor: Int = DEFAULT_TEXT_COLOR) {
        // Clipping uses the current truncateLimit, not the value it had when setUpView ran.
        this.text = if (shouldClip)
            StringUtils.truncateText(text, truncateLimit)
        else
            text

        // Text, styling and both listeners are reapplied on every call, and link() runs only after
        // they are all in place.
        with(binding.eventExpandableText) {
            this.text = this@EventExpandableTextView.text
            setLineSpacing(10f, 1f)
            setTextColor(textColor)
            // This is the color in which the links will be styled
            setMentionLinkColor(Color.parseColor("#232527"))
            // Make links bold
            setBoldLinks(true)

            setOnUrlListener(this@EventExpandableTextView)
            setOnMentionListener(this@EventExpandableTextView)
            requestLayout()
            link()
        }
    }

    private fun setList(list: List<String>, limit: Int, textColor: Int = DEFAULT_TEXT_COLOR) {
        // Each item gets a circle bullet and items are separated by a blank line; a limit of zero
        // or below shows every item. For example, ["a","b"] with limit 1 gives "○  a".
        text = if (limit > 0) {
            list
                .take(limit)
                .joinToString("\n\n") { "○  $it" }
        } else {
            list.joinToString("\n\n") { "○  $it" }
        }

        with(binding.eventExpandableText) {
            this.text = this@EventExpandableTextView.text
            setLineSpacing(10f, 1f)
            setTextColor(textColor)
            // This is the color in which the links will be styled
            setMentionLinkColor(Color.parseColor("#232527"))
            // Make links bold
            setBoldLinks(true)

            setOnUrlListener(this@EventExpandableTextView)
            setOnMentionListener(this@EventExpandableTextView)
            requestLayout()
            link()
        }
    }

    /**
     * A null span does nothing; otherwise the span's url is opened.
     */
    override fun url(span: LinkedTextView.ClickableUrlSpan?, linkMeta: UrlMeta?) {
        span?.let {
            UrlUtils.openUrl(context, it.url)
        }
    }

    override fun url(url: String?) {
        url?.let { UrlUtils.openUrl(context, it) }
    }

    /**
     * A non-null mention starts the intent that IntentFactory.user builds for it.
     */
    override fun mention(mention: String?) {
        mention?.let { context.startActivity(IntentFactory.user(context, it)) }
    }

}
