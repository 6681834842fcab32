package b

import dralalio.launcher.model.HomeActivityLifecycleCallbacks

class CancelHandler(private val owner: Any, private val id: Int, private val value: Any) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (id) {
            15 -> (owner as HomeActivityLifecycleCallbacks).listeners.remove(value)
        }
    }
}
