/*
 * Builds its input row in code: an EditText taking the remaining width beside a send button, with
 * the dialog window stretched across the bottom of the screen. The listener is called only from
 * the send button.
 */
package com.talratra.axe.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.talratra.axe.utils.ToastUtils

/**
 * Bottom input for a comment or reply. Send hands the trimmed text to the listener and closes the
 * dialog; empty text is refused with a toast. hintText replaces the default hint when not empty.
 */
class CommentDialog(
    private val hintText: String,
    private val sendListener: SendListener
) : DialogFragment() {

    fun interface SendListener {
        fun sendComment(text: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val editText = EditText(context).apply {
            hint = hintText.ifEmpty { "写评论..." }
        }
        val sendButton = Button(context).apply {
            text = "发送"
            setOnClickListener {
                // Trimmed, so text made only of spaces counts as empty and is not sent.
                val text = editText.text.toString().trim()
                if (text.isEmpty()) {
                    ToastUtils.warning("请输入评论内容")
                } else {
                    sendListener.sendComment(text)
                    // Closed only after a successful send; refused input leaves the dialog open
                    // for editing.
                    dismiss()
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the field take all the space the button does not use.
            addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(sendButton)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, once the dialog exists: full width, content height, at the
        // bottom.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
