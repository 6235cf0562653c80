/*
 * Shows the services of one category in a bottom sheet and hands the chosen result to the hosting
 * context. newInstance stores the category and token in the arguments. onAttach binds the host as
 * listener, and onViewCreated builds the list and toolbar, starts the view model and observes its
 * results. Item clicks go to the view model, and the toolbar's done action passes the view model's
 * services to the listener and closes the sheet.
 */
package com.rentador.appointments.requestAppointment.categoryServiceList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.rentador.android.views.fragments.RentadorRecyclerView
import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.model.CategoryUIModel
import com.rentador.appointments.requestAppointment.model.ServiceUIModel

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class CategoryListFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so the same instance is returned for its lifetime and survives
     * configuration changes.
     */
    internal val viewModel: CategoryServiceListViewModel by lazy {
        ViewModelProviders.of(this).get(CategoryServiceListViewModel::class.java)
    }

    /**
     * Assigned in onAttach, which runs before any view is created, so the done handlers can rely
     * on it.
     */
    private lateinit var listener: SelectedServiceListener
    private lateinit var serviceListView: RentadorRecyclerView

    /**
     * Each click forwards the item and its adapter position to the view model, which holds the
     * selection.
     */
    private val adapter by lazy {
        ServiceAdapter(null, { clicked, position -> viewModel.selectService(clicked, position) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            listener.onSelectedServices(viewModel.getServices())
            dismiss()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initRecyclerView(view)
        initToolbar()

        // Loading needs both the category and the token. Without them the whole bundle goes to the
        // view model to report an error. The observer is attached in both cases, so that state
        // still reaches the screen.
        if (arguments!!.isEmpty.not() && arguments!!.get(CATEGORY_ID_KEY) != null && arguments!!.get(TOKEN_KEY) != null) {
            viewModel.initialize(arguments!!.getString(TOKEN_KEY)!!,
                    arguments!!.getParcelable(CATEGORY_ID_KEY)!!)
            setupDataObserver()
        } else {
            viewModel.initializeError(arguments!!)
            setupDataObserver()
        }
    }


    private fun initRecyclerView(view: View) {
        serviceListView = view.findViewById(R.id.service_list)
        adapter.setHasStableIds(true)
        serviceListView.recyclerView.layoutManager = LinearLayoutManager(activity)
        serviceListView.recyclerView.adapter = adapter
    }

    private fun initToolbar() {
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar_service_category)
        // The title comes from the category that newInstance stored in the arguments.
        toolbar.title = (arguments!!.getParcelable(CATEGORY_ID_KEY) as CategoryUIModel).name
        view!!.findViewById<Toolbar>(R.id.toolbar_service_category).inflateMenu(R.menu.action_menu)
        view!!.findViewById<Toolbar>(R.id.toolbar_service_category).setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_done) {
                listener.onSelectedServices(viewModel.getServices())
                dismiss()
            }
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_category_service_list_acitivity, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here rather than at the first tap
            // on done.
            listener = context as SelectedServiceListener
        } catch (castException: ClassCastException) {
            throw IllegalStateException("Activity Should implement the Selected Service Listener")
        }
    }


    private fun setupDataObserver() {

        // Tied to the fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.results.observe(this, Observer {
            when (it) {
                is ServicesResponse.Success -> {
                    addData(it.list)
                    serviceListView.showResults()
                }
                is ServicesResponse.Error -> {
                    serviceListView.showError(it.message, R.drawable.ic_cloud_off_black_24dp)
                }
                is ServicesResponse.IsLoading -> {
                    serviceListView.showLoader(loadingMessage = getString(R.string.loading_services))
                }
            }
        })
    }


    private fun addData(newList: ArrayList<ServiceUIModel>) {
        // The first result fills an empty adapter directly, and later results are diffed so only
        // changed rows update. For example, a first list of 5 adds 5 rows, and a later list with
        // one more service inserts one row.
        if (adapter.itemCount > 0) {
            updateServiceList(newList)
        } else adapter.addItems(false, newList)
    }

    private fun updateServiceList(list: ArrayList<ServiceUIModel>) {
        updateServicesWithNewOne(list)
    }

    private fun updateServicesWithNewOne(list: ArrayList<ServiceUIModel>) {
        launch(UI) {
            // The callback gets the incoming list and a copy of the current items, which stays
            // fixed while addItems swaps in the new list. Passing true makes DiffUtil detect moved
            // items.
            val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(ServiceDiffCallback(list, ArrayList(adapter.items)), true)
            adapter.addItems(true, list)
            // Keep the scroll position while the diff is dispatched
            val state = serviceListView.recyclerView.layoutManager?.onSaveInstanceState()
            result.dispatchUpdatesTo(adapter)
            serviceListView.recyclerView.layoutManager?.onRestoreInstanceState(state)
        }
    }


    companion object {

        const val TOKEN_KEY = "TOKEN_KEY_CONTACTS"
        const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY_CONTACTS"

        /**
         * Stores the category and token under the keys that onViewCreated checks before loading.
         */
        fun newInstance(category: CategoryUIModel, token: String): CategoryListFragment {
            val fragment = CategoryListFragment()

            val bundle = Bundle()

            bundle.putParcelable(CATEGORY_ID_KEY, category)
            bundle.putString(TOKEN_KEY, token)

            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The hosting context must implement this, which onAttach enforces.
     */
    interface SelectedServiceListener {
        fun onSelectedServices(model: CategoryUIModel)
    }
}
