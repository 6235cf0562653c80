/*
 * Shows a patient's medicines as a paged list, asking an activity-scoped view model for pages and
 * drawing whatever its live data pushes back. The offset field drives paging: at zero the
 * adapter's rows are replaced, above zero each page is appended, and refresh, pull-to-refresh and
 * a finished discontinue set it back to zero. A scroll listener on the enclosing nested scroll
 * view asks for the next page at the bottom. Row taps come back as edit, which starts the add/edit
 * screen, or discontinue, which collects a reason and hands the changed row to the view model.
 */
package com.rentador.medicines.patientMEDICINES

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.ViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout

import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.base_packages.MedicineBaseListFragment
import com.rentador.medicines.helpers.ConnectivityStatus
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.helpers.MedicineUtils

import timber.log.Timber

/**
 * Passed as the adapter's action listener, so row edit and discontinue taps come back here with
 * the row position.
 */
class MedicineFragment : MedicineBaseListFragment(), MedicinesAdapter.MedicineActionsListener {

  /**
   * Scoped to the activity, not the fragment, so data, filter and discontinue status outlive a
   * recreated view; the fragment must be attached when this is first read.
   */
  private val viewModel: MedicineViewModel by lazy {
    ViewModelProviders.of(activity!!).get(MedicineViewModel::class.java)
  }

