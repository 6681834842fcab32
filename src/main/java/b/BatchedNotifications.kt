package b

import android.app.Activity
import androidx.activity.ComponentActivity
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.notification.NotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.dsl.module
import shared.MediaSessionTracker
import kotlin.coroutines.Continuation

val batchModule = module {
    single { BatchProcessor(get()) }
}

// Where the batched notifications screen shows its batch
class BatchProcessor(@JvmField val dispatcher: DialogDispatcher)

object NotificationListenerHolder {
    @JvmStatic
    fun getInstance(): NotificationListener? = NotificationListener.instance?.get()
}

class ActivityLambda(private val activity: ComponentActivity, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        11 -> activity.get<BatchProcessor>()
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}

class ContextFunction(private val id: Int, private val activity: Activity) : () -> Unit {
    override fun invoke() = when (id) {
        18 -> activity.finish()
        else -> throw IllegalArgumentException("Unknown function $id")
    }
}

// Shows the notifications the listener's batcher holds in a dialog, then calls onDone
class BatchedNotificationsDialog(private val tracker: MediaSessionTracker, private val onDone: () -> Unit, private val dispatcher: DialogDispatcher) {
    suspend fun show(activity: ComponentActivity) {
        withContext(dispatcher.dispatcher) {
            val entries = tracker.listener.batcher?.heldEntries.orEmpty()
            val title = activity.resources.getQuantityString(R.plurals.notification_summary_title, entries.size, entries.size)
            val text = entries.joinToString("\n") { listOfNotNull(it.title, it.text).joinToString(": ") }
            val manager = activity.get<DialogManager>() as DialogManagerImpl
            val waiter = DialogWaiter(manager, manager.dialogRepository, manager.scheduler)
            manager.awaitDialogResult(ContainerType.NOTIFICATION_BATCH, DialogRequest(activity, waiter, TextDialogContent(title, text, activity, 0)))
        }
        onDone()
    }
}

class BatchingTask(private val dialog: BatchedNotificationsDialog, private val activity: ComponentActivity, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = dialog.show(activity)
}
