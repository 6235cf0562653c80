/*
 * Compound view that places a recycler list, a message text, an error image and a loading bar
 * inside a swipe-to-refresh container and switches them between loading, results and error states.
 * The children come from inflating recycler_base_helper_view into this layout and are found by id
 * lazily on first access, so the inflate call in init must come before any use. Each show method
 * sets the visibility of all four children itself, so callers can switch states in any order.
 */
package com.lanridor.caretaker.credentials

import android.content.Context
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.caretaker.R

class BaseListView(context: Context, attributeSet: AttributeSet? = null) : SwipeRefreshLayout(context, attributeSet),SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        isRefreshing = true
    }

    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.BaseListViewHelper_RecyclerView) }
    val textView: TextView by lazy { findViewById<TextView>(R.id.BaseListViewHelper_TextView) }
    val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.BaseListViewHelper_ContentLoadingProgressbar) }
    val errorImageview by lazy { findViewById<ImageView>(R.id.BaseListViewHelper_ImageView) }

    init {
        View.inflate(context,R.layout.recycler_base_helper_view,this)
        // In the layout editor preview the layout manager setup is skipped, but showLoader still
        // runs.
        if(!isInEditMode) {
            initializeViews()
        }
        showLoader()
    }

    private fun initializeViews() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
    }

    fun showError(error: String, image: Int) {
        invisible(recyclerView)
        showErrorViews()
        errorImageview.setImageResource(image)
        textView.setText(error)
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    fun showError(error: String) {
        invisible(recyclerView)
        showErrorViews()
        // Text-only variant: showErrorViews makes the image visible and this hides it again.
        invisible(errorImageview)
        textView.setText(error)
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    fun showResults() {
        visible(recyclerView)
        hideErrorViews()
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    fun showLoader() {
        loadingProgressBar.show()
        invisible(recyclerView)
        hidePullToRefresh()
        hideErrorViews()
    }

    private fun hidePullToRefresh() { }

    fun showPullToRefresh() { }

    private fun visible(view: View ) {
        view.visibility = View.VISIBLE
    }

    private fun invisible( view: View) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.visibility = View.GONE
    }

    private fun showErrorViews() {
        visible(textView)
        visible(errorImageview)
    }

    private fun hideErrorViews() {
        invisible(textView)
        invisible(errorImageview)
    }

}
