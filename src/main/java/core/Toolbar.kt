package core

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.get

// The text searched for, shared by the toolbar and the links that start a search
class SearchQuery {
    val text = MutableLiveData("")
}

// The activity's values made on first use; 28 is the search query
class ActivityValueFunction(private val id: Int, private val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? = activity.get<SearchQuery>()
}

class SearchEngines {
    fun webSearch(query: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://duckduckgo.com/").buildUpon().appendQueryParameter("q", query).build())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

class ToolbarDependencies(
    val prefs: SharedPreferences,
    val pageController: PageController,
    val searchEngines: SearchEngines,
    val dialogManager: Any,
    val themeManager: Any
)

// The floating search toolbar over the favourites: it hides while the list scrolls down
class ToolbarController(
    private val activity: ComponentActivity,
    recyclerView: RecyclerView,
    lazyDependency: Lazy<Any?>,
    private val prefs: SharedPreferences,
    private val pageController: PageController,
    private val searchEngines: SearchEngines,
    private val dialogManager: Any,
    private val themeManager: Any
) {
    val toolbar: View = activity.findViewById(R.id.toolbar)
    val searchField: EditText = activity.findViewById(R.id.search_field)
    var isHiding = false
    val isVisible get() = toolbar.visibility == View.VISIBLE
    private val query = lazyDependency.value as SearchQuery

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && pageController.currentPage() == LauncherPage.HOME) hide() else if (dy < 0) show()
            }
        })
        searchField.doAfterTextChanged {
            if (query.text.value != it.toString()) query.text.value = it.toString()
        }
        searchField.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH && searchField.text.isNotEmpty()) {
                activity.startActivity(searchEngines.webSearch(searchField.text.toString()))
            }
            action == EditorInfo.IME_ACTION_SEARCH
        }
        query.text.observe(activity) { if (searchField.text.toString() != it) searchField.setText(it) }
        pageController.pageState.observe(activity) { page ->
            if (page == LauncherPage.SEARCH) {
                show()
                searchField.requestFocus()
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(searchField, 0)
            } else if (searchField.hasFocus()) {
                searchField.clearFocus()
                searchField.setText("")
            }
        }
    }

    fun show() {
        isHiding = false
        toolbar.visibility = View.VISIBLE
        toolbar.animate().translationY(0f)
    }

    fun hide() {
        if (isHiding) return
        isHiding = true
        toolbar.animate().translationY(-toolbar.bottom.toFloat()).withEndAction {
            if (isHiding) toolbar.visibility = View.INVISIBLE
            isHiding = false
        }
    }

    fun updateLayout() {
        val state = activity.get<LayoutState>() as LayoutStateImpl
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = state.systemInsets.top + state.toolbarMarginVertical
        params.height = state.toolbarHeight
        toolbar.layoutParams = params
    }
}

class Notifier(private val context: Context) {
    fun show(text: Int) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

class UriHandlerDependencies(
    val appsRepository: AppIndex,
    val shortcutRepository: RecentItemsCache,
    val contactsRepository: ContactIndex,
    val searchEngines: SearchEngines,
    val dialogManager: Any,
    val pageController: PageController,
    val prefs: SharedPreferences,
    val analytics: ScreenTracker,
    val appLauncher: AppLauncher,
    val iconLoader: IconLoader,
    val clipboard: ClipboardManager,
    val notifier: Notifier
)

// The launcher's own links: dralalio.launcher://search?q=…, //all_apps, //app/<package>/<class>, //copy?text=…
class UriHandler(
    private val lazyDependency: Lazy<Any?>,
    private val scope: CoroutineScope,
    private val appsRepository: AppIndex,
    private val shortcutRepository: RecentItemsCache,
    private val contactsRepository: ContactIndex,
    private val searchEngines: SearchEngines,
    private val dialogManager: Any,
    private val pageController: PageController,
    private val prefs: SharedPreferences,
    private val analytics: ScreenTracker,
    private val appLauncher: AppLauncher,
    private val iconLoader: IconLoader,
    private val clipboard: ClipboardManager,
    private val notifier: Notifier
) {
    fun handle(uri: Uri) {
        if (uri.scheme != "dralalio.launcher") {
            return
        }
        when (uri.host) {
            "search" -> {
                pageController.openSearch()
                (lazyDependency.value as SearchQuery).text.value = uri.getQueryParameter("q") ?: ""
            }
            "all_apps" -> pageController.showPage(pageController.allAppsPage())
            "app" -> {
                val segments = uri.pathSegments
                if (segments.size != 2) return
                val entry = appsRepository.entries.firstOrNull {
                    it.key.component.packageName == segments[0] && it.key.component.className == segments[1]
                } ?: return
                shortcutRepository.items.add(0, entry)
                shortcutRepository.keys.add(0, entry.key)
                appLauncher.launch(entry.key)
            }
            "copy" -> {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, uri.getQueryParameter("text") ?: return))
                notifier.show(R.string.copied)
            }
        }
    }
}

class DialogHolder(val manager: Any)

class HomeButtonDependencies(
    val prefs: SharedPreferences,
    val appsRepository: AppModel,
    val dialogManager: Any,
    val searchSettings: SharedPreferences,
    val analytics: ScreenTracker,
    val pageController: PageController,
    val dialogHolder: DialogHolder,
    val layoutState: LayoutState,
    val clock: () -> Long
)
