package com.pelbetra.base.views

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.views.chat_views.ChatOptionsView

/**
 * Base of the chat message rows (received and sent). The adapter works on these shared parts:
 * [container] is the row content that can be moved sideways, [time] the timestamp that is
 * revealed (alpha) while it is moved, and [options] the long-press options row, which only some
 * rows have.
 */
abstract class AbstractChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract val container: RelativeLayout

    abstract val time: AppCompatTextView

    /** Rows without long-press options keep this null. */
    open val options: ChatOptionsView?
        get() = null

    /** Background of the presence dot on the sender's icon. */
    fun presenceDrawable(present: Boolean): Drawable = createPresenceDrawable(present)
}
