package com.rentador.android.chat.messages

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks the adapter for the next page when the list is scrolled to within a few rows of its last
 * (oldest) message; once per page, until more rows arrive.
 */
class RecyclerViewScrollMoreListener(
        private val layoutManager: LinearLayoutManager,
        private val adapter: MessageListAdapter<*>
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++
            adapter.onLoadMore(currentPage, totalItemCount)
            loading = true
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
