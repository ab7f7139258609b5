/*
 * An AppCompatEditText subclass with no added behaviour; its two-argument constructor lets layout
 * XML inflate it.
 */
package com.jalretra.gtstore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class VectorSupportEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
