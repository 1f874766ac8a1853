package com.pelbetra.base.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.pelbetra.base.R

/**
 * The bar under a chat for typing and sending a message: a text field and a send button.
 *
 * API: [onSend] gets the trimmed text of each send (the button, or the keyboard's send action);
 * the field is then emptied. Blank text is never sent, and the button is disabled while the field
 * is blank. [text] reads the field; setting it (e.g. a mention when replying) puts the text in
 * with the cursor at its end.
 */
class CommentBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val input: EditText
    private val send: ImageButton
    var onSend: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_comment_bar, this, true)
        input = findViewById(R.id.view_comment_bar_input)
        send = findViewById(R.id.view_comment_bar_send)

        send.setOnClickListener { sendText() }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText()
                true
            } else {
                false
            }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateSendButton()
        })
        updateSendButton()
    }

    var text: String
        get() = input.text.toString()
        set(value) {
            input.setText(value)
            input.setSelection(input.text.length)
            input.requestFocus()
        }

    private fun sendText() {
        val onSend = onSend ?: return
        val text = input.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        onSend(text)
        input.text.clear()
    }

    private fun updateSendButton() {
        val enabled = input.text.toString().isNotBlank()
        send.isEnabled = enabled
        send.alpha = if (enabled) 1f else 0.4f
    }
}
