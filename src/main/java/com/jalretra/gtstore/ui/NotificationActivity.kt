/*
 * Fills the shared message layout from the launching intent. Gson parses the json extra into an
 * AppItem whose name becomes the title, the content extra becomes the body, and either one missing
 * gives an empty text.
 */
package com.jalretra.gtstore.ui

import android.os.Bundle
import android.widget.TextView
import app.auth.BaseActivity
import app.dto.AppItem
import app.util.AppUtils
import com.jalretra.gtstore.R

// Shows a push message: the app it names (json) and its text (content).
class NotificationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        val app = intent.getStringExtra("json")?.let { AppUtils.gson.fromJson(it, AppItem::class.java) }
        findViewById<TextView>(R.id.tvTitle).text = app?.name ?: ""
        findViewById<TextView>(R.id.tvContent).text = intent.getStringExtra("content") ?: ""
    }
}
