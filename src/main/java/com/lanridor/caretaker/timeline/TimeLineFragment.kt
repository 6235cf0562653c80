/*
 * Shows a user's timeline in a list view and keeps it in step with a TimelineViewModel shared by
 * the host activity. The user id travels in the arguments from newInstance to both the view model
 * (onCreate) and the adapter. Two LiveData streams drive the screen: timeLineData carries full
 * loads that fill the adapter or show a loader or error, and the refresh stream drives the swipe
 * spinner and hands fresh lists back to the view model through mergeWithData. A refresh is started
 * on every resume.
 */
package com.lanridor.caretaker.timeline

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.views.fragments.RentadorListView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.timelineFilterPage.FilterTimelineFragment

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * Argument key written by newInstance and read by the adapter and onCreate.
 */
private const val USER_ID = "TIMELINEFRAGMENT.USERID"

class TimeLineFragment : Fragment() {

  /**
   * Created on first use in initializeRecyclerView; the !! throws if the fragment was built
   * without arguments, so newInstance must be used.
   */
  private val adapter: TimeLineAdapter by lazy {
    val userId = arguments!!.getString(USER_ID)
    TimeLineAdapter(patientId = userId)
  }

  /**
   * Scoped to the activity, so every fragment of that activity asking for TimelineViewModel gets
   * this same instance; needs the fragment to be attached.
   */
  private val viewmodel: TimelineViewModel by lazy {
    ViewModelProviders.of(activity!!).get(TimelineViewModel::class.java)
  }

  private val linearLayoutManager: LinearLayoutManager by lazy {
    LinearLayoutManager(activity)
  }

  /**
   * Runs on first display too, after onCreate has initialized the view model; the result comes
   * back through setUpRefreshObserver.
   */
  override fun onResume() {
    super.onResume()
    viewmodel.refreshData()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no arguments, initialize is skipped, but the adapter would still fail later.
    arguments?.let {
      viewmodel.initialize(it.getString(USER_ID))
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_time_line, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The adapter is attached before the observers start, so the first delivered data has a list
    // to go into.
    initializeRecyclerView(this.view!!.findViewById<RentadorListView>(R.id.timeLinelist).getRecyclerView())
    setUpObserver()
    setUpRefreshObserver()
    this.view!!.findViewById<RentadorListView>(R.id.timeLinelist).getRetryButton().setOnClickListener {
      viewmodel.getInitialData()
    }
    this.view!!.findViewById<RentadorListView>(R.id.timeLinelist).getSwipeRefreshLayout()
        .setOnRefreshListener {
          viewmodel.refreshData()
        }
    // The filter button is made visible and clickable only when a filter is already set; otherwise
    // the layout's own visibility stands.
    if (!viewmodel.currentFilter
            .isEmpty()) {
      this.view!!.findViewById<FloatingActionButton>(R.id.filter_timeLine)
          .visibility = View.VISIBLE
      this.view!!.findViewById<FloatingActionButton>(R.id.filter_timeLine)
          .setOnClickListener {
            launchBottomSheet()
          }
    }
  }


  private fun launchBottomSheet() {
    val bottomSheetDialogFragment = FilterTimelineFragment()
    bottomSheetDialogFragment.show(fragmentManager, bottomSheetDialogFragment.tag)
  }

  private fun setUpObserver() {
    viewmodel.timeLineData
        .observe(this, Observer {
          when (it) {
            is TimeLineResponse.Success -> {
              // A new full load jumps back to the top before its items are shown.
              view!!.findViewById<RentadorListView>(R.id.timeLinelist)
                  .getRecyclerView().layoutManager?.scrollToPosition(0)
              showResults(it.list)
            }
            is TimeLineResponse.Error -> {
              showError(it.message, null)
            }
            is TimeLineResponse.isLoading -> {
              view!!.findViewById<RentadorListView>(R.id.timeLinelist).showLoader()
            }
          }
        })
  }

  private fun setUpRefreshObserver() {
    viewmodel.getRefreshDataHolder()
        .observe(this, Observer {
          when (it) {
            is TimeLineResponse.Success -> {
              view!!.findViewById<RentadorListView>(R.id.timeLinelist).getSwipeRefreshLayout()
                  .isRefreshing = false
              // Refresh results are not drawn here; the view model receives them to merge.
              viewmodel.mergeWithData(it.list)
            }
            is TimeLineResponse.Error -> {
              view!!.findViewById<RentadorListView>(R.id.timeLinelist)
                  .getSwipeRefreshLayout().isRefreshing = false
              showError(it.message)
            }
            is TimeLineResponse.isLoading -> {
              view!!.findViewById<RentadorListView>(R.id.timeLinelist)
                  .getSwipeRefreshLayout().isRefreshing = true
            }
          }
        })
  }

  /**
   * With an empty list, the error fills the list area with recolored text; with items shown, for
   * example 5 after a failed refresh, they stay and a short snackbar appears instead.
   */
  private fun showError(error: String, image: Int? = null) {
    if (adapter.itemCount == 0) {
      view!!.findViewById<RentadorListView>(R.id.timeLinelist).showError(error, image)
      view!!.findViewById<RentadorListView>(R.id.timeLinelist).getTextView()
          .setTextColor(ContextCompat.getColor(context!!, R.color.medium_emphasis))
    } else {
      Snackbar.make(view!!.findViewById<RentadorListView>(R.id.timeLinelist), error, Snackbar.LENGTH_SHORT).show()
    }
  }

  private fun showResults(list: List<TimeLineUIModel>) {
    // The first load adds items directly; later loads go through addItems(true, list) followed by
    // a full change notification.
    if (adapter.itemCount == 0) {
      adapter.addItems(mObjects = list)
    } else {
      updateTimeLineUIModel(list)
    }
    view!!.findViewById<RentadorListView>(R.id.timeLinelist).showResults()
  }

  private fun initializeRecyclerView(recyclerView: RecyclerView) {
    recyclerView.adapter = adapter
    recyclerView.layoutManager = linearLayoutManager
    recyclerView.isNestedScrollingEnabled = false
  }

  private fun updateTimeLineUIModel(list: List<TimeLineUIModel>) {
    // The adapter update is run on the main thread through the UI coroutine dispatcher.
    launch(UI) {
      adapter.addItems(true, list)
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * Builds the fragment with the user id argument that the adapter and onCreate rely on.
   */
  companion object {
    @JvmStatic
    fun newInstance(userId: String) =
        TimeLineFragment()
            .apply {
              arguments = Bundle()
                  .apply {
                    putString(USER_ID, userId)
                  }
            }
  }
}
