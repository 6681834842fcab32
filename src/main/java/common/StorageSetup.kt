package common

import android.content.Context

// Guards the account's local storage
class DatabaseHolder {
    val lock = Any()
}

object StorageSetup {
    @JvmStatic
    fun prepare(context: Context, db: DatabaseHolder) {
        synchronized(db.lock) { context.filesDir.mkdirs() }
    }
}
