/*
 * Handles clicks for a download list row, with the action code fixed at construction deciding what
 * each click does. Codes 0, 1 and 2 pass the row's position and item to the adapter's callback
 * with result codes 1, 4 and 3. Codes 3 and 4 swap the row's buttons for an indeterminate progress
 * bar and start DownloadServices with the item serialized as JSON, but code 4 first asks for a PIN
 * in a dialog when the item's isLog is 1. Any other code throws NullPointerException. Adapter and
 * holder are typed Any and cast to DownloadAdapter and DownloadViewHolder on every click, so other
 * types fail with a cast exception.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalretra.gtstore.R.id as ViewIds
import app.dto.AppItem
import app.list.holder.DownloadViewHolder
import app.ui.handlers.DismissClickListener
import app.ui.handlers.DismissHandler
import app.ui.handlers.DownloadAdapter
import app.ui.handlers.DownloadConfirmListener
import app.ui.handlers.PinTextWatcher
import app.util.AppUtils
import com.jalretra.gtstore.R
import com.jalretra.gtstore.services.DownloadServices
import com.jalretra.gtstore.widget.VectorSupportEditText
import com.jalretra.gtstore.widget.VectorSupportTextView
import com.afollestad.materialdialogs.MaterialDialog

// One listener for all buttons of a download item; action selects which button it serves.
class ActionClickListener(val action: Int, val adapter: Any, val holder: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The position is read at click time, not at bind time, so it follows moves in the
                // list. The NO_POSITION guard skips the click when the holder has no current
                // position, which keeps getItem from receiving -1.
                val pos = (holder as DownloadViewHolder).adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    (adapter as DownloadAdapter).callback?.onResult(pos, adapter.getItem(pos), 1)
                }
            }
            1 -> {
                val pos = (holder as DownloadViewHolder).adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    (adapter as DownloadAdapter).callback?.onResult(pos, adapter.getItem(pos), 4)
                }
            }
            2 -> {
                val pos = (holder as DownloadViewHolder).adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    (adapter as DownloadAdapter).callback?.onResult(pos, adapter.getItem(pos), 3)
                }
            }
            3 -> {
                val pos = (holder as DownloadViewHolder).adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val itemView = holder.itemView
                    (adapter as DownloadAdapter).apply {
                        // Code 3 hides both the update and uninstall buttons and shows the
                        // progress area before the service starts.
                        itemView.findViewById<LinearLayout>(ViewIds.btnUpdate).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(ViewIds.btnUninstall).visibility = View.GONE
                        itemView.findViewById<ConstraintLayout>(ViewIds.constraintProgress).visibility = View.VISIBLE
                        itemView.findViewById<ProgressBar>(ViewIds.progress).isIndeterminate = true
                        v.context.startService(Intent(v.context, DownloadServices::class.java).apply {
                            // Inside Intent.apply, action resolves to the Intent's action
                            // property, not the listener's read-only action field.
                            action = "com.jalretra.gtstore.ACTION_DOWNLOAD"
                            // The service gets the row's item as a Gson JSON string in the "json"
                            // extra, not as an object.
                            putExtra("json", AppUtils.gson.toJson(getItem(pos)))
                        })
                    }
                }
            }
            4 -> {
                val pos = (holder as DownloadViewHolder).adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val itemView = holder.itemView
                    (adapter as DownloadAdapter).apply {
                        // The item is cast to AppItem to read isLog. Other item types throw here
                        // before anything is shown.
                        val item = getItem(pos) as AppItem
                        // Items flagged with 1 ask for a PIN before the download starts
                        if (item.isLog == 1) {
                            val context = itemView.context
                            val btnDownload = itemView.findViewById<LinearLayout>(ViewIds.btnDownload)
                            val constraintProgress = itemView.findViewById<ConstraintLayout>(ViewIds.constraintProgress)
                            val progress = itemView.findViewById<ProgressBar>(ViewIds.progress)
                            // A dialog that is still showing is left alone, so repeated taps do
                            // not stack PIN dialogs. The reference is resolved through the adapter
                            // receiver and is shared by every row using that adapter.
                            if (dialog == null || !dialog!!.isShowing) {
                                val builder = MaterialDialog.Builder(context)
                                builder.customView(R.layout.dialog_pin, false)
                                // With autoDismiss off, dialog buttons do not close it by
                                // themselves. btnClose is wired to DismissClickListener below, and
                                // a tap outside still cancels it.
                                builder.autoDismiss(false)
                                builder.canceledOnTouchOutside(true)
                                dialog = builder.build()
                                dialog?.apply {
                                    // The dismiss handler gets the adapter, position, item and
                                    // this row's download and progress views.
                                    setOnDismissListener(DismissHandler(adapter, pos, item, btnDownload, constraintProgress, progress))
                                    val tvError = findViewById(R.id.tvError) as VectorSupportTextView
                                    findViewById(R.id.btnClose).setOnClickListener(DismissClickListener(this))
                                    val edtCheck = findViewById(R.id.edtCheck) as VectorSupportEditText
                                    val tvCheck = findViewById(R.id.tvCheck) as VectorSupportTextView
                                    edtCheck.addTextChangedListener(PinTextWatcher(tvCheck))
                                    // The confirm listener gets the PIN field, the error text, the
                                    // dialog itself, the adapter, position, item and the row's
                                    // views.
                                    findViewById(R.id.btnCheck).setOnClickListener(DownloadConfirmListener(edtCheck, tvError, this, adapter, pos, item, btnDownload, constraintProgress, progress))
                                    window?.apply {
                                        // The window fills the screen width and wraps its height.
                                        // It has a transparent background, so only the custom
                                        // layout's own drawing shows, and it uses the BottomDialog
                                        // animation.
                                        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        attributes.windowAnimations = R.style.BottomDialog
                                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    }
                                    show()
                                }
                            }
                        } else {
                            // Items not flagged for a PIN follow the same path as code 3, but only
                            // the download button is hidden.
                            itemView.findViewById<LinearLayout>(ViewIds.btnDownload).visibility = View.GONE
                            itemView.findViewById<ConstraintLayout>(ViewIds.constraintProgress).visibility = View.VISIBLE
                            itemView.findViewById<ProgressBar>(ViewIds.progress).isIndeterminate = true
                            v.context.startService(Intent(v.context, DownloadServices::class.java).apply {
                                action = "com.jalretra.gtstore.ACTION_DOWNLOAD"
                                putExtra("json", AppUtils.gson.toJson(getItem(pos)))
                            })
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
