/*
 * Base activity that switches a list screen between three states (loading, results and error) by
 * showing and hiding a list, a message text, an error image and a loading bar. Every view is
 * looked up by id on first access and then cached, so the layout holding those ids must be set
 * before any state method runs. Subclasses call initializeViews to get swipe events and override
 * onRefresh. Each state method also stops the pull-to-refresh spinner.
 */
package com.rentador.medicines.base_packages

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.helpers.ViewExtensions.invisible
import com.rentador.medicines.helpers.ViewExtensions.visible

abstract class MedicineBaseListActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Public so subclasses can attach an adapter. It is found once, on first read.
     */
    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.medicine_recycler_home) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.medicine_include_content) }
    private val textView by lazy { findViewById<TextView>(R.id.medicine_base_home_textview) }
    private val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.medicine_base_contentLoading) }
    private val errorImageview by lazy { findViewById<ImageView>(R.id.medicine_base_error_imageview) }

    fun initializeViews() {
        // Without this call, swipe gestures never reach onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this@MedicineBaseListActivity)
    }

    /**
     * image is a drawable resource id. Unlike the fragment version, it is always shown.
     */
    fun showError(error: String, image: Int) {
        recyclerView.invisible()
        textView.visible()
        errorImageview.setImageResource(image)
        errorImageview.visible()
        textView.text = error
        // ContentLoadingProgressBar.hide may keep the bar up briefly to meet its minimum display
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

    fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun showLoader() {
        // show() waits a short delay before appearing, so fast loads do not flash the bar.
        loadingProgressBar.show()
        recyclerView.invisible()
        hidePullToRefresh()
        textView.invisible()
        errorImageview.invisible()
    }

    fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Empty by default, so a swipe leaves the spinner running until a state method or
     * hidePullToRefresh stops it.
     */
    override fun onRefresh() {}

}
