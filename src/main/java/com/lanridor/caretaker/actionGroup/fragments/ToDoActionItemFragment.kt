package com.lanridor.caretaker.actionGroup.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.rentador.android.views.fragments.RentadorListView
import com.rentador.android.views.helpers.ClickListener
import com.rentador.android.views.helpers.RecyclerTouchListener
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.activities.ActionGroupActivity
import com.lanridor.caretaker.actionGroup.adapters.ToDoActionItemRecyclerAdapter
import com.lanridor.caretaker.actionGroup.models.PatientData
import com.lanridor.caretaker.actionGroup.viewModel.ToDoListViewModel
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.NetworkUtils

class ToDoActionItemFragment : Fragment() {

    private val viewModel: ToDoListViewModel by lazy {
        ViewModelProviders.of(activity!!).get(ToDoListViewModel::class.java)
    }

    /**
     * Built once per fragment instance. The observer fills it through addItems, and refresh
     * empties it through clearList.
     */
    private val adapter: ToDoActionItemRecyclerAdapter by lazy {
        ToDoActionItemRecyclerAdapter(null)
    }

    private var lastVisibleItem: Int = 0

    private var loading: Boolean = false

    private var visibleThreshold = 10

    private var offset: Int = 0

    /**
     * Holds the last query that was submitted or cleared. Refresh reads it to choose between a
     * full reload (empty) and a patient-name search (non-empty).
     */
    var searchQuery: String = ""

    private var totalItemCount: Int = 0

