package core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Process
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import b.ForegroundListener
import b.ListenerList
import dralalio.launcher.model.HomeActivityLifecycleCallbacks

class AppEntry(val key: AppKey, val label: String)

interface AppModelListener {
    fun onAppsChanged(apps: List<AppEntry>)
}

interface AppModel {
    val apps: LiveData<List<AppEntry>>

    fun load()
}

// The launchable apps of this user, sorted by label
class AppModelImpl(private val context: Context) : AppModel {
    override val apps = MutableLiveData<List<AppEntry>>(emptyList())
    val listeners = ListenerList<AppModelListener>()

    override fun load() {
        val pm = context.packageManager
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val user = Process.myUserHandle()
        val entries = pm.queryIntentActivities(query, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .map {
                val component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                AppEntry(AppKey(component, user), it.loadLabel(pm).toString())
            }
            .sortedBy { it.label.lowercase() }
        apps.value = entries
        listeners.dispatch { it.onAppsChanged(entries) }
    }
}

class AppLauncher(private val context: Context) {
    fun launch(key: AppKey) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(key.component)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        context.startActivity(intent)
    }
}

interface LauncherModel

// Reloads the apps each time the home screen comes to the foreground
class LauncherModelImpl(private val appModel: AppModel) : LauncherModel, ForegroundListener {
    val homeActivityCallbacks = HomeActivityLifecycleCallbacks()

    init {
        homeActivityCallbacks.listeners.add(this)
    }

    override fun onForeground() {
        appModel.load()
    }

    override fun onBackground() {}
}

class PageController(private val appLauncher: AppLauncher) {
    val pageState: LiveData<LauncherPage> = MutableLiveData(LauncherPage.HOME)

    fun currentPage(): LauncherPage? = pageState.value

    fun showPage(page: LauncherPage) {
        if (pageState.value != page) {
            (pageState as MutableLiveData).value = page
        }
    }

    fun allAppsPage() = LauncherPage.ALL

    fun openSearch() = showPage(LauncherPage.SEARCH)

    fun showBookmarks(animate: Boolean) = showPage(LauncherPage.BOOKMARKS)

    fun launchFavorite(workspace: Workspace, position: Int) {
        val entry = workspace.favoriteAt(position - 1) ?: return
        appLauncher.launch(entry.key)
    }
}

class HomeViewModel(appModel: AppModel, pageController: PageController) {
    val homeState: LiveData<List<AppEntry>> = appModel.apps
    val drawerState: LiveData<Boolean> = Transformations.map(pageController.pageState) { it == LauncherPage.ALL }
}

class FabState(val visible: Boolean, val target: LauncherPage)

// The FAB opens all apps from home; elsewhere it is hidden and the wallpaper is tinted
class FabViewModel(private val pageController: PageController, context: Context) {
    private val scrim = ContextCompat.getColor(context, dralalio.launcher.R.color.scrim)
    val fabState: LiveData<FabState> = Transformations.map(pageController.pageState) {
        FabState(it == LauncherPage.HOME, pageController.allAppsPage())
    }
    val tintColor: LiveData<Int> = Transformations.map(pageController.pageState) {
        if (it == LauncherPage.HOME) 0 else scrim
    }

    fun perform() {
        val state = fabState.value ?: return
        pageController.showPage(state.target)
    }
}

class RecentItemsCache {
    val items = mutableListOf<AppEntry>()
    val keys = mutableListOf<AppKey>()
}

class AnimationSettings(private val prefs: SharedPreferences) {
    val closeAppAnimationEnabled get() = prefs.getBoolean("dralalio.launcher.key.CLOSE_APP_ANIMATION", true)
}
