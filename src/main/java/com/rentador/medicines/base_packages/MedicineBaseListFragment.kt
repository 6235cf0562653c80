/*
 * Fragment version of the same loading, results and error states. Its views are bound from the
 * view passed to initViews. initViews must run before any state method, or the lateinit fields
 * throw UninitializedPropertyAccessException. The swipe layout is nullable, so a layout without it
 * still works and the refresh calls do nothing. initViews also gives the list a linear layout
 * manager and turns off its nested scrolling. The error image is optional.
 */
package com.rentador.medicines.base_packages

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.helpers.ViewExtensions.invisible
import com.rentador.medicines.helpers.ViewExtensions.visible

abstract class MedicineBaseListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null if the layout lacks this id. Every use goes through a safe call, so refresh calls then
     * do nothing.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    lateinit var recyclerView: RecyclerView
    lateinit var textView: TextView
    lateinit var loadingProgressBar: ContentLoadingProgressBar
    lateinit var errorImageview: ImageView

    fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.medicine_recycler_home)
        swipeRefreshLayout = view.findViewById(R.id.medicine_include_content)
        textView = view.findViewById(R.id.medicine_base_home_textview)
        loadingProgressBar = view.findViewById(R.id.medicine_base_contentLoading)
        errorImageview = view.findViewById(R.id.medicine_base_error_imageview)
        // Uses the host activity as context, so this must run while the fragment is attached.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The list then takes no part in nested scrolling with a scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    /**
     * With null, only the text is shown. For example, showError(msg, null) hides the image.
     */
    fun showError(error: String, image: Int?) {
        recyclerView.invisible()
        textView.visible()
        if (image != null) {
            errorImageview.setImageResource(image)
            errorImageview.visible()
        } else {
            errorImageview.invisible()
        }
        textView.text = error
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

    fun hidePullToRefresh() {
        swipeRefreshLayout?.isRefreshing = false
    }

    fun showPullToRefresh() {
        swipeRefreshLayout?.isRefreshing = true
    }

    /**
     * Empty default. Subclasses override it to reload, and must end the spinner themselves.
     */
    override fun onRefresh() {}
}
