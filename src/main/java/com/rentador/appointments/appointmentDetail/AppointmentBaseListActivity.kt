/*
 * Abstract base activity that switches a list screen between loading, results and error states
 * using a recycler view, a message text, an error image, a progress bar and a swipe-refresh
 * layout. The lazy views cache whatever findViewById returns on first use, so a subclass must set
 * a content view holding these ids first. It must then call initializeViews to attach the layout
 * manager and refresh listener. Every show method also stops the pull-to-refresh spinner, and
 * onRefresh does nothing unless overridden.
 */
package com.rentador.appointments.appointmentDetail

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.rentador.appointments.R
import com.rentador.appointments.helpers.ViewExtensions.invisible
import com.rentador.appointments.helpers.ViewExtensions.visible

abstract class AppointmentBaseListActivity : AppCompatActivity(),
    SwipeRefreshLayout.OnRefreshListener {

  val recyclerView by lazy {
    findViewById<RecyclerView>(R.id.appointment_base_recycler_home)
  }
  private val swipeRefreshLayout by lazy {
    findViewById<SwipeRefreshLayout>(R.id.appointment_include_content)
  }
  private val textView by lazy {
    findViewById<TextView>(R.id.appointment_base_home_textview)
  }
  private val loadingProgressBar: ContentLoadingProgressBar by lazy {
    findViewById<ContentLoadingProgressBar>(R.id.appointment_contentLoading)
  }
  private val errorImageview by lazy {
    findViewById<ImageView>(R.id.appointment_error_imageview)
  }
  val linearLayoutManager by lazy { LinearLayoutManager(this) }
  fun initializeViews() {
    recyclerView.layoutManager = linearLayoutManager
    recyclerView.isNestedScrollingEnabled = false
    swipeRefreshLayout.setOnRefreshListener(this)
  }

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
   * Unlike showError and showResults, this shows the progress bar instead of hiding it, while
   * still clearing any refresh spinner.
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

  override fun onRefresh() {
  }
}
