package b

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object AppDispatchers {
    val background: CoroutineContext get() = Dispatchers.Default
}
