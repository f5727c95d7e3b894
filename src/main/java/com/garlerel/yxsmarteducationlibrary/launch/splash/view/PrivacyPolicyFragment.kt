/*
 * Presents a modal, centred privacy-consent dialog whose message text carries one tappable, bold,
 * coloured span, and whose two buttons record the user's answer through SharePreferencesManagers.
 * The host registers an OnItemClick through setItemClick; onCreateView builds the content via
 * initView, and onStart then sizes the window. Tapping outside and the back key are both blocked,
 * so in this code only the confirm button dismisses the dialog.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.yxsmarteducation.R
import java.util.Objects

class PrivacyPolicyFragment : DialogFragment() {
    /**
     * Optional host callback; while it is unset, span and cancel taps do only their own work and
     * notify nobody.
     */
    private var onItemClick: OnItemClick? = null
    var confirm: TextView? = null
    var cancel: TextView? = null

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = DisplayMetrics()
        val windowManager = requireActivity().windowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        // Width is 89% of the display width, truncated, so a 1080 px wide screen gives 961 px, and
        // the height follows the content; the transparent drawable removes the default dialog
        // window background.
        window.setLayout((metrics.widthPixels * 0.89).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.dialog_privacy, container)
        initView(v)
        return v
    }

    fun setItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    private fun initView(v: View) {
        Objects.requireNonNull(dialog)!!.setCanceledOnTouchOutside(false)
        val content = v.findViewById<TextView>(R.id.contentview)!!
        val style = SpannableString(getString(R.string.yszc))
        // Characters 43 up to 48 of the yszc string get the bold, colour and click spans, so that
        // string must hold at least 49 characters or setSpan throws.
        style.setSpan(StyleSpan(Typeface.BOLD), 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (Build.VERSION.SDK_INT < 23) {
            // Context.getColor exists only from API 23, so older devices use the deprecated
            // Resources.getColor.
            style.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue_5480db)), 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            style.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.blue_5480db)), 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        content.movementMethod = LinkMovementMethod.getInstance()
        style.setSpan(TextClick(), 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.text = style
        confirm = v.findViewById<View>(com.garlerel.xiangchengjiaotou.R.id.btn_ok) as TextView
        confirm!!.setOnClickListener {
            dismiss()
            SharePreferencesManagers.setPrivacyFlag(true)
        }
        cancel = v.findViewById<View>(com.garlerel.xiangchengjiaotou.R.id.btn_cancel) as TextView
        // Cancel stores false and tells the host, but leaves the dialog showing; closing it is up
        // to onCancelClick.
        cancel!!.setOnClickListener {
            SharePreferencesManagers.setPrivacyFlag(false)
            onItemClick?.onCancelClick()
        }
        // Consume the back key so the dialog cannot be dismissed with it
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    private inner class TextClick : ClickableSpan() {
        override fun onClick(widget: View) {
            if (onItemClick != null)
                onItemClick!!.onTextClick()
        }

        /**
         * Drops the default link underline and, because super is not called, the link colour too,
         * so the ForegroundColorSpan decides the colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    interface OnItemClick {
        fun onCancelClick()
        fun onTextClick()
    }
}
