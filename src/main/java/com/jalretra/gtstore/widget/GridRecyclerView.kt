/*
 * A RecyclerView subclass with no added behaviour; its two-argument constructor lets layout XML
 * inflate it.
 */
package com.jalretra.gtstore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
