/*
 * Reads an identifier stored encrypted in a file on external storage, and offers a second lookup
 * that returns the secure Android ID setting or falls back to the telephony device ID.
 * readDecryptedId builds a 16-character AES key from the MAC address given by DeviceUtils. When
 * that address is empty and Wi-Fi is not enabled, it first turns Wi-Fi on and off. It then
 * decrypts the "_data" file and returns its first line. getDeviceId2 branches on manufacturer and
 * SDK version, and every branch makes the same Settings.Secure lookup.
 */
package app.device

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import util.app.AppContextHolder
import util.device.DeviceUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object DeviceIdProvider {
    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    fun readDecryptedId(): String {
        // The result of mkdir is ignored. If "_data" is absent, FileInputStream throws
        // FileNotFoundException to the caller.
        val dirData = File(Environment.getExternalStorageDirectory(), "vn.jalretra")
        if (!dirData.exists())
            dirData.mkdir()
        val fileInfo = File(dirData, "_data")
        var cipherInputStream: CipherInputStream? = null
        var bufferedReader: BufferedReader? = null
        var enc: String
        try {
            var sZZ = DeviceUtils.getMacAddress();
            if (TextUtils.isEmpty(sZZ)) {
                // An empty address is kept as is when Wi-Fi is already enabled. It is re-read only
                // after the toggle, which happens when the manager is null or Wi-Fi is off.
                val wManager =
                    AppContextHolder.getApp().getSystemService(Context.WIFI_SERVICE) as WifiManager?
                if (wManager != null && wManager.isWifiEnabled) {
                    //do nothing
                } else {
                    //bật và tắt để lấy mac address
                    DeviceUtils.enableWifi(true)
                    DeviceUtils.enableWifi(false)
                    sZZ = DeviceUtils.getMacAddress();
                }
            }

            Log.d("DeviceService", "getEnKey")

            // Colons are stripped, so a 17-character colon-separated MAC becomes 12 characters.
            sZZ = sZZ.replace(":", "");
            var sZZUrl: String? = ""
            val finalKey = StringBuffer("0000000000000000")
            // Shorter values overwrite the start of the 16-character buffer. For example, 12
            // characters fill positions 0 to 11 and the last 4 keep the buffer's fill. Longer
            // values are cut to their first 16 characters.
            if (sZZ.length < 16) {
                finalKey.replace(0, sZZ.length, sZZ)
                sZZUrl = finalKey.toString()
            } else {
                sZZUrl = sZZ.substring(0, 16)
            }
            val fileInputStream = FileInputStream(fileInfo)
            // Sixteen characters give a 16-byte (128-bit) AES key when every character is ASCII,
            // as hex digits are.
            val aesKeyBytes : ByteArray = sZZUrl!!.toByteArray(charset("UTF-8"))
            val aesKey = SecretKeySpec(aesKeyBytes, "AES")

            //AES Decryption
            val cipher = Cipher.getInstance("AES")
            // The bare "AES" transformation uses the provider's default mode and padding. These
            // must match how the file was written, or decryption fails or yields garbage.
            cipher.init(Cipher.DECRYPT_MODE, aesKey)
            cipherInputStream = CipherInputStream(fileInputStream, cipher)
            bufferedReader = BufferedReader(InputStreamReader(cipherInputStream))
            // Only the first line is read. If the decrypted stream is empty, readLine returns
            // null, and assigning that to the non-null String throws.
            enc = bufferedReader.readLine()
        } catch (e: Exception) {
            // The exception is rethrown unchanged. The finally block still closes the streams
            // first.
            throw e
        } finally {
            // Closing the cipher stream also closes the file stream under it. Close errors are
            // only printed, so they never replace the returned value or the original exception.
            try {
                cipherInputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                bufferedReader?.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        return enc
    }

    fun getDeviceId2(context: Context): String {
        val sManuf = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // Both the manufacturer branch and the SDK branches call the same secure setting. Each
        // failure is swallowed, and control falls through to the telephony lookup.
        if (sManuf == "qualcomm") {
            try {
                return Settings.Secure.getString(context.contentResolver, "android_id")
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    try {
                        return Settings.Secure.getString(context.contentResolver, "android_id")
                    } catch (e1: Exception) {
                    }
                else
                    try {
                        return Settings.Secure.getString(context.contentResolver, "android_id")
                    } catch (e1: Exception) {
                    }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                try {
                    return Settings.Secure.getString(context.contentResolver, "android_id")
                } catch (e: Exception) {
                }
            else
                try {
                    return Settings.Secure.getString(context.contentResolver, "android_id")
                } catch (e: Exception) {
                }
        }

        // This is reached only when the Settings lookups throw. The cast assumes the telephony
        // service is present.
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .getDeviceId()
    }
}
