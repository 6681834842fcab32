package core

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.activity.ComponentActivity
import org.koin.android.ext.android.get
import shared.PackageUserKey

class WorkspaceDependencies(
    val prefs: SharedPreferences,
    val appModel: AppModel,
    val iconLoader: IconLoader,
    val dialogManager: Any,
    val pageController: PageController,
    val layoutState: LayoutState
)

// Wide screens keep a margin around the grid
class GridMarginPolicy {
    fun shouldUseMargin(context: Context) = context.resources.configuration.screenWidthDp >= 600
}

class ScrollState : RecyclerView.OnScrollListener() {
    var offset = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        offset = recyclerView.computeVerticalScrollOffset()
    }
}

// Reorders the favourites by dragging
class DragHelper(callback: Callback) : ItemTouchHelper(callback) {
    fun attach(recyclerView: RecyclerView?) = attachToRecyclerView(recyclerView)
}

// The favourites list of the home screen, laid out against the insets; the search results while searching
class Workspace(
    activity: ComponentActivity,
    val recyclerView: RecyclerView,
    val scrollView: ViewGroup,
    val handle: View,
    firstCreate: Boolean,
    val prefs: SharedPreferences,
    val appModel: AppModel,
    val iconLoader: IconLoader,
    val dialogManager: Any,
    val pageController: PageController,
    val layoutState: LayoutState
) : AppModelListener {
    val context: Context = activity
    val layoutCallback = WorkspaceLayoutCallback(this)
    val marginPolicy = GridMarginPolicy()
    val scrollState = ScrollState()
    var insetTop = 0
    var insetBottom = 0
    var insetStart = 0
    var insetEnd = 0
    var useGridMargin = false
    var gridMargin = 0
    private var favorites = mutableListOf<AppEntry>()
    private val query = activity.get<SearchQuery>()
    private val searchIndex = activity.get<SearchIndex>()
    val notifications = activity.get<NotificationModel>().also { it.workspace = this }
    private val adapter = FavoritesAdapter()
    private val spacing = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(gridMargin, 0, gridMargin, 0)
        }
    }
    val dragHelper = DragHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            val entry = favorites.removeAt(from.bindingAdapterPosition)
            favorites.add(to.bindingAdapterPosition, entry)
            adapter.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
    })

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(spacing)
        recyclerView.addOnScrollListener(scrollState)
        dragHelper.attach(recyclerView)
        (appModel as AppModelImpl).listeners.add(this)
        appModel.apps.value?.let { onAppsChanged(it) }
        pageController.pageState.observe(activity) { showApps() }
        query.text.observe(activity) { showApps() }
    }

    override fun onAppsChanged(apps: List<AppEntry>) = showApps()

    // While searching, the list holds the apps found for the query
    private fun showApps() {
        val text = query.text.value.orEmpty()
        val searching = pageController.currentPage() == LauncherPage.SEARCH && text.isNotEmpty()
        favorites = (if (searching) searchIndex.search(text) else appModel.apps.value.orEmpty()).toMutableList()
        adapter.notifyDataSetChanged()
    }

    // Rebinds the rows of the key's package, or every row
    fun rebind(key: PackageUserKey?) {
        favorites.forEachIndexed { i, entry ->
            if (key == null || key.packageName == entry.key.component.packageName && key.user == entry.key.user) adapter.notifyItemChanged(i)
        }
    }

    fun favoriteAt(index: Int) = favorites.getOrNull(index)

    fun favoriteCount() = favorites.size

    fun firstVisiblePosition() = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    fun applyInsets() {
        val top = insetTop + (layoutState as LayoutStateImpl).favoritesTopPadding
        recyclerView.setPaddingRelative(insetStart, top, insetEnd, insetBottom)
    }

    fun updateGridSpacing() = recyclerView.invalidateItemDecorations()

    inner class FavoritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = favorites.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = favorites[position]
            val view = holder.itemView as TextView
            view.text = if (notifications.hasNotifications(entry.key)) "${entry.label} •" else entry.label
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconLoader.load(entry.key), null, null, null)
            view.setOnClickListener { pageController.launchFavorite(this@Workspace, holder.bindingAdapterPosition + 1) }
        }
    }
}

class WorkspaceLayoutCallback(private val workspace: Workspace) : TopPaddingListener {
    override fun onTopPaddingChanged() = workspace.applyInsets()

    override fun requestRelayout() = workspace.recyclerView.requestLayout()
}

// Back to the top of the favourites
class IndexedRunnable(private val id: Int, private val workspace: Workspace) : Runnable {
    override fun run() {
        workspace.recyclerView.scrollToPosition(0)
        workspace.scrollState.offset = 0
    }
}
