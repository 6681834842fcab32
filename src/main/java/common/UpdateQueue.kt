package common

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap

// The account repository's interface, as Koin binds it
typealias AuthRepository = b.AppComponent2

// Tells the listeners on the main thread, holding them weakly
class UpdateQueue {
    private val listeners = Collections.newSetFromMap(WeakHashMap<UserDataListener, Boolean>())
    private val handler = Handler(Looper.getMainLooper())

    fun addListener(listener: UserDataListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: UserDataListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    fun post(action: (UserDataListener) -> Unit) {
        val run = Runnable { synchronized(listeners) { listeners.toList() }.forEach(action) }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else handler.post(run)
    }
}

fun SharedPreferences.writeBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}
