/*
 * Shows the services of one category as a bottom sheet and returns the choice to the host through
 * SelectedServiceListener. The view model publishes ServicesResponse states, which the observer
 * maps to the loader, error or list views. Taps in the adapter go to viewModel.selectService. The
 * done item hands viewModel.getServices() to the host and then closes the sheet.
 */
package com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.rentador.android.views.fragments.RentadorRecyclerView
import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel
import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class CategoryListFragment : BottomSheetDialogFragment() {

  /**
   * Set in onAttach from the host context and used only when the done item is chosen.
   */
  private lateinit var listener: SelectedServiceListener

  private lateinit var serviceListView: RentadorRecyclerView

  /**
   * Scoped to this fragment through ViewModelProviders.of(this), so each access returns the same
   * instance, also across configuration changes.
   */
  internal val viewModel: CategoryServiceListViewModel by lazy {
    ViewModelProviders.of(this)
        .get(CategoryServiceListViewModel::class.java)
  }

  /**
   * Lazy so the callback can reach viewModel; each selection forwards the item and its position to
   * selectService.
   */
  private val adapter by lazy {
    ServiceAdapter(function = {
      selected, pos -> viewModel.selectService(selected, pos)
    })}

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(com.lanridor.caretaker.R.layout.activity_category_service_list_acitivity, container, false)
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    try {
      // A host that does not implement the listener fails this cast with ClassCastException, which
      // the catch below turns into the explanatory error.
      listener = context as SelectedServiceListener
    } catch (e: ClassCastException) {
      throw IllegalStateException(("Activity Should implement the Selected Service Listener"))
    }
  }


  /**
   * Returns true for every item, so each item counts as handled, not only done.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == com.lanridor.caretaker.R.id.menu_done) {
      listener.onSelectedServices(viewModel.getServices())
      dismiss()
    }

    return true
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initRecyclerView(view)
    initToolbar()

    // A category stored by newInstance starts normal loading; otherwise the view model gets the
    // whole bundle to build an error state. Both paths then observe results.
    if (!arguments!!.isEmpty && arguments!!.get(CATEGORY_ID_KEY) != null) {
      val category = arguments!!.getParcelable<Parcelable>(CATEGORY_ID_KEY)
      viewModel.initialize(category!! as CategoryUIModel)
      setupDataObserver()

    } else {
      viewModel.initializeError(arguments!!)
      setupDataObserver()
    }

  }

  private fun initRecyclerView(view: View) {
    serviceListView = view.findViewById(com.lanridor.caretaker.R.id.service_list)
    // Stable ids are set before the adapter is attached, because RecyclerView rejects this change
    // once the adapter has observers.
    adapter.setHasStableIds(true)
    with(serviceListView.recyclerView) {
      layoutManager = LinearLayoutManager(activity)
      this.adapter = this@CategoryListFragment.adapter
    }
  }

  private fun initToolbar() {
    // The title is the name of the category stored under CATEGORY_ID_KEY.
    view!!.findViewById<Toolbar>(com.lanridor.caretaker.R.id.toolbar_service_category).also { toolbar ->
      toolbar.title = (arguments!!.getParcelable<Parcelable>(CATEGORY_ID_KEY)!! as CategoryUIModel).name
    }
    view!!.findViewById<Toolbar>(com.lanridor.caretaker.R.id.toolbar_service_category).inflateMenu(com.lanridor.caretaker.R.menu.action_menu)
    // Done passes the view model's category to the host and closes the sheet, and every click is
    // reported as consumed.
    view!!.findViewById<Toolbar>(com.lanridor.caretaker.R.id.toolbar_service_category).setOnMenuItemClickListener {
      if (it.itemId == com.lanridor.caretaker.R.id.menu_done) {
        listener.onSelectedServices(viewModel.getServices())
        dismiss()
      }

      return@setOnMenuItemClickListener true
    }
  }

  private fun setupDataObserver() {
    // The fragment is the lifecycle owner, so updates arrive only while it is started and stop
    // when it is destroyed.
    viewModel.results.observe(this, Observer<ServicesResponse> {
      when (it) {
        is ServicesResponse.Success -> {
          addData(it.list)
          serviceListView.showResults()
        }
        is ServicesResponse.Error -> {
          serviceListView.showError(it.message, com.lanridor.caretaker.R.drawable.ic_cloud_off_black_24dp)
        }
        is ServicesResponse.IsLoading -> {
          serviceListView.showLoader(loadingMessage = getString(com.lanridor.caretaker.R.string.loading_services))
        }
      }
    })
  }

  private fun addData(newList: ArrayList<ServiceUIModel>) {
    // An empty adapter takes the first list directly; once it holds items, later lists go through
    // a diff so only changed rows update.
    if (adapter.itemCount > 0) {
      updateServiceList(newList)
    } else {
      adapter.addItems(false, newList)
    }
  }

  private fun updateServiceList(list: ArrayList<ServiceUIModel>) {
    updateServicesWithNewOne(list)
  }

  // Applies the diff while keeping the list's scroll position.
  private fun updateServicesWithNewOne(list: ArrayList<ServiceUIModel>) {
    launch(UI) {
      // The current items are copied first, so the diff compares against the list as it was before
      // addItems runs.
      val diffCallback = ServiceDiffCallback(list, ArrayList(adapter.items))
      val diffResult = DiffUtil.calculateDiff(diffCallback, true)
      adapter.addItems(true,list)
      val recyclerViewState =  serviceListView.recyclerView.layoutManager?.onSaveInstanceState()
      diffResult.dispatchUpdatesTo(adapter)
      serviceListView.recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }
  }


  interface SelectedServiceListener {
    fun onSelectedServices(model: CategoryUIModel)
  }

  companion object {

    /**
     * Bundle key under which newInstance stores the category and from which onViewCreated and
     * initToolbar read it.
     */
    const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY_CONTACTS"

    fun newInstance(category: CategoryUIModel): CategoryListFragment {
      val fragment = CategoryListFragment()
      val bundle = Bundle()
      bundle.putParcelable(CATEGORY_ID_KEY, category)
      fragment.arguments = bundle
      return fragment
    }
  }

}
