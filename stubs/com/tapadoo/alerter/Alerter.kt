// Stand-in for the alert library com.tapadoo.alerter, which no registry here serves: only the
// members this app calls.
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A banner with an icon, a title and a text, shown at the top of the activity's content. It slides
 * in, and goes away when tapped or after [DURATION_MS]; a new alert replaces one still shown.
 */
class Alerter private constructor(private val activity: Activity) {

    private var title = ""
    private var text = ""
    private var icon = 0
    private var backgroundColor = 0

    fun setTitle(title: String) = apply { this.title = title }

    fun setText(text: String) = apply { this.text = text }

    fun setIcon(@DrawableRes iconRes: Int) = apply { icon = iconRes }

    fun setBackgroundColorRes(@ColorRes colorRes: Int) = apply { backgroundColor = ContextCompat.getColor(activity, colorRes) }

    fun show() {
        // This stub adds the banner to the activity's content view, while the library places its
        // alert in the window's decor view.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewWithTag<View>(TAG)?.let { content.removeView(it) }
        val alert = LinearLayout(activity).apply {
            tag = TAG
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(backgroundColor)
            setPadding(dp(16), dp(16), dp(16), dp(16))
            elevation = dp(8).toFloat()
            setOnClickListener { dismiss(this) }
        }
        if (icon != 0) {
            val image = ImageView(activity)
            image.setImageResource(icon)
            alert.addView(image, LinearLayout.LayoutParams(dp(40), dp(40)).apply { marginEnd = dp(16) })
        }
        val texts = LinearLayout(activity)
        texts.orientation = LinearLayout.VERTICAL
        texts.addView(label(title, Typeface.BOLD))
        texts.addView(label(text, Typeface.NORMAL))
        alert.addView(texts)
        content.addView(alert, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        alert.translationY = -dp(120).toFloat()
        alert.animate().translationY(0f).setDuration(ANIMATION_MS)
        alert.postDelayed({ dismiss(alert) }, DURATION_MS)
    }

    private fun dismiss(alert: View) {
        val parent = alert.parent as? ViewGroup ?: return
        alert.animate().translationY(-alert.height.toFloat()).setDuration(ANIMATION_MS)
            .withEndAction { parent.removeView(alert) }
    }

    private fun label(value: String, style: Int) = TextView(activity).apply {
        text = value
        setTextColor(ContextCompat.getColor(activity, android.R.color.white))
        setTypeface(typeface, style)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (style == Typeface.BOLD) 16f else 14f)
    }

    private fun dp(value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    companion object {
        private const val TAG = "com.tapadoo.alerter.Alerter"
        private const val DURATION_MS = 3000L
        private const val ANIMATION_MS = 300L

        @JvmStatic
        fun create(activity: Activity) = Alerter(activity)
    }
}
