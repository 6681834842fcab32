/*
 * Keeps the current dialog entry in a LiveData holder and shows it on hosts that are started and
 * whose target fits. replaceDialog closes the old entry, links it as previous and publishes the
 * new one. updateStartedDialog then brings a host's handle in line with that entry, dismissing
 * stale handles first. The load and await calls build a provider around the repository and
 * scheduler for each call (loading also wraps it with the dispatcher) and run under a timeout,
 * falling back to an empty list or NEUTRAL.
 */
package dralalio.launcher.dialog

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withTimeoutOrNull

import b.AwaitResultTask
import b.DialogController
import b.DialogDispatcher
import b.DialogEntry
import b.DialogHandle
import b.DialogHost
import b.DialogHostActivity
import b.DialogLaunch
import b.DialogManager
import b.DialogManagers
import b.DialogProvider
import b.DialogRepository
import b.DialogRequest
import b.DialogResult
import b.DialogScheduler
import b.DialogTarget
import b.DispatchedDialogProvider
import b.LoadDialogsTask

class DialogManagerImpl(
    val context: Context,
    val dialogRepository: DialogRepository,
    val dispatcher: DialogDispatcher,
    val scheduler: DialogScheduler
) : DialogManager {
    var activeDialog: DialogController? = null
    /**
     * Holds the entry that is current now; replaceDialog writes it and getCurrentDialogState and
     * currentDialog read it.
     */
    val dialogState = MutableLiveData<DialogEntry>()

    companion object

    /**
     * Needs a host that is both a DialogHostActivity and a ComponentActivity, since both casts
     * throw otherwise; the old handle is always dismissed before a different entry is shown.
     */
    suspend fun updateStartedDialog(
        host: DialogHost,
        entry: DialogEntry?
    ) {
        val job = (host as DialogHostActivity).dialogHandle
        
        // A null entry or a host below STARTED clears any shown dialog and stores no handle.
        if (entry == null || !(host as ComponentActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            job?.dismiss()
            host.dialogHandle = null
            return
        }

        val e = entry
        // The same entry already shown on this host is left as it is.
        if (e == job?.entry) {
            return
        } else {
            job?.dismiss()
            host.dialogHandle = null
            
            val dialogTheme = e.target
            val primaryColor = host.dialogTarget()
            
            // A pinned entry only shows on a host with its own target; e.g. an entry with no
            // target on a host with target X is given X, while one pinned to Y is skipped.
            if (primaryColor == DialogTarget.NONE || dialogTheme != null && dialogTheme != primaryColor) {
                return
            } else {
                e.target = primaryColor
                e.prepare()
                
                val newJob = e.show(host) as DialogHandle
                
                // The host may have been destroyed while the dialog was being shown.
                if (!(host as ComponentActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    newJob.dismiss()
                } else {
                    host.dialogHandle = newJob
                }
                return
            }
        }
    }

    override fun dismissDialog(host: DialogHost, isStart: Boolean): Boolean {
        if (isStart) {
            // On start, the link to the previous entry is dropped before closing.
            dialogState.getValue()?.previous = null
        }
        val theme = host.dialogTarget()
        return DialogManagers.closeDialog(this, null, true, theme, 1)
    }

    override suspend fun loadDialogs(dialog: DialogRequest): Collection<*> {
        val provider = DialogProvider(this, dialogRepository, scheduler)
        val repo = DispatchedDialogProvider(provider, dispatcher)
        // Gives up after 15 minutes.
        val res = withTimeoutOrNull(900000L, LoadDialogsTask(this, repo, dialog, null))
        // A timeout yields null, which becomes an empty list.
        return res ?: emptyList<Any>()
    }

    override fun launchDialog(dialog: DialogRequest) {
        val provider = DialogProvider(this, dialogRepository, scheduler)
        val repo = DispatchedDialogProvider(provider, dispatcher)
        val res = DialogLaunch(context, repo, dialog)
        DialogManagers.launch(this, res)
    }

    override suspend fun awaitDialogResult(target: DialogTarget, dialog: DialogRequest): DialogResult {
        val provider = DialogProvider(this, dialogRepository, scheduler)
        val res = AwaitResultTask(this, provider, target, dialog, null)
        // Gives up after 15 minutes.
        val waitedRes = withTimeoutOrNull(900000L, res)
        // A timeout or null result becomes NEUTRAL.
        return waitedRes as DialogResult? ?: DialogResult.NEUTRAL
    }

    override fun replaceDialog(dialogToLoad: DialogEntry, newTheme: DialogTarget?) {
        val l = dialogToLoad
        if (newTheme != null) {
            l.target = newTheme
        }

        val stateFlow = dialogState
        val current = stateFlow.getValue() as DialogEntry?
        if (current != null) {
            l.previous = current
            // The closed flag makes closing happen once; hide runs only when the entry is showing.
            if (!current.closed) {
                current.closed = true
                if (current.showing) {
                    current.hide()
                }
                current.onClosed()
            }
        }
        // LiveData.setValue must be called on the main thread.
        stateFlow.setValue(l)
    }

    override fun getCurrentDialogState(): DialogEntry? {
        return dialogState.getValue()
    }

    fun currentDialog() = dialogState.getValue()
}
