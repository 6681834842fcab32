package b

import dralalio.launcher.dialog.DialogManagerImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// The requests handed to the manager
class DialogRepository {
    val requests = ArrayList<DialogRequest>()
}

// Puts a request on screen as the manager's current dialog
class DialogScheduler {
    fun show(manager: DialogManagerImpl, request: DialogRequest, target: DialogTarget?) {
        manager.replaceDialog(request, target)
    }
}

// Where the dialog work runs: the main thread
class DialogDispatcher(val dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate)

// Shows requests and waits for their results
class DialogWaiter(val manager: DialogManagerImpl, private val repository: DialogRepository, private val scheduler: DialogScheduler) {
    // The requests still open
    fun load(request: DialogRequest): Collection<DialogRequest> = repository.requests.filter { !it.closed }

    fun show(request: DialogRequest, target: DialogTarget?) {
        repository.requests.removeAll { it.closed }
        repository.requests.add(request)
        scheduler.show(manager, request, target)
    }

    suspend fun await(target: DialogTarget, request: DialogRequest): DialogResult {
        show(request, target)
        return request.result.await()
    }
}

typealias DialogProvider = DialogWaiter

class DispatchedDialogProvider(val provider: DialogWaiter, private val dispatcher: DialogDispatcher) {
    suspend fun load(request: DialogRequest) = withContext(dispatcher.dispatcher) { provider.load(request) }

    suspend fun show(request: DialogRequest) = withContext(dispatcher.dispatcher) { provider.show(request, null) }
}

class DialogLaunch(val context: android.content.Context, private val provider: DispatchedDialogProvider, private val request: DialogRequest) {
    suspend fun run() = provider.show(request)
}

class LoadDialogsTask(
    private val manager: DialogManagerImpl,
    private val provider: DispatchedDialogProvider,
    private val request: DialogRequest,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Collection<*>? {
    override suspend fun invoke(scope: CoroutineScope) = provider.load(request)
}

class AwaitResultTask(
    private val manager: DialogManagerImpl,
    private val provider: DialogWaiter,
    private val target: DialogTarget,
    private val request: DialogRequest,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> DialogResult {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main.immediate) { provider.await(target, request) }
}

object DialogManagers {
    private val scope = MainScope()

    // Closes the entry (with mask bit 1: the current dialog) when it is aimed at no screen or at target
    fun closeDialog(manager: DialogManagerImpl, entry: DialogEntry?, animate: Boolean, target: DialogTarget, mask: Int): Boolean {
        val current = manager.getCurrentDialogState()
        val closing = (if (mask and 1 != 0) current else entry) ?: return false
        if (closing.target != null && closing.target != target) return false
        if (!closing.closed) {
            closing.closed = true
            if (closing.showing) closing.hide()
            closing.onClosed()
        }
        if (closing === current) manager.dialogState.setValue(closing.previous?.takeIf { !it.closed })
        return true
    }

    fun launch(manager: DialogManagerImpl, launch: DialogLaunch) {
        scope.launch { launch.run() }
    }
}
