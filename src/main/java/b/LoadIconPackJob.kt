package b

import android.widget.Toast
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.icon.icon_pack.ApplyIconPackActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Loads the named icon pack, asks to apply it, applies it on yes and closes the screen
class LoadIconPackJob(
    private val activity: ApplyIconPackActivity,
    private val packageName: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.viewModel.value as IconPackViewModel
        val label = viewModel.load(packageName)
        if (label == null) {
            Toast.makeText(activity, activity.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        val manager = activity.dialogManager as DialogManagerImpl
        val content = TextDialogContent(label, activity.getString(R.string.apply_icon_pack_message, label), activity, 12)
        val request = DialogRequest(activity, DialogWaiter(manager, manager.dialogRepository, manager.scheduler), content)
        if (manager.awaitDialogResult(ContainerType.ADD_ITEM, request) == DialogResult.POSITIVE) {
            viewModel.apply(packageName)
        }
        activity.finish()
    }
}