  /**
   * Built with the fragment, so the edit and discontinue permissions are read from the library
   * settings once, at construction.
   */
  private val adapter: MedicinesAdapter = MedicinesAdapter(null, this,
          MedicinesLibrary.medicineSettings.canDiscontinueMedicine,
          MedicinesLibrary.medicineSettings.canEditMedicine,
          null)
  /**
   * Page size for each request; the scroll listener advances offset by a literal 20, so the two
   * must stay equal or pages overlap or skip rows.
   */
  private var limit = 20
  /**
   * Set when a next-page request goes out and cleared on success, so repeated scroll events at the
   * bottom do not send duplicate requests.
   */
  private var loading: Boolean = false
  private var visibleThreshold = 5
  private var lastVisibleItem = 0
  private var totalItemCount: Int = 0
  /**
   * Index of the first row of the page being loaded; showData reads it to choose between replacing
   * and appending.
   */
  private var offset = 0
  /**
   * Total reported by the last success; a further page is requested only while offset stays below
   * it.
   */
  private var totalMedicinesCount = 0
  /**
   * Captured in onPrepareOptionsMenu and made visible once data arrives.
   */
  var filterItem: MenuItem? = null
  val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This adds the menu inflate callback
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
          inflater: LayoutInflater, container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.medicine_base_list_view, container, false)
    setHasOptionsMenu(true)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Order matters: the recycler needs its adapter before a result can be shown, and assignerId
    // is copied to the adapter before rows bind.
    initViews(view)
    initRecyclerView()
    showLoader()
    adapter.assignerId = viewModel.assignerId
    getData()
    setScrollListener()
    // Observing after getData still gets the result, because live data replays its latest value to
    // a new observer.
    setUpDataObserver()
  }

  private fun setUpDataObserver() {
    // Tied to the view's lifecycle, so callbacks stop when the view is destroyed and never touch a
    // stale recycler.
    viewModel.data.observe(viewLifecycleOwner, Observer { result ->
      when (result) {
        is MedicineAdherenceData.Success -> {
          // Clears the paging guard so the next bottom-of-scroll can request another page.
          loading = false
          totalMedicinesCount = result.totalCount
          showData(result.list)
        }

        is MedicineAdherenceData.Error -> {
          showError(result.message, R.drawable.ic_no_medicines)
        }
      }
    })

    // Loading reuses the list loader; on success the list reloads from the first page so the
    // discontinued row shows its new state.
    viewModel.discontinueStatus.observe(viewLifecycleOwner, Observer { status ->
      when (status) {
        is MedicineDiscontinueStatus.Loading -> showLoader()
        is MedicineDiscontinueStatus.Sucess -> {
          MedicineUtils.showSnackBar(recyclerView as View, context!!, getString(R.string.text_discontinued), -1)
          refreshList()
          // Handled once: a view made again later does not show it again.
          viewModel.discontinueStatus.value = null
        }
        is MedicineDiscontinueStatus.Error -> {
          MedicineUtils.showSnackBar(recyclerView as View, context!!, getString(R.string.something_wrong), -1)
          // On failure nothing reloads; the existing rows are shown again in place of the loader.
          showResults()
          viewModel.discontinueStatus.value = null
        }
      }
    })
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    inflater?.inflate(R.menu.menu_filter_medicines, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    if (item != null && item.itemId == R.id.filter_medicines) {
      showFilterDialog()
    }
    // True is returned for every item, not only the filter item.
    return true
  }

  private fun showFilterDialog() {
    // Built fresh on each tap, with boxes cleared and then ticked from the view model's filter
    // set, so it shows the filter last applied.
    val filterDialog = Dialog(context)
    filterDialog.setContentView(R.layout.row_filter_medicine)

    val isActive = filterDialog.findViewById<CheckBox>(R.id.medicine_filter_active)
    val isExpired = filterDialog.findViewById<CheckBox>(R.id.medicine_filter_expired)
    val isDiscontinued = filterDialog.findViewById<CheckBox>(R.id.medicine_filter_discontinued)

    isActive.isChecked = false
    isExpired.isChecked = false
    isDiscontinued.isChecked = false

    for (filter in viewModel.filter) {
      when (filter) {
        FilterEnum.ACTIVE -> isActive.isChecked = true
        FilterEnum.EXPIRED -> isExpired.isChecked = true
        FilterEnum.DISCONTINUED -> isDiscontinued.isChecked = true
      }
    }
    val dialogApply = filterDialog.findViewById<Button>(R.id.apply_filter_medicine)
    val dialogCancel = filterDialog.findViewById<Button>(R.id.cancel_filter_medicine)

    // The set is emptied here, and Apply refills it from the ticked boxes.
    viewModel.filter.clear()
    dialogApply.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if(isActive.isChecked)
        {
          viewModel.filter.add(FilterEnum.ACTIVE)
        }

        if(isExpired.isChecked)
        {
          viewModel.filter.add(FilterEnum.EXPIRED)
        }
        if(isDiscontinued.isChecked)
        {
          viewModel.filter.add(FilterEnum.DISCONTINUED)
        }
        // Past the first page the list holds several pages, so it loads again from the first,
        // which the filter then replaces the rows with.
        if (offset == 0) viewModel.applyFilter() else refreshList()
        filterDialog.dismiss()
      }
    })
    dialogCancel.setOnClickListener(object : View.OnClickListener{
      override fun onClick(view: View?) {
        filterDialog.dismiss()
      }
    })
    filterDialog.show()
    filterDialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
  }

  private fun showData(list: List<MedicineAdherenceModel>) {
    filterItem?.isVisible = true
    // Offset 0 passes true so the adapter's list is replaced; any later page passes false and is
    // appended.
    if (offset == 0) {
      adapter.addItemstoList(true, list.toMutableList())
    } else {
      adapter.addItemstoList(false, list.toMutableList())
    }

    // An empty later page only marks the end, so the empty state shows just when the first page
    // has no rows.
    if (list.isEmpty() && offset == 0) {
      showError(getString(R.string.no_medicine_found), null)
    } else {
      showResults()
    }
  }

  override fun editMedicine(position: Int) {
    // The row is mapped to the UI model and sent as a Parcelable, together with its position and
    // the view model's token, patient and assigner ids.
    val medData = adapter.getItem(position)
    val medicineUIModel = medicineAdherenceToUIModelMapper(medData)
    startActivityForResult(Intent(context, NewAddMedicineActivity::class.java)
            .putExtra("com.lanridor.meicineLibrary.token", viewModel.xToken)
            .putExtra("com.lanridor.medicineLibrary.user_id", viewModel.patientId)
            .putExtra("ASSIGNERID", viewModel.assignerId)
            .putExtra("MEDICINEMODE", MedConstants.EDITMEDICINE)
            .putExtra("MEDICINEDATA", medicineUIModel as Parcelable)
            .putExtra("MEDICINELISTMODE", false)
            .putExtra("MEDICINE_POSITION", position),
            MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
  }

  override fun discontinueMedicine(position: Int) {
    showDiscontinueDialog(position)
  }

  /**
   * The layout's own OK and Cancel buttons are used instead of the builder's buttons, so the
   * dialog stays open while the reason is empty.
   */
  private fun showDiscontinueDialog(position: Int) {
    val layoutInflater = LayoutInflater.from(context)
    val alertLayout = layoutInflater.inflate(R.layout.dialog_discontinue_reason, null)

    val edtReason = alertLayout.findViewById<EditText>(R.id.edt_discontinueReason)
    val btnOk = alertLayout.findViewById<Button>(R.id.btn_dialogOk)
    val btnCancel = alertLayout.findViewById<Button>(R.id.btn_dialogCancel)

    val alert = android.app.AlertDialog.Builder(context)
    alert.setTitle(context?.getString(R.string.text_discontinue))
    alert.setView(alertLayout)
    alert.setCancelable(true)
    val dialog = alert.create()


    edtReason.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(p0: Editable?) {

      }

      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Removes the empty-reason error as soon as anything is typed.
        if (char != null && char.isNotEmpty()) edtReason.error = null
      }

    })

    btnOk.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // A reason is required; an empty field shows an error and leaves the dialog open.
        if (edtReason.text == null || edtReason.text.isEmpty()) {
          edtReason.error = getString(R.string.medicine_dsicontinued_reason_error)
        } else {
          val discontinueReason = edtReason.text.toString()
          val medicine = adapter.getItem(position)
          // The row's model is changed in place with who discontinued it, why, and today's time in
          // milliseconds as a string, before it goes to the view model.
          medicine.discontinuedBy = viewModel.assignerId
          medicine.reasonToDiscontinue = discontinueReason
          medicine.discontinuedOn = DateHelper.getTodayInMills().toString()
          // The outcome comes back through discontinueStatus, observed in setUpDataObserver.
          viewModel.discontinueMedicine(adapter.getItem(position))
          dialog.dismiss()
        }
      }
    })
    btnCancel.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        dialog.cancel()
      }
    })
    dialog.show()
  }

  private fun initRecyclerView() {
    recyclerView?.layoutManager = linearLayoutManager
    recyclerView?.adapter = adapter
  }

  override fun onPrepareOptionsMenu(menu: Menu?) {
    // Stored so showData can reveal the filter item once rows arrive.
    filterItem = menu?.findItem(R.id.filter_medicines)
  }

  fun refreshList() {
    // With offset back at 0, the next success replaces the adapter's rows rather than appending.
    offset = 0
    getData()
  }

  private fun setScrollListener() {
    // Nested scrolling is turned off so the enclosing nested scroll view does the scrolling, and
    // paging watches that outer view rather than the recycler.
    ViewCompat.setNestedScrollingEnabled(recyclerView as View, false)
    val viewTreeObserver = requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.viewTreeObserver
    if (viewTreeObserver != null) {
      viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {

          // The scroll view's last child is its content; diff is how far that content's bottom
          // lies below the visible bottom, e.g. bottom 2400, height 1600 and scrollY 800 give 0,
          // meaning the end is reached.
          val view = requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.getChildAt(requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.childCount - 1)
          Timber.d("Count==============" + requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.childCount)
          val diff = view!!.bottom - (requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.height + requireView().findViewById<NestedScrollView>(R.id.scrollVw_medicines)!!.scrollY)

          Timber.d("diff==============$diff")
          // Fires only at exactly the bottom and only while no page request is outstanding.
          if (diff == 0 && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
            // Offset moves one page before the check; with 45 medicines, offsets 20 and 40 request
            // pages and 60 sends nothing.
            offset += 20
            if (offset < totalMedicinesCount) {
              viewModel.getMedicines(offset, limit)
              // Stays true until a success arrives and clears it.
              loading = true
            }
          }
        }

      })
    }
  }

  override fun onRefresh() {
    // Same reload as refreshList, but it shows the base class's pull-to-refresh state instead of
    // the full loader.
    showPullToRefresh()
    offset = 0
    getData()
  }

  private fun getData() {
    // Without an attached activity or a connection, no request is sent and the offline error is
    // shown; offset and loading stay as they were.
    if (activity != null && ConnectivityStatus.isOnline(activity as Context)) {
      viewModel.getMedicines(offset, limit)
    } else {
      showError(getString(R.string.no_internet), R.drawable.ic_cloud_off_black_24dp)
    }
  }
}
