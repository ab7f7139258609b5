/*
 * Watches a RecyclerView's scrolling and asks for the next page once the last visible item comes
 * within a threshold of the end of the loaded list. Page state lives in public fields that outside
 * code can reset. onScrolled finds the last visible position for the layout manager type, treats a
 * shrunk list as a reset and clears loading when the count grows. It then casts itself to
 * MainScrollListener to call loadPage on its activity, so a subclass of any other type throws at
 * that point.
 */
package app.scroll

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.handlers.MainScrollListener
import com.jalretra.gtstore.ui.MainActivity

abstract class EndlessScrollListener(
    private val mLayoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {
    /**
     * The base is 5 items. For grids it is multiplied by the span count, so 3 spans give 15.
     */
    private var visibleThreshold = 5
    @JvmField var currentPage = 0
    @JvmField var previousTotal = 0
    /**
     * Starts true, so nothing is requested until the item count first rises above previousTotal.
     */
    @JvmField var loading = true
    @JvmField var startingPageIndex = 0

    init {
        // StaggeredGridLayoutManager is checked first. GridLayoutManager is a LinearLayoutManager,
        // so onScrolled handles it in the linear branch.
        when (mLayoutManager) {
            is StaggeredGridLayoutManager -> {
                visibleThreshold *= mLayoutManager.spanCount
            }
            is GridLayoutManager -> {
                visibleThreshold *= mLayoutManager.spanCount
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.itemCount

        when (mLayoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions =
                    mLayoutManager.findLastVisibleItemPositions(null)
                // get maximum element within the list
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is LinearLayoutManager -> {
                lastVisibleItemPosition =
                    mLayoutManager.findLastVisibleItemPosition()
            }
            else -> 0
        }

        // A shrinking count means the data was replaced, so paging restarts from
        // startingPageIndex. An empty list also sets loading, so the next growth counts as a
        // finished load.
        if (totalItemCount < previousTotal) {
            currentPage = startingPageIndex
            previousTotal = totalItemCount
            if (totalItemCount == 0) loading = true
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // With a threshold of 5 and 20 items, last position 16 gives 21 > 20 and requests the next
        // page, while position 15 gives 20 and does not.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            (this as MainScrollListener).activity.loadPage(currentPage)

            // Blocks further requests until the item count grows again.
            loading = true
        }
    }

    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            // The first element seeds the maximum, so an empty array returns 0.
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }
}
