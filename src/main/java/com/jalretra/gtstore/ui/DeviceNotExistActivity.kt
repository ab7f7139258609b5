package com.jalretra.gtstore.ui

// The server does not know this device, or could not be asked.
class DeviceNotExistActivity : ActiveActivity() {
    override val message = "Thiết bị chưa được đăng ký"
}
