package b

import android.app.Dialog

// A dialog the manager keeps: the screen it is aimed at, the one it replaced, and its shown state
abstract class DialogEntry {
    var target: DialogTarget? = null
    var previous: DialogEntry? = null
    var closed = false
    var handle: DialogHandle? = null
    val showing get() = handle != null

    open fun prepare() {}

    abstract fun show(host: DialogHost): Any

    // Takes the dialog off the screen
    fun hide() {
        handle?.dismiss()
    }

    open fun onClosed() {}
}

// A dialog on a host's screen; dismiss takes it off without closing its entry
class DialogHandle(val entry: DialogEntry, private val dialog: Dialog) {
    var detached = false

    fun dismiss() {
        detached = true
        if (entry.handle === this) entry.handle = null
        dialog.dismiss()
    }
}
