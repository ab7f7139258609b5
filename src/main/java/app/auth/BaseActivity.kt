/*
 * An open base activity that checks launch extras, shows toasts one at a time, dismisses a
 * progress dialog and builds view models through an application-wide factory. Subclasses list
 * required extra keys in getRequiredExtras. Both onCreate and onNewIntent pass the intent to
 * hasRequiredExtras and throw IllegalArgumentException when any listed key is missing, so a screen
 * started without an extra fails at once.
 */
package app.auth

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.di.network.AppViewModelFactory
import com.jalretra.gtstore.app.MyApp
import util.navigation.BackPressHelper

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    /**
     * The default is an empty list, so hasRequiredExtras passes for any intent unless a subclass
     * overrides this.
     */
    open fun getRequiredExtras(): List<String> {
        return listOf()
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the last toast so that showToast can cancel it first, and a new message replaces the
     * old one instead of waiting behind it.
     */
    private var toast: Toast? = null

    fun showToast(msg: String) {
        toast?.cancel()
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast!!.show()
    }

    open fun hasRequiredExtras(intent: Intent?): Boolean {
        // A null intent counts as valid. Only a non-null intent that lacks one of the listed keys
        // fails.
        if (intent == null) return true

        for (key in getRequiredExtras()) {
            if (!intent.hasExtra(key)) {
                return false
            }
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("SCREEN", this::class.java.simpleName)

        if (!hasRequiredExtras(intent)) {
            throw IllegalArgumentException("Chưa truyền đủ tham số")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (!hasRequiredExtras(intent)) {
            throw IllegalArgumentException("Chưa truyền đủ tham số")
        }

        // This runs only on API 23 and later, and only for new intents, not in onCreate. The
        // assignment replaces any other system UI visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        BackPressHelper.GotoMainDashNoExit(this)
        // The helper is called before the normal back handling. Returning true reports up
        // navigation as handled.
        onBackPressed()
        return true
    }

    fun hideProgress() {
        progressDialog?.dismiss()
    }

    fun <T : ViewModel> getViewModel(viewModelClass: Class<T>): T {
        // Throws ClassCastException if the application object is not a MyApp.
        val application = this.application as MyApp
        val factory = AppViewModelFactory(application)
        // A new factory is built on each call, but ViewModelProviders scopes instances to this
        // activity. Repeated calls with the same class return the existing instance, and the
        // factory is used only to create one.
        return ViewModelProviders.of(this, factory).get(viewModelClass)
    }
}
