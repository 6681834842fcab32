package b

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import kotlinx.coroutines.CompletableDeferred

// A title-and-message dialog; closing it finishes the activity that asked for it
class TextDialogContent(val title: CharSequence, val text: CharSequence, private val host: Activity, private val id: Int) {
    fun onClosed() {
        host.finish()
    }
}

// A dialog asked for through a waiter; its result is the button the user chose
class DialogRequest(val context: Context, val waiter: DialogWaiter, val content: TextDialogContent) : DialogEntry() {
    val result = CompletableDeferred<DialogResult>()

    override fun show(host: DialogHost): Any {
        val dialog = AlertDialog.Builder(host as Activity)
                .setTitle(content.title)
                .setMessage(content.text)
                .setPositiveButton(android.R.string.ok) { _, _ -> choose(DialogResult.POSITIVE) }
                .create()
        val handle = DialogHandle(this, dialog)
        dialog.setOnDismissListener { if (!handle.detached) choose(DialogResult.NEGATIVE) }
        this.handle = handle
        dialog.show()
        return handle
    }

    fun choose(choice: DialogResult) {
        result.complete(choice)
        DialogManagers.closeDialog(waiter.manager, this, true, target ?: DialogTarget.NONE, 0)
    }

    override fun onClosed() {
        result.complete(DialogResult.NEUTRAL)
        content.onClosed()
    }
}
