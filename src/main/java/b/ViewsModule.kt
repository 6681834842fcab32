package b

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import dralalio.launcher.ui.RubberBandLayout
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.dsl.module
import kotlin.coroutines.Continuation

class HapticsManager(context: Context) {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // A tick whose strength is the intensity (0..1); before API 30 a plain short buzz
    fun vibrate(intensity: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            vibrator.vibrate(VibrationEffect.startComposition()
                .addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, intensity).compose())
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(10)
        }
    }
}

class AnimateOverscrollCoroutine(private val layout: RubberBandLayout, private val intensity: Float, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RubberBandLayout.hapticsManagerOf(layout).vibrate(intensity)
}

// RubberBandLayout's lazy Koin lookups: 7 the haptics, 8 the app's coroutine scope
class DelegateInitializer(private val component: KoinComponent, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        7 -> component.getKoin().get<HapticsManager>()
        else -> component.getKoin().get<CoroutineScope>()
    }
}

val viewsModule = module {
    single { HapticsManager(androidContext()) }
}
