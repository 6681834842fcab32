package b


interface DialogManager {
    fun dismissDialog(host: DialogHost, isStart: Boolean): Boolean

    suspend fun loadDialogs(dialog: DialogRequest): Collection<*>

    fun launchDialog(dialog: DialogRequest)

    suspend fun awaitDialogResult(target: DialogTarget, dialog: DialogRequest): DialogResult

    fun replaceDialog(dialogToLoad: DialogEntry, newTheme: DialogTarget?)

    fun getCurrentDialogState(): DialogEntry?
}

interface DialogHost {
    fun dialogTarget(): DialogTarget
}

// An activity that shows the manager's current dialog
interface DialogHostActivity : DialogHost {
    var dialogHandle: DialogHandle?
}

enum class DialogResult {
    POSITIVE,
    NEGATIVE,
    NEUTRAL,
}

// The dialog the manager last handed to a host
class DialogController(val entry: DialogEntry)
