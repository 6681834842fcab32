package b

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelInitializer(private val activity: ComponentActivity, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
                .get(IconPackViewModel::class.java)
        else -> throw IllegalArgumentException("Unknown initializer $id")
    }
}
