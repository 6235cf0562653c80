/*
 * Base fragment that drives a swipe-to-refresh list screen through loading, error and results
 * states. A subclass passes its inflated view to initviews, which stores it, finds the list,
 * message text, progress bar and error image by id, and registers the fragment as refresh
 * listener. The state methods read those lateinit fields, so they must run only after initviews.
 * showError, showResults and showLoader each set every one of these views, so one state shows at a
 * time, and each stops the refresh spinner.
 */
package com.rentador.android.views.fragments

import android.support.v4.app.Fragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rentador.android.views.R
import com.rentador.android.views.helpers.ViewExtensions.invisible
import com.rentador.android.views.helpers.ViewExtensions.visible

abstract class RecyclerViewFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    var fragmentView: View? = null
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var textView: TextView
    lateinit var loadingProgressBar: ContentLoadingProgressBar
    lateinit var errorImageview: ImageView

    /**
     * The non-null assertion throws when no view was set, and that exception is caught and
     * rethrown as IllegalStateException with a clearer message.
     */
    fun getFragView(): View {
        try {
            return this.fragmentView!!
        } catch (e: Exception) {
            throw IllegalStateException("Fragment View was not initialized")
        }
    }

    fun setFragView(view: View) {
        this.fragmentView = view
    }

    fun initviews(view: View) {
        setFragView(view)
        recyclerView = view.findViewById<RecyclerView>(R.id.swipreRefreshRecyclerView)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.include_content)
        textView = view.findViewById<TextView>(R.id.base_home_textview)
        loadingProgressBar = view.findViewById<ContentLoadingProgressBar>(R.id.base_contentLoading)
        errorImageview = view.findViewById<ImageView>(R.id.base_error_imageview)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isNestedScrollingEnabled = false
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    fun showError(error: String, image: Int?) {
        recyclerView.invisible()
        textView.visible()
        // A non-null resource id is set and shown; a null id hides the image instead, so an
        // earlier error image does not linger.
        image?.let {
            errorImageview.setImageResource(it)
            errorImageview.visible()
        } ?: errorImageview.invisible()
        textView.text = error
        // ContentLoadingProgressBar may delay this hide until it has been shown for its minimum
        // time.
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    fun showResults() {
        recyclerView.visible()
        textView.invisible()
        errorImageview.invisible()
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    fun showLoader() {
        loadingProgressBar.show()
        recyclerView.invisible()
        hidePullToRefresh()
        textView.invisible()
        errorImageview.invisible()
    }

    fun hidePullToRefresh() = run { swipeRefreshLayout.isRefreshing = false }

    fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onRefresh() {

    }
}
