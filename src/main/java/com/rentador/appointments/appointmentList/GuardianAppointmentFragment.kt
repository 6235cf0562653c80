/*
 * Shows a guardian's appointments in a list and opens an appointment's detail screen on tap.
 * newInstance stores the tenant, guardian and token in the fragment arguments, and onViewCreated
 * reads them back to set up the list, the tap handler, the activity-scoped view model and its
 * observers. Three LiveData streams drive the screen: appointmentData for the first load,
 * appointMoreData for further pages and refreshData for pull-to-refresh. The last two pass their
 * lists back to the view model through addMoreData and refreshList. First-load results reach the
 * adapter through addData, which diffs against the current items once the adapter is non-empty.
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

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

class GuardianAppointmentFragment : Fragment() {

    private lateinit var tenantId: String
    private lateinit var guardianId: String
    private lateinit var token: String

    private lateinit var appointmentListView: RentadorRecyclerView

    /**
     * Built once with the fragment object, so the same adapter and its items are reused if the
     * view is recreated while the fragment lives.
     */
    private val adapter = AppointmentRecyclerViewAdapter(null)

    /**
     * Scoped to the host activity, so fragments of the same activity get one shared instance;
     * activity!! throws if this is first read before the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(GuardianAppointmentViewModel::class.java)
    }

    private var visibleThreshold = 2
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    private var loading: Boolean = false
    /**
     * Only offset and loading are written in the shown code: offset goes back to 0 on refresh, and
     * loading is cleared when a further page arrives successfully.
     */
    private var offset: Int = 0


    companion object {
        private const val GUARDIANID_KEY = "GUARDIANID"
        private const val TENANTID_KEY = "TENANTID"
        private const val TOKEN_KEY = "TOKEN"

        /**
         * The three strings go into the arguments bundle, which the framework keeps across
         * fragment recreation; readBundle and onViewCreated read them back under the same keys.
         */
        fun newInstance(tenantId: String, guardianId: String, token: String): GuardianAppointmentFragment {
            val args = Bundle()
            val fragment = GuardianAppointmentFragment()
            args.putString(GUARDIANID_KEY, guardianId)
            args.putString(TENANTID_KEY, tenantId)
            args.putString(TOKEN_KEY, token)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * With a null bundle nothing is assigned, and the lateinit fields stay unset until some later
     * read throws.
     */
    private fun readBundle(bundle: Bundle?) {
        bundle?.let {
            guardianId = bundle.getString(GUARDIANID_KEY)
            tenantId = bundle.getString(TENANTID_KEY)
            token = bundle.getString(TOKEN_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_appoinment, container, false)
        // Runs before onViewCreated, so token and guardianId are set before the tap handler can
        // use them.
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
        // Read straight from the arguments, and each !! throws if the fragment was made without
        // them.
        viewModel.initialize(arguments!!.getString(TENANTID_KEY), arguments!!.getString(GUARDIANID_KEY),
                arguments!!.getString(TOKEN_KEY))
        setUpdataObserver()

        setUpRecyclerViewScrollListener()
        setUpRefreshListener()
    }

    private fun setUpRefreshListener() {
        appointmentListView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // offset returns to 0 before the view model reloads the list.
                offset = 0
                viewModel.refreshAppointments()
            }
        })
    }

    private fun setUpdataObserver() {
        // The observers are owned by the fragment, not its view, so they outlive a destroyed view;
        // removing them first stops a second onViewCreated from registering duplicates.
        viewModel.appointmentData.removeObservers(this)
        viewModel.appointMoreData.removeObservers(this)
        viewModel.refreshData.removeObservers(this)
        viewModel.appointmentData.observe(this, Observer { it ->
            when (it) {
                is GuardianAppointmentListResponse.Success -> {
                    showResults(it.list)
                }
                is GuardianAppointmentListResponse.Error -> {
                    // The error branch always shows the fixed no-appointments text and ignores the
                    // response's message.
                    appointmentListView.showError(getString(R.string.no_appointments_found), R.drawable.calendar_alert)
                }
                is GuardianAppointmentListResponse.IsLoading -> {
                    appointmentListView.showLoader()
                }
            }
        })

        // Any response other than Error or Success, such as IsLoading, shows the bottom progress
        // bar; an Error hides it and shows the message in a Snackbar.
        viewModel.appointMoreData.observe(this, Observer {
            when (it) {
                is GuardianAppointmentListResponse.Error -> {
                    appointmentListView.loadingProgressBar.hide()
                    Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                }
                is GuardianAppointmentListResponse.Success -> {
                    appointmentListView.loadingProgressBar.hide()
                    loading = false
                    viewModel.addMoreData(it.list)
                }
                else -> appointmentListView.loadingProgressBar.show()
            }
        })

        // Any response other than Error or Success turns the refresh spinner on, and either result
        // turns it off again.
        viewModel.refreshData.observe(this, Observer {
            when (it) {
                is GuardianAppointmentListResponse.Error -> {
                    appointmentListView.isRefreshing = false
                    appointmentListView.loadingProgressBar.hide()
                    Snackbar.make(appointmentListView, it.message, Snackbar.LENGTH_SHORT).show()
                }
                is GuardianAppointmentListResponse.Success -> {
                    appointmentListView.isRefreshing = false
                    viewModel.refreshList(it.list)
                }
                else -> appointmentListView.isRefreshing = true
            }

        })

    }

    private fun setUpRecyclerViewScrollListener() {
    }

    private fun setUpRecyclerViewClickListener() {
        // RecyclerTouchListener turns touches into positions; long presses are ignored.
        appointmentListView.recyclerView.addOnItemTouchListener(
                RecyclerTouchListener(activity!!,
                        appointmentListView.recyclerView, object : ClickListener {
                    override fun onClick(view: View, position: Int) {
                        try {
                            val intent = Intent(activity, AppointActivity::class.java)
                            intent.putExtra("COM.RENTADOR.NOTIFICATIONS.TOKEN", token)
                            intent.putExtra("userId", guardianId)
                            // A wrong position throws inside this try and is only printed, so the
                            // tap does nothing.
                            intent.putExtra("COM.RENTADOR.NOTIFICATIONS.APPOINTMENTID", adapter.getItem(position).id)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onLongClick(view: View, position: Int) {

                    }
                }))
    }

    private fun showResults(results: ArrayList<AppointmentUIModel>) {
        if (results.isEmpty()) {
            // An empty success shows the same text as an error but with a different icon.
            appointmentListView.showError(getString(R.string.no_appointments_found), R.drawable.ic_sentiment_dissatisfied_black_24dp)
        } else {
            addData(results)
            appointmentListView.showResults()
        }
    }

    private fun initRecyclerView() {
        appointmentListView.recyclerView.layoutManager = LinearLayoutManager(activity)
        appointmentListView.recyclerView.adapter = adapter
    }

    fun addData(newList: ArrayList<AppointmentUIModel>) {
        // For example, a first page of 5 items into an empty adapter goes straight in with
        // addItems(false, …), while a later list of 7 items takes the diff path.
        if (adapter.itemCount > 0) {
            updateAppointmentList(newList)
        } else {
            adapter.addItems(false, newList)
        }
    }

    private fun updateAppointmentList(list: ArrayList<AppointmentUIModel>) {
        updateAppointmentsWithNewOne(list)
    }

    private fun updateAppointmentsWithNewOne(additionalList: ArrayList<AppointmentUIModel>) {
        // Runs on the Android main thread, so the diff is computed there too.
        launch(UI) {
            val diffResult =
                    DiffUtil.calculateDiff(AppointmentDiffCallback(additionalList, ArrayList(adapter.items)), true)
            adapter.addItems(true, additionalList)
            // Keep the scroll position across the diff update
            val savedState = appointmentListView.recyclerView.layoutManager?.onSaveInstanceState()
            // The notifications are sent after addItems, so the adapter already holds the new data
            // when RecyclerView rebinds the changed rows.
            diffResult.dispatchUpdatesTo(adapter)
            appointmentListView.recyclerView.layoutManager?.onRestoreInstanceState(savedState)
        }
    }
}
