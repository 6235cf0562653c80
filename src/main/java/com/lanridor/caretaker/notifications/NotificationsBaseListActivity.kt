/*
 * Switches one notification-list layout between loading, results and error states. Views are found
 * by id lazily and cached on first use, so call initializeViews only after the layout is set. Each
 * state method sets the list, message, error image and progress bar together and turns off the
 * swipe spinner.
 */
package com.lanridor.caretaker.notifications

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.caretaker.R

abstract class NotificationsBaseListActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.notification_base_recycler_home) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.notification_include_content) }
    private val textView by lazy { findViewById<TextView>(R.id.notification_base_home_textview) }
    private val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.notification_contentLoading) }
    private val errorImageview by lazy { findViewById<ImageView>(R.id.notification_error_imageview) }

    val linearLayoutManager by lazy { LinearLayoutManager(this) }

    /**
     * Registers this activity as the swipe listener, so a pull gesture calls onRefresh.
     */
    fun initializeViews() {
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * Shows the message with the error image and hides the list, progress bar and swipe spinner.
     */
    fun showError(error: String) {
        recyclerView.invisible()
        textView.visible()
        errorImageview.visible()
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

    fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Also hides the swipe spinner, so only the progress bar is seen while loading.
     */
    fun showLoader() {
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
     * Empty here, so a pull does nothing unless a subclass overrides it.
     */
    override fun onRefresh() {}

    fun View.visible() {
        visibility = View.VISIBLE
    }

    /**
     * Uses GONE, so hidden views also give up their layout space.
     */
    fun View.invisible() {
        visibility = View.GONE
    }
}
