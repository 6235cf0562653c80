/*
 * Base activity that switches one list screen between loading, results and error states, with
 * pull-to-refresh. The lazy view lookups use findViewById, so subclasses must set a layout holding
 * these ids before calling initializeViews or any show method. Each show method sets visibility
 * and clears the refresh spinner.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.rentador.appointments.helpers.ViewExtensions.invisible
import com.rentador.appointments.helpers.ViewExtensions.visible
import com.lanridor.caretaker.R

abstract class AppointmentBaseListActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.appointment_include_content) }
    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.appointment_base_recycler_home) }
    private val textView by lazy { findViewById<TextView>(R.id.appointment_base_home_textview) }
    private val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.appointment_contentLoading) }
    private val errorImageview by lazy { findViewById<ImageView>(R.id.appointment_error_imageview) }
    val linearLayoutManager by lazy { LinearLayoutManager(this) }

    fun initializeViews() {
        recyclerView.apply {
            layoutManager = linearLayoutManager
            // Nested scrolling is turned off, so the list does not pass nested scroll events to a
            // scrolling parent.
            isNestedScrollingEnabled = false
        }
        // A swipe now calls onRefresh, which is empty here, so subclasses override it to reload.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    fun showError(error: String) {
        recyclerView.invisible()
        textView.visible()
        errorImageview.visible()
        textView.text = error
        // ContentLoadingProgressBar debounces show and hide, so a very short load may never
        // display the bar.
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
        loadingProgressBar.show()
        recyclerView.invisible()
        // Clearing the swipe spinner keeps it from showing together with the central loader.
        hidePullToRefresh()
        textView.invisible()
        errorImageview.invisible()
    }

    fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onRefresh() {
    }
}
