/*
 * Shows a splash screen, makes sure the phone-state and storage permissions are granted, then asks
 * a server whether this device is active and routes to the main screen or to a device-not-found
 * screen. onCreate builds the shared Retrofit client and either asks for permissions or calls
 * checkDeviceActive directly. onRequestPermissionsResult chains the two permission requests before
 * calling checkDeviceActive. The server's status decides between goToMain and goToDeviceNotExist,
 * and each of these records a flag in LocalDatabase and then opens the next screen after a 4000 ms
 * delay.
 */
package com.jalretra.gtstore.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.auth.BaseActivity
import app.device.LocalDatabase
import app.ui.handlers.SplashRunnable
import app.network.AppState
import app.network2.AcceptAllHostnameVerifier
import app.network2.ApiService
import app.network2.HttpClientHolder
import app.network2.TrustAllManager
import app.dto.ApiResponse
import app.util.AppUtils.INSTANCE as DeviceInfoHelper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.jalretra.gtstore.R
import android.text.Html.fromHtml
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

class SplashActivity : BaseActivity() {

    /**
     * Set in onCreate; goToMain stores true in it, while goToDeviceNotExist and the -2 status
     * store false.
     */
    private var statusManager: LocalDatabase? = null
    private var apiService: ApiService? = null
    @JvmField var searchApp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A missing extras bundle or a missing key both give "", which goToMain passes on to
        // MainActivity unchanged.
        searchApp = intent.extras?.getString("searchApp", "") ?: ""

