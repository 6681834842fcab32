package core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.os.UserHandle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.content.edit
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import java.lang.ref.WeakReference
import kotlin.reflect.KClass


object InsetsListeners {
    @JvmStatic
    fun setOnApplyInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) =
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}

object ViewInsets {
    @JvmStatic
    fun setInsetsAnimationCallback(view: View, callback: WindowInsetsAnimationCompat.Callback?) =
        ViewCompat.setWindowInsetsAnimationCallback(view, callback)
}

object ResourceColors {
    @JvmStatic
    fun dimensionPixelSize(context: Context, id: Int) = context.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun dimensionPixelOffset(context: Context, id: Int) = context.resources.getDimensionPixelOffset(id)

    @JvmStatic
    fun dimension(context: Context, id: Int) = context.resources.getDimension(id)

    @JvmStatic
    fun rawDimension(context: Context, id: Int) = context.resources.getDimension(id)

    @JvmStatic
    fun isNightMode(context: Context) =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    // Dark status and navigation icons when the current theme asks for a light status bar
    @JvmStatic
    fun useLightSystemBars(context: Context): Boolean {
        val array = context.obtainStyledAttributes(intArrayOf(android.R.attr.windowLightStatusBar))
        return try {
            array.getBoolean(0, false)
        } finally {
            array.recycle()
        }
    }
}

object PreferenceWriter {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit { putBoolean(key, value) }
}

object BundleParcels {
    @JvmStatic
    fun componentName(bundle: Bundle) =
        bundle.getParcelable(Intent.EXTRA_COMPONENT_NAME, ComponentName::class.java)

    @JvmStatic
    fun user(bundle: Bundle) = bundle.getParcelable(Intent.EXTRA_USER, UserHandle::class.java)

    @JvmStatic
    fun remoteCallback(bundle: Bundle) =
        bundle.getParcelable("android.intent.extra.REMOTE_CALLBACK", Message::class.java)
}

// Resolves a class from the activity's Koin
class ComponentScope(private val activity: ComponentActivity) {
    fun get(qualifier: Qualifier?, clazz: KClass<*>, parameters: ParametersDefinition?): Any =
        activity.getKoin().get<Any>(clazz, qualifier, parameters)
}

fun componentScope(owner: ComponentActivity) = ComponentScope(owner)

class ObserverAdapter(private val id: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)
}

class ReferencePredicate(private val id: Int, private val target: AppEventReceiver) : (WeakReference<AppEventReceiver>) -> Boolean {
    override fun invoke(reference: WeakReference<AppEventReceiver>): Boolean {
        val receiver = reference.get()
        return receiver == null || receiver === target
    }
}

// lifecycleScope.launchWhenStarted(block), waited for by the launching job
class WhenStartedJob(
    private val scope: LifecycleCoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(ignored: CoroutineScope) {
        scope.launchWhenStarted(block).join()
    }
}
