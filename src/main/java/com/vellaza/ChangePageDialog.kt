/*
 * Action that shows a modal dialog asking for a page number. On OK it posts the parsed number to
 * the shared view model's changePage LiveData. Cancel closes the dialog without posting anything.
 */
package com.vellaza

import android.content.DialogInterface
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.vellaza.appcore.R
import com.obsavo.operators.actions.Action

class ChangePageDialog(private val activity: FragmentActivity,
                       private val actionSharedViewModel: ActionSharedViewModel) : Action {

    override fun execute() {
        // The view is inflated without a parent because the dialog builder attaches it.
        val view = activity.layoutInflater.inflate(R.layout.change_page_dialog, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        // Back presses and outside taps do not dismiss the dialog, so only the two buttons close
        // it.
        builder.setCancelable(false)
        val text = view.findViewById<EditText>(R.id.etb_page)
        builder.setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
            if (text != null) {
                // For example, "12" becomes 12, while empty or non-numeric input such as "abc"
                // becomes null. A null is still posted.
                val page = text.text.toString().toIntOrNull()
                // postValue delivers the value to observers on the main thread.
                actionSharedViewModel.changePage.postValue(page)
            }
        }
        builder.setNegativeButton(R.string.dialog_btn_cancel) { _: DialogInterface?, _: Int -> }
        view.findViewById<TextView>(R.id.title)?.setText(R.string.przejdz_do_tapety)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(R.drawable.category_backgound)
        // Keeps the soft keyboard open while the dialog is shown.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Focuses the field once the dialog is visible, so typed digits go straight into it.
        dialog.setOnShowListener {
            text.requestFocus()
        }
        dialog.show()
    }
}