        // The base URL is only used when the shared Retrofit instance is still null, so later
        // launches keep the first URL.
        val baseUrl = AppState.session.baseUrl
        // The Retrofit instance is built once and shared
        if (HttpClientHolder.retrofit == null) {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(baseUrl)
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            // Any exception while building the TLS setup is rethrown unchecked, which aborts
            // onCreate.
            val client = try {
                val trustManagers = arrayOf<TrustManager>(TrustAllManager())
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                clientBuilder.hostnameVerifier(AcceptAllHostnameVerifier())
                clientBuilder.build()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
            retrofitBuilder.client(client)
            HttpClientHolder.retrofit = retrofitBuilder.build()
        }
        // Every SplashActivity creates its ApiService from the same Retrofit instance held in
        // HttpClientHolder.
        apiService = HttpClientHolder.retrofit?.create(ApiService::class.java)
        statusManager = LocalDatabase.getInstance(this)

        // Fixed variant name compared against the variants that change the splash screen
        if ("Acme" != "Orbit") {
            // Tall screens get the alternative splash drawable; all other screens get the default
            // one.
            val resId = if (DeviceInfoHelper.isTallScreen(this))
                R.drawable.ic_splash_screen_mazda
            else
                R.drawable.ic_splash_screen
            findViewById<ImageView>(R.id.imageView).setImageDrawable(
                resources.getDrawable(resId)
            )
        }

        if ("Acme" == "Beacon") {
            findViewById<TextView>(R.id.tvImei).visibility = View.GONE
            goToMain()
        } else {
            // Below API 23, permissions are granted at install time, so the device check starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only one permission is requested at a time: phone state first with code 1,
                // otherwise storage with code 2. onRequestPermissionsResult then asks for
                // whichever permission is still missing.
                if (!hasPhoneStatePermission(this) || !hasStoragePermission(this)) {
                    if (!hasPhoneStatePermission(this)) {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            1
                        )
                    } else if (!hasStoragePermission(this)) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            2
                        )
                    }
                } else {
                    checkDeviceActive()
                }
            } else {
                checkDeviceActive()
            }
        }
    }

    /**
     * Example: with both permissions missing, code 1 is granted, then code 2 is requested and
     * granted, then checkDeviceActive runs. A denial shows the settings dialog instead, and this
     * method does not go on to the device check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !hasStoragePermission(this)
                    ) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            2
                        )
                    } else {
                        checkDeviceActive()
                    }
                } else {
                    MaterialDialog.Builder(this)
                        .content("Hãy cấp quyền cho ứng dụng sử dụng cấu hình thiết bị")
                        .positiveText("Đi tới cài đặt")
                        .onPositive(PermissionDialogListener(0, this))
                        .negativeText("Huỷ")
                        .show()
                }
            }
            2 -> {
                // Mirrors the code 1 branch: on a grant it checks that phone state is still held
                // before moving on to the device check.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MaterialDialog.Builder(this)
                        .content("Hãy cấp quyền cho ứng dụng sử dụng cấu hình thiết bị")
                        .positiveText("Đi tới cài đặt")
                        .onPositive(PermissionDialogListener(1, this))
                        .negativeText("Huỷ")
                        .show()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !hasPhoneStatePermission(this)
                    ) {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            1
                        )
                    } else {
                        checkDeviceActive()
                    }
                }
            }
        }
    }

    /**
     * Public and takes any Context; the activity passes itself.
     */
    fun hasPhoneStatePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

    fun hasStoragePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Only request code 3 is handled. The device counts as verified only with RESULT_OK, non-null
     * data and a STATUS extra equal to 1. A missing extra defaults to 0 and leads to
     * goToDeviceNotExist.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (resultCode != RESULT_OK || data == null ||
                data.getIntExtra("vn.jalretra.verify.STATUS", 0) != 1
            ) {
                goToDeviceNotExist()
            } else {
                goToMain()
            }
        }
    }

    private fun checkDeviceActive() {
        // The launcher-provided ID takes priority for display; the device ID is shown only when it
        // is empty.
        val launcherDeviceId = DeviceInfoHelper.getLauncherDeviceId(this)
        if (launcherDeviceId.isNotEmpty()) {
            findViewById<TextView>(R.id.tvImei).text =
                fromHtml("<font color=\"#FFFFFF\">ID: $launcherDeviceId</font>")
        } else {
            val html = if ("Acme" == "Orbit") {
                "<font color=\"#ACACAC\">EMEI: ${DeviceInfoHelper.getDeviceId(this) ?: ""}</font>"
            } else {
                "<font color=\"#fcb103\">ID: ${DeviceInfoHelper.getDeviceId(this) ?: ""}</font>"
            }
            findViewById<TextView>(R.id.tvImei).text = fromHtml(html)
        }

        // The same priority chooses the ID sent to the server. If both IDs are missing, the
        // request goes out with an empty Imei value.
        val imei = DeviceInfoHelper.getLauncherDeviceId(this).ifEmpty {
            DeviceInfoHelper.getDeviceId(this) ?: ""
        }
        apiService?.getAppList("${getString(R.string.BASE_URL_CMS)}api/Service/checkActive?Imei=$imei")
            ?.enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(
                    call: Call<ApiResponse<Any>>,
                    response: Response<ApiResponse<Any>>
                ) {
                    if (response.isSuccessful) {
                        // Status 1 goes to the main screen and -1 to the not-found screen. A null
                        // body or any other status matches no branch, so the splash stays open.
                        when (response.body()?.status) {
                            1 -> goToMain()
                            -1 -> goToDeviceNotExist()
                            -2 -> {
                                // For -2, the flag is cleared and navigation is handed to
                                // SplashRunnable after the same 4000 ms delay the other routes
                                // use.
                                statusManager?.setFlag(false)
                                Handler().postDelayed(SplashRunnable(this@SplashActivity), 4000)
                            }
                        }
                    } else {
                        // An unsuccessful HTTP response is treated the same as an unknown device.
                        goToDeviceNotExist()
                    }
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                    // Network or parsing failures also lead to the not-found screen, so the splash
                    // does not wait forever on errors.
                    goToDeviceNotExist()
                }
            })
    }

    private fun goToDeviceNotExist() {
        // The flag is written right away, but the screen change waits 4000 ms. finish() removes
        // the splash from the back stack.
        statusManager?.setFlag(false)
        Handler().postDelayed({
            val intent = Intent(this@SplashActivity, DeviceNotExistActivity::class.java)
            startActivity(intent)
            finish()
        }, 4000)
    }

    private fun goToMain() {
        // The flag is set to true before the delay. MainActivity receives the searchApp value read
        // in onCreate.
        statusManager?.setFlag(true)
        Handler().postDelayed({
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            intent.putExtra("searchApp", searchApp)
            startActivity(intent)
            finish()
        }, 4000)
    }

    // Both permission dialogs open this app's system settings page
    class PermissionDialogListener(
        val index: Int,
        val activity: SplashActivity
    ) : MaterialDialog.SingleButtonCallback {
        /**
         * Index 0 comes from the phone-state dialog and 1 from the storage dialog.
         */
        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
            when (index) {
                0, 1 -> {
                    // The "package" URI with this app's package name opens its own application
                    // details page.
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                    // The flag is added because the intent is started with the activity held by
                    // this listener object.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
                else -> throw NullPointerException()
            }
        }
    }
}
