/*
 * Shows a user's appointments in a swipe-to-refresh list, driven by an AppointmentViewModel shared
 * with the hosting activity. The user id and token go into the fragment arguments and are passed
 * to the view model once the view exists. After that the fragment observes three LiveData streams:
 * initial load, load-more and refresh. Initial results go straight to the adapter, either filling
 * it when empty or diffing them against the current rows. Load-more and refresh results are handed
 * back to the view model. Tapping a row opens AppointActivity with the token, the user id and that
 * row's appointment id.
 */
package com.rentador.appointments.appointmentList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.appointments.R
import com.rentador.appointments.appointmentDetail.AppointActivity
import com.rentador.appointments.helpers.ClickListener
import com.rentador.appointments.helpers.RecyclerTouchListener

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class AppointmentFragment : Fragment() {

    companion object {
        private const val USERID_KEY = "USERID"

        private const val TOKEN_KEY = "TOKEN"

        /**
         * The values are stored in the arguments Bundle rather than in fields, so the framework
         * restores them when it recreates the fragment.
         */
        fun newInstance(userId: String, token: String): AppointmentFragment {
            val fragment = AppointmentFragment()
            val bundle = Bundle()
            bundle.putString(USERID_KEY, userId)
            bundle.putString(TOKEN_KEY, token)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var appointmentListView: RentadorRecyclerView

    private val adapter = AppointmentRecyclerViewAdapter(null)

    /**
     * Scoped to the activity, so fragments in the same activity share one instance. The first
     * access must happen while the fragment is attached, or activity!! throws; here that first
     * access is in onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(AppointmentViewModel::class.java)
    }

    private lateinit var userid: String

    private lateinit var token: String

    private var visibleThreshold = 2

    private var lastVisibleItem: Int = 0

    private var totalItemCount: Int = 0

    private var offset = 0

    private var loading = false

    /**
     * A null bundle leaves userid and token uninitialized. Reading them later, as the row click
     * handler does, then throws UninitializedPropertyAccessException.
     */
    private fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            userid = bundle.getString(USERID_KEY)
            token = bundle.getString(TOKEN_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_appoinment, container, false)

        readBundle(arguments)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appointmentListView = view.findViewById(R.id.appointment_list)
        appointmentListView.recyclerView.isNestedScrollingEnabled = false
        appointmentListView.swipeRefreshLayout

        initRecyclerView()
        setUpRecyclerViewClickListener()

        // The ids are read from the arguments again here, not from the userid and token fields
        // that readBundle filled.
        viewModel.initialize(arguments!!.getString(USERID_KEY), arguments!!.getString(TOKEN_KEY))
        setUpdataObserver()

        setUpRecyclerViewScrollListener()
        setUpRefreshListener()
    }

    private fun setUpRecyclerViewScrollListener() {
    }

    private fun setUpRefreshListener() {
        appointmentListView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Paging restarts from the beginning before the refresh is requested. Its result
                // arrives through refreshData.
                offset = 0
                viewModel.refreshAppointments()
            }
        })
    }

    private fun setUpdataObserver() {

        // Observers are tied to the fragment's lifecycle, not its view's. Removing them first
        // stops a second set from piling up when the view is recreated while the fragment instance
        // survives.
        viewModel.appointmentData.removeObservers(this)
        viewModel.appointMoreData.removeObservers(this)
        viewModel.refreshData.removeObservers(this)

        viewModel.appointmentData.observe(this, Observer {
            // An Error shows the empty state with the alert icon. Any state other than Success,
            // Error or IsLoading is ignored.
            when (it) {
                is AppointmentListResponse.Success -> showResults(it.list)
                is AppointmentListResponse.Error -> appointmentListView.showError(
                    getString(R.string.no_appointments_found),
                    R.drawable.calendar_alert
                )
                is AppointmentListResponse.IsLoading -> appointmentListView.showLoader()
                else -> {

                }
            }
        })

        viewModel.appointMoreData.observe(this,
            Observer<AppointmentListResponse> {
                // The progress bar is hidden only for Error and Success; IsLoading and any other
                // state show it. A Success page goes to the view model instead of the adapter.
                when (it) {

                    is AppointmentListResponse.Error -> {
                        appointmentListView.loadingProgressBar.hide()
                        Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                    }
                    is AppointmentListResponse.Success -> {
                        appointmentListView.loadingProgressBar.hide()
                        loading = false
                        viewModel.addMoreData(it.list)

                    }
                    else -> {
                        appointmentListView.loadingProgressBar.show()
                    }
                }
            })

        viewModel.refreshData.observe(this, Observer<AppointmentListResponse> {
            // Any state other than Error or Success, such as loading, turns the refresh spinner
            // on. Success stops it and passes the list to the view model.
            when (it) {

                is AppointmentListResponse.Error -> {
                    appointmentListView.setRefreshing(false)
                    appointmentListView.loadingProgressBar.hide()
                    Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                }
                is AppointmentListResponse.Success -> {
                    appointmentListView.setRefreshing(false)
                    viewModel.refreshList(it.list)
                }
                else -> {
                    appointmentListView.setRefreshing(true)
                }
            }
        })
    }


    private fun setUpRecyclerViewClickListener() {
        appointmentListView.recyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                activity!!,
                appointmentListView.recyclerView,
                object : ClickListener {
                    override fun onClick(view: View, position: Int) {
                        // Any exception from reading the row or starting the activity is only
                        // printed, so a failed tap does nothing.
                        try {

                            val i = Intent(activity, AppointActivity::class.java)

                            i.putExtra("COM.RENTADOR.NOTIFICATIONS.TOKEN", token)

                            i.putExtra("userId", userid)

                            val model = adapter.getItem(position)

                            i.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", model.id)

                            startActivity(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onLongClick(view: View, position: Int) {

                    }
                }
            )
        )
    }

    /**
     * An empty result shows the empty state with the sad-face icon, unlike the alert icon used for
     * Error. A non-empty result goes through addData before the list is shown.
     */
    private fun showResults(results: ArrayList<AppointmentUIModel>) {
        if (results.isNotEmpty()) {
            addData(results)
            appointmentListView.showResults()
        } else {
            appointmentListView.showError(
                getString(R.string.no_appointments_found),
                R.drawable.ic_sentiment_dissatisfied_black_24dp
            )
        }

    }

    private fun initRecyclerView() {

        // This must run before the adapter is attached. RecyclerView.Adapter throws
        // IllegalStateException if stable ids are changed once observers are registered.
        adapter.setHasStableIds(true)

        appointmentListView.recyclerView.layoutManager = LinearLayoutManager(activity)
        appointmentListView.recyclerView.adapter = adapter
    }


    /**
     * When the adapter is empty, the list is added directly without a diff. For example, with 3
     * rows showing, a new list of 5 takes the diff path in updateAppointmentsWithNewOne.
     */
    fun addData(newList: ArrayList<AppointmentUIModel>) {

        if (this.adapter.itemCount > 0) {

            updateAppointmentList(newList)

        } else {
            adapter.addItems(false, newList)
        }
    }

    private fun updateAppointmentList(list: ArrayList<AppointmentUIModel>) {
        updateAppointmentsWithNewOne(list)
    }


    private fun updateAppointmentsWithNewOne(list: ArrayList<AppointmentUIModel>) {

        // The block runs on the main-thread dispatcher, so both the diff calculation and the
        // adapter changes happen on the UI thread.
        launch(UI) {
            // The current items are copied before addItems replaces them, so the old side of the
            // comparison stays fixed. Move detection is on. The arguments follow the callback's
            // order of new list, then old list.
            val diffResult = DiffUtil.calculateDiff(AppointmentDiffCallback(list, ArrayList(adapter.items)), true)
            // The adapter's data has to be new before dispatchUpdatesTo runs, because the
            // resulting notifications make rows rebind from the adapter's current items.
            adapter.addItems(true, list)

            // keep the scroll position while the diff is applied
            var recyclerViewState = appointmentListView.recyclerView.layoutManager?.onSaveInstanceState()

            diffResult.dispatchUpdatesTo(adapter)

            // Restoring the saved layout state after dispatch keeps rows inserted above the
            // viewport from pushing the visible rows away.
            appointmentListView.recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)

        }
    }


}
