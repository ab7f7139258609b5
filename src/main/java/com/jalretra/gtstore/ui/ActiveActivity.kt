package com.jalretra.gtstore.ui

import android.os.Bundle
import android.widget.TextView
import app.auth.BaseActivity
import app.util.AppUtils
import com.jalretra.gtstore.R

// The server knows this device but has not activated it yet: the message and the device id.
open class ActiveActivity : BaseActivity() {
    open val message = "Thiết bị đang chờ kích hoạt"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        val id = AppUtils.INSTANCE.getLauncherDeviceId(this).ifEmpty { AppUtils.INSTANCE.getDeviceId(this) ?: "" }
        findViewById<TextView>(R.id.tvTitle).text = message
        findViewById<TextView>(R.id.tvContent).text = "ID: $id"
    }
}