    private var mSearchActivity: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment, so the search box would never appear.
        setHasOptionsMenu(true)
    }

    private fun setUpOnRefresh() {
        view!!.findViewById<RentadorListView>(R.id.list_recycler_view).swipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    private fun setUpOnRetry() {
        view!!.findViewById<RentadorListView>(R.id.list_recycler_view).retryButton.setOnClickListener{refresh()}
    }

    /**
     * Reloads from scratch. The count and the adapter contents are cleared first so new results
     * are not added to old ones. When offline, the spinner is stopped here because no request will
     * run that could stop it, and the no-connection error is shown instead.
     */
    private fun refresh() {
        if(NetworkUtils.isNetworkConnected(context)){
            totalItemCount = 0
            adapter.clearList()
            if(searchQuery.isEmpty()) {
                viewModel.initialize()
            } else {
                viewModel.getActionGroupsByPatinetName(searchQuery)
            }
        }else {
            view!!.findViewById<RentadorListView>(R.id.list_recycler_view).swipeRefreshLayout.isRefreshing = false
            view!!.findViewById<RentadorListView>(R.id.list_recycler_view).showError(getString(R.string.no_internet_connection),
                    R.drawable.ic_cloud_off_black_24dp)
        }
    }

    /**
     * Requests the unfiltered list, or shows the no-connection error when offline. Unlike refresh,
     * it neither clears the adapter nor looks at searchQuery.
     */
    fun init() {
        if(NetworkUtils.isNetworkConnected(context)) {
            viewModel.initialize()
        } else {
            view!!.findViewById<RentadorListView>(R.id.list_recycler_view)?.showError(getString(R.string.no_internet_connection),
                    R.drawable.ic_cloud_off_black_24dp)
        }
    }

    companion object ToDoFragment {
        /**
         * The fragment takes no arguments, so the factory only calls the constructor.
         */
        fun newInstance(): ToDoActionItemFragment {
            return ToDoActionItemFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).swipeRefreshLayout.setBackgroundColor(resources.getColor
        (R.color.bg_grey))
        this.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView.adapter = adapter
        this.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView.layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView.setHasFixedSize(true)
        this.view!!.findViewById<RentadorListView>(R.id.list_recycler_view).textView.gravity = Gravity.CENTER
        // Listener and observer setup all look up the list view through view!!, so they must run
        // here after inflation, not in onCreate.
        setUpOnRefresh()
        setUpOnRetry()
        setUpForDataObserver()
        init()
        setUpRecyclerViewOnClickListener()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_fragment_activities, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Runs each time the menu is prepared, so these listeners are set again on every call. The
     * menu must contain activity_search, or the !! throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        mSearchActivity = menu?.findItem(R.id.activity_search)
        val searchView = MenuItemCompat.getActionView(mSearchActivity!!) as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Forces the soft keyboard to show whenever the search field gains focus.
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        searchView.setOnCloseListener {
            // Returning true overrides the SearchView's default behaviour of clearing and
            // dismissing the field on close.
            true
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Searches by patient name and stores the query, so a later refresh repeats the same
            // search. Returning false leaves the SearchView's default submit handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.getActionGroupsByPatinetName(query)
                searchQuery = query
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typing alone does nothing; only emptying the field triggers a call. For example,
                // going from "Ann" to "" runs a search with an empty name and resets searchQuery,
                // so the next refresh goes back to initialize.
                if (newText.isEmpty()) {
                    viewModel.getActionGroupsByPatinetName(newText)
                    searchQuery = newText
                }

                return false
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

    private fun setUpForDataObserver() {
        // Observed with the fragment as lifecycle owner, so updates are delivered only while the
        // fragment is at least started. Error shows the message without an icon.
        viewModel.actionItems.observe(this, Observer { when(it) {
            is ToDoListViewModel.ActionItemResponseWrapper.Success -> {
                view!!.findViewById<RentadorListView>(R.id.list_recycler_view).showResults()
                adapter.addItems(true, it.list)
            }
            is ToDoListViewModel.ActionItemResponseWrapper.IsLoading-> {
                view!!.findViewById<RentadorListView>(R.id.list_recycler_view).showLoader()
            }
            is ToDoListViewModel.ActionItemResponseWrapper.Error -> {
                 view!!.findViewById<RentadorListView>(R.id.list_recycler_view).showError(it.message, null)
            }
        }})
    }

    private fun setUpRecyclerViewScrollListener() {
        view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if(!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)
                        && totalItemCount >= offset) {
                    viewModel.getMoreItems(totalItemCount)
                    loading = true
                }
            }
        })
    }

    private fun setUpRecyclerViewOnClickListener() {
        // On each tap, the item at the tapped position is read from the view model's current
        // Success list rather than from the adapter.
        view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView.addOnItemTouchListener(RecyclerTouchListener(activity!!,
                view!!.findViewById<RentadorListView>(R.id.list_recycler_view).recyclerView, object: ClickListener, com.rentador.medicines.helpers.ClickListener {
            override fun onClick(view: View, position: Int) {
                val actionGroup = (viewModel.actionItems.value as ToDoListViewModel.ActionItemResponseWrapper.Success).list[position]
                val contextId = actionGroup?.contextId
                val patientId = actionGroup?.patientId
                val name = actionGroup?.patientName
                // startTime must be non-null, because !! throws otherwise. Once this line has
                // passed, actionGroup is known to be non-null, which is why the following lines
                // drop the safe calls.
                val time = actionGroup?.startTime!!
                val details = actionGroup.locationName
                // If location is missing, these become the text "null" rather than a null value,
                // because toString on a nullable value returns "null".
                val lat = actionGroup.location?.lat.toString()
                val lng = actionGroup.location?.lng.toString()
                val imageUrl = actionGroup.patientImageUrl
                val type = actionGroup.type
                val completionForm = actionGroup.completionFormUrl
                val patientData = PatientData(contextId, patientId, name, time, details, imageUrl, lat, lng, type,
                        completionForm)
                // The PatientData travels as an extra under CaretakerConstants.PATIENTDATA for
                // ActionGroupActivity to read.
                startActivity(Intent(activity, ActionGroupActivity::class.java).putExtra(CaretakerConstants.PATIENTDATA, patientData))
            }

            // Long presses are ignored.
            override fun onLongClick(view: View, position: Int) {
            }

        }))
    }
    
    override fun onResume() {
        super.onResume()
        // Requests the list again on every resume, including after returning from
        // ActionGroupActivity.
        init()
    }
}
