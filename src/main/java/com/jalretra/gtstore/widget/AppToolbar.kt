/*
 * A horizontal bar built in code: an app-name text that takes all spare width through weight 1 and
 * zero width, then a square icon button on the right. Both stay hidden until setLogoVisible or
 * updateRightOption shows them. A click on the button calls the lambda stored last by
 * setRightButtonClickListener and does nothing before one is set.
 */
package com.jalretra.gtstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalretra.gtstore.R

class AppToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val logo = TextView(context)
    private val rightButton = ImageView(context)
    private var rightButtonClick: ((View) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        logo.setText(R.string.app_name)
        logo.textSize = 20f
        logo.visibility = View.GONE
        rightButton.visibility = View.GONE
        rightButton.setOnClickListener { rightButtonClick?.invoke(it) }
        // 48 dp in pixels: at density 2.0 the button is 96 by 96.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(logo, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightButton, LayoutParams(size, size))
    }

    fun setLogoVisible(visible: Boolean) {
        logo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateRightOption(iconRes: Int, visibility: Int) {
        rightButton.setImageResource(iconRes)
        rightButton.visibility = visibility
    }

    fun setRightButtonClickListener(listener: (View) -> Unit) {
        rightButtonClick = listener
    }

    fun getRightButton(): View = rightButton
}
