package dralalio.launcher.icon.icon_pack

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class IconPreviewCarouselLayoutManagerTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()

    private fun carousel(items: Int) = RecyclerView(context).apply {
        layoutManager = IconPreviewCarouselLayoutManager()
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = items
        }
        measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 450, 100)
    }

    private fun RecyclerView.positions() = (0 until childCount).map { getChildAdapterPosition(getChildAt(it)) }

    @Test
    fun laysOutNothingWithoutItems() {
        assertEquals(0, carousel(0).childCount)
    }

    @Test
    fun keepsLayingItemsOutAsTheListLoops() {
        val list = carousel(3)
        assertEquals(listOf(0, 1, 2, 0, 1), list.positions())
        list.scrollBy(250, 0)
        assertEquals(listOf(2, 0, 1, 2, 0), list.positions())
        list.scrollBy(-350, 0)
        assertEquals(listOf(2, 0, 1, 2, 0), list.positions())
    }
}
