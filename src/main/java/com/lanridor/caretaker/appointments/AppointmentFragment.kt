/*
 * Shows the appointment list from an activity-scoped AppointmentViewModel in a RentadorListView
 * and reacts to three LiveData streams: the initial load, extra pages and pull-to-refresh. The
 * first results fill the empty adapter directly. Later lists are diffed with
 * AppointmentDiffCallback so that only the changed rows update. onViewCreated attaches the adapter
 * before it initializes the view model and registers observers, so the recycler is ready when
 * results arrive. Card and chat taps start the detail and chat activities with ids taken from the
 * row and the view model's session.
 */
package com.lanridor.caretaker.appointments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.views.fragments.RentadorListView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.appointmentDetail.AppointmentDetailActivity

import java.util.ArrayList

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import timber.log.Timber

class AppointmentFragment : Fragment() {

    private lateinit var appointmentListView: RentadorListView
    private var loading: Boolean = false
    private var offset: Int = 0

    /**
     * Scoping to the activity means the same instance is shared with anything else asking the same
     * activity, and it outlives this fragment's view; `activity!!` throws if this is read before
     * the fragment is attached.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(AppointmentViewModel::class.java)
    }

    /**
     * Chat stays enabled when configuration or appointmentConfig is null, because of the `?: true`
     * fallback; the two lambdas route row taps back into this fragment.
     */
    private val adapter by lazy {
        Timber.e(viewModel.configuration?.appointmentConfig.toString())
        AppointmentRecyclerViewAdapter(viewModel.configuration?.appointmentConfig?.canChat ?: true, null, { appointmentId, chatSessionId, patientId ->
            onCardClicked(appointmentId, chatSessionId, patientId)
        }, { chatSessionId, patientId ->
            onChatClicked(chatSessionId, patientId)
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appointmentListView = view.findViewById(com.mia_rentador.caretaker.R.id.list_recycler_view) as RentadorListView
        appointmentListView.recyclerView.isNestedScrollingEnabled = false
        appointmentListView.swipeRefreshLayout
        initRecyclerView()
        viewModel.initialize()
        setUpdataObserver()
        setUpRecyclerViewScrollListener()
        setUpRefreshListener()
    }

    private fun setUpRefreshListener() {
        // Pull-to-refresh resets the paging offset to 0; its result comes back through the
        // refreshData observer.
        appointmentListView.swipeRefreshLayout.setOnRefreshListener {
            offset = 0
            viewModel.refreshAppointments()
        }
        appointmentListView.retryButton.setOnClickListener {
            viewModel.getData()
        }
    }

    private fun setUpdataObserver() {
        // Observers are owned by the fragment, not its view, so clearing them first keeps a
        // recreated view from stacking duplicate observers that would handle each emission twice.
        viewModel.appointmentData.removeObservers(this)
        viewModel.appointMoreData.removeObservers(this)
        viewModel.refreshData.removeObservers(this)
        // The initial stream decides the whole screen state: list or empty message, error with an
        // alert icon, or the full loader.
        viewModel.appointmentData.observe(this, Observer<AppointmentListResponse> { response ->
            when (response) {
                is AppointmentListResponse.Success -> showResults(response.list)
                is AppointmentListResponse.Error -> appointmentListView.showError(response.message, R.drawable.calendar_alert)
                is AppointmentListResponse.IsLoading -> appointmentListView.showLoader()
            }

        })
        // The paging stream only touches the footer progress bar and a snackbar, so a failed page
        // leaves the rows already shown in place; any state other than Error or Success shows the
        // progress bar.
        viewModel.appointMoreData.observe(this, Observer<AppointmentListResponse> { response ->
            when (response) {
                is AppointmentListResponse.Error -> {
                    appointmentListView.loadingProgressBar.hide()
                    Snackbar.make(appointmentListView, response.message, Snackbar.LENGTH_SHORT).show()
                }
                is AppointmentListResponse.Success -> {
                    appointmentListView.loadingProgressBar.hide()
                    loading = false
                    viewModel.addMoreData(response.list)
                }
                else -> {
                    appointmentListView.loadingProgressBar.show()
                }
            }

        })
        // This `when` is a statement, so a loading state is ignored here; on error the swipe
        // spinner must be stopped by hand.
        viewModel.refreshData.observe(this, Observer<AppointmentListResponse> { response ->
            when (response) {
                is AppointmentListResponse.Error -> {
                    appointmentListView.loadingProgressBar.hide()
                    appointmentListView.swipeRefreshLayout.isRefreshing = false
                    Snackbar.make(appointmentListView, response.message, Snackbar.LENGTH_SHORT).show()
                }
                is AppointmentListResponse.Success -> {
                    // A successful refresh replaces the list held in appointmentData, whose
                    // observer shows it.
                    viewModel.refreshList(response.list)
                }
            }
        })

    }

    private fun setUpRecyclerViewScrollListener() {

    }

    private fun setUpRecyclerViewClickListener() {

    }

    /**
     * chatSessionId may be null and is passed as is; the appointment id goes under the
     * notification key.
     */
    internal fun onCardClicked(appointmentId: String, chatSessionId: String?, patientId: String) {
        val intent = Intent(activity, AppointmentDetailActivity::class.java)
        intent.putExtra("chatSessionId", chatSessionId)
        intent.putExtra("patientId", patientId)
        intent.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", appointmentId)
        startActivity(intent)
    }


    /**
     * Any exception while building or starting the chat activity is caught, logged with both ids
     * and reported with a toast; fromUserId is used only in that log.
     */
    internal fun onChatClicked(chatSessionId: String?, fromUserId: String) {
        try {
            val chatIntent = Intent(context, ChatConversationActivity::class.java)
                    .putExtra(CTConstants.KEY_CHAT_SESSIONID, chatSessionId)
                    .putExtra(CTConstants.KEY_USERID, viewModel.session.userId)
                    .putExtra(CTConstants.KEY_PATIENTID, "")
                    .putExtra(CTConstants.KEY_X_TOKEN, viewModel.session.id)
            startActivity(chatIntent)

        } catch (e: Exception) {
            Log.e("", "chatSessionId:" + chatSessionId + " fromuserId " + fromUserId)
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * An empty list is shown through showError with the no-appointments text instead of as an
     * empty recycler.
     */
    private fun showResults(results: ArrayList<AppointmentUIModel>) {
        if (results.isNotEmpty()) {
            addData(results)
            appointmentListView.showResults()
        } else {
            val string = getString(R.string.no_appointments_found)
            appointmentListView.showError(string, R.drawable.ic_sentiment_dissatisfied_black_24dp)
        }
    }


    private fun initRecyclerView() {
        // RecyclerView.Adapter throws IllegalStateException if stable ids are changed after
        // observers are registered, so this must come before the adapter is set.
        adapter.setHasStableIds(true)
        appointmentListView.recyclerView.layoutManager = LinearLayoutManager(activity)
        appointmentListView.recyclerView.adapter = adapter
    }


    companion object {
        fun newInstance(): AppointmentFragment = AppointmentFragment()
    }


    /**
     * An empty adapter gets the list directly; otherwise the new list is diffed against what is
     * shown.
     */
    fun addData(newList: ArrayList<AppointmentUIModel>) {
       if (adapter.itemCount > 0) {
            updateAppointmentList(newList)
        } else {
            adapter.addItems(false, newList)
        }
    }

    private fun updateAppointmentList(list: ArrayList<AppointmentUIModel>) {
        updateAppointmentsWithNewOne(list)
    }

    private fun updateAppointmentsWithNewOne(list: ArrayList<AppointmentUIModel>) {
        // This runs on the UI dispatcher, so the diff is computed on the main thread, with move
        // detection on.
        launch(UI) {
            // The old side is a copy of adapter.items taken before addItems swaps in the new list.
            // For example, old ids [1, 2] and new ids [2, 3] match row 2 by id and compare it by
            // equals, then remove 1 and insert 3.
            val diffResult = DiffUtil.calculateDiff(AppointmentDiffCallback(list, ArrayList(adapter.items)), true)
            adapter.addItems(true, list)
            // Saving the layout manager state before dispatching and restoring it afterwards keeps
            // the scroll position while the diff's inserts and removals are applied.
            val listState = appointmentListView.recyclerView.layoutManager?.onSaveInstanceState()
            diffResult.dispatchUpdatesTo(adapter)
            appointmentListView.recyclerView.layoutManager?.onRestoreInstanceState(listState)
        }

    }


}
