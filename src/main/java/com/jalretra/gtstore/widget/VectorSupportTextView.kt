/*
 * An AppCompatTextView subclass with no added behaviour; its two-argument constructor lets layout
 * XML inflate it.
 */
package com.jalretra.gtstore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class VectorSupportTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
