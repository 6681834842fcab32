package common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.theming.wallpapers.WallpaperCollectionActivity
import dralalio.launcher.theming.wallpapers.WallpaperLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

// The collection's rows: its header, then a card per wallpaper or the retry row. Tapping a card expands
// its wallpaper over the screen and makes it the selection
class WallpaperCollectionAdapter(private val activity: WallpaperCollectionActivity) :
    RecyclerView.Adapter<WallpaperCollectionAdapter.Holder>() {
    lateinit var layoutManager: WallpaperLayoutManager

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<Any> = emptyList()
    private val bitmaps = HashMap<String, Bitmap>()
    private val density = activity.resources.displayMetrics.density

    fun submitItems(mode: UpdateMode, items: List<WallpaperItem>, headers: List<HeaderItem>) = submit(headers + items)

    fun submitErrorItems(items: List<RetryItem>, mode: UpdateMode, headers: List<HeaderItem>) = submit(headers + items)

    private fun submit(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is HeaderItem -> 0
        is RetryItem -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val margin = (16 * density).toInt()
        val view = when (viewType) {
            0 -> FrameLayout(activity).apply {
                addView(TextView(activity).apply { setText(R.string.wallpapers_title); textSize = 28f },
                    FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL))
                addView(ImageButton(activity).apply {
                    setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                    contentDescription = activity.getString(R.string.wallpapers_close)
                }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END))
            }
            1 -> TextView(activity).apply { setText(R.string.wallpapers_retry); gravity = Gravity.CENTER }
            else -> ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) =
                        outline.setRoundRect(0, 0, view.width, view.height, 16 * density)
                }
                clipToOutline = true
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, if (viewType == 2) (240 * density).toInt() else WRAP_CONTENT)
            .apply { setMargins(margin, margin / 2, margin, margin / 2) }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is HeaderItem -> ((holder.itemView as ViewGroup).getChildAt(1)).setOnClickListener { item.onClose() }
            is RetryItem -> holder.itemView.setOnClickListener { item.onRetry() }
            is WallpaperItem -> {
                val card = holder.itemView as ImageView
                card.tag = item
                card.setImageBitmap(bitmaps[item.thumbnailUrl])
                card.setOnClickListener { expand(card, item) }
                load(item.thumbnailUrl) { if (card.tag === item) card.setImageBitmap(it) }
            }
        }
    }

    private fun load(url: String, onLoaded: (Bitmap?) -> Unit) {
        bitmaps[url]?.let { return onLoaded(it) }
        activity.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
            }
            if (bitmap != null) {
                bitmaps[url] = bitmap
            }
            onLoaded(bitmap)
        }
    }

    private fun expand(card: ImageView, item: WallpaperItem) {
        val selection = WallpaperSelection(item) { activity.hideLoading() }
        activity.expandedWallpaperSource = card
        activity.pendingSelection = selection
        activity.placeholderDrawable = card.drawable
        val view = activity.expandedWallpaperView
        view.setImageDrawable(activity.placeholderDrawable)
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(250).start()
        activity.backCallback.isEnabled = true
        // The white loader shows until the full-size image is in or has failed to load
        activity.resetFabs(true)
        load(item.imageUrl) {
            if (activity.pendingSelection === selection && it != null) view.setImageBitmap(it)
            activity.hideLoading()
        }
    }
}
