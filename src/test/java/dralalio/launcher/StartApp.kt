package dralalio.launcher

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.preference.PreferenceManager
import common.ApiRequests
import dralalio.launcher.stub.BackendStub
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

// The README's start command: the Application from the manifest, then the activity for the HOME intent
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStub.start(0)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ApiRequests.KEY_BACKEND_BASE_URL, "http://127.0.0.1:${backend.port}/").commit()
        println("Backend stand-in on port ${backend.port}")
        try {
            startHome()
        } finally {
            backend.stop()
        }
    }

    private fun startHome() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}, Koin started: ${GlobalContext.getOrNull() != null}")
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(home, 0)!!.activityInfo.name
        val activityClass = try {
            Class.forName(name).asSubclass(android.app.Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("HOME resolves to $name, which is not built yet")
            return
        }
        val activity = Robolectric.buildActivity(activityClass, home).setup().get()
        println("Screen of ${activity.javaClass.simpleName}:")
        show(activity.window.decorView, "  ")
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
