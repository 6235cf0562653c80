/*
 * Shows a patient's prescriptions in a list backed by PrescriptionViewModel. On view creation it
 * attaches the adapter, starts observing the view model's response, shows a loader, and
 * initializes the view model with ids and a token read from the activity intent, but only when the
 * device is online. Success responses fill or update the adapter, and Error responses show their
 * message. Pull to refresh fetches again through the same connectivity check, and tapping a row
 * asks the view model for the detail at that position.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.base_packages.MedicineBaseListFragment
import com.rentador.medicines.helpers.ClickListener
import com.rentador.medicines.helpers.ConnectivityStatus
import com.rentador.medicines.helpers.RecyclerTouchListener

class PrescriptionFragmentMedicine : MedicineBaseListFragment() {

    /**
     * Read lazily on first use, so the fragment must be attached by then; the !! throws when there
     * is no activity or intent.
     */
    private val userId: String by lazy {
        activity?.intent!!.getStringExtra("com.lanridor.medicineLibrary.user_id")
    }
    private val token: String by lazy {
        activity?.intent!!.getStringExtra("com.lanridor.meicineLibrary.token")
    }
    private val assignerId: String by lazy {
        activity?.intent!!.getStringExtra("ASSIGNERID")
    }

    /**
     * Scoped to this fragment, so the view model is kept for the fragment's lifetime rather than
     * the activity's.
     */
    private val viewModel: PrescriptionViewModel by lazy {
        ViewModelProviders.of(this).get(PrescriptionViewModel::class.java)
    }

    private val prescriptionRecyclerAdapterMedicine: PrescriptionRecyclerAdapterMedicine

    /**
     * Created once per fragment instance with null data, so the same adapter is reattached if the
     * view is rebuilt.
     */
    init {
        prescriptionRecyclerAdapterMedicine = PrescriptionRecyclerAdapterMedicine(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.medicine_base_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure during setup, including a detached activity, is printed and shown as an
        // error in place of the data.
        try {

            initViews(view)
            initRecyclerView()
            initializeDataObserver()

            showLoader()
            // The initial load goes through initialize with the assigner id; offline, an error
            // replaces the loader instead.
            getData(userId, { mUserId: String, token: String ->
                viewModel.initialize(mUserId, assignerId, token)
            })

            setUpRecyclerViewClickListener()

        } catch (e: Exception) {
            e.printStackTrace()
            showError(view.context.getString(R.string.something_wrong), R.drawable.ic_prescription)
        }
    }

    private fun initializeDataObserver(){
        // Observes with the fragment view as lifecycle owner, so updates stop once this view is
        // gone.
        viewModel.prescriptionResponse.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PrescriptionListResponse.Success -> showResults(it.list as ArrayList<Prescription>)
                is PrescriptionListResponse.Error -> {
                    showError(it.message,R.drawable.ic_prescription)
                }
            }
        })
    }

    private fun setUpRecyclerViewClickListener(){
        val listener: ClickListener = object : ClickListener {
            override fun onClick(view: View, position: Int) {
                // The raw adapter position is handed to the view model, which looks up the row
                // itself.
                viewModel.getDetail(position,activity ?: throw NullPointerException())
            }

            override fun onLongClick(view: View, position: Int) {
            }
        }
        recyclerView.addOnItemTouchListener(RecyclerTouchListener(activity ?: throw NullPointerException(), recyclerView, listener))
    }

    /**
     * Refresh calls getData on the view model rather than initialize, passing only the user id and
     * token.
     */
    override fun onRefresh() {
        showPullToRefresh()
        getData(userId, { userid: String, token: String ->
            viewModel.getData(userid, token)
        })
    }

    /**
     * An empty adapter gets the items added; once it holds rows, updateList replaces them, e.g. a
     * refresh returning 5 rows while 3 are shown goes through updateList.
     */
    private fun showResults(results: ArrayList<Prescription>){
        if (prescriptionRecyclerAdapterMedicine.itemCount > 0)
            prescriptionRecyclerAdapterMedicine.updateList(results)
        else
            prescriptionRecyclerAdapterMedicine.addItems(false, results)

        showResults()
    }

    private fun initRecyclerView() {
        recyclerView.adapter = prescriptionRecyclerAdapterMedicine
    }

    /**
     * With no activity, isOnline is null and a NullPointerException is thrown; onViewCreated
     * catches it and shows the generic error, but onRefresh does not catch it.
     */
    private fun getData(userId: String, function: (String, String) -> Unit) {
        val isOnline = activity?.let { ConnectivityStatus.isOnline(it) }
        if (isOnline == null)
            throw NullPointerException()
        if (isOnline) {
            // The token comes from the intent-backed field, while the user id comes from the
            // caller's argument.
            function(userId, token)
        } else {
            showError(getString(R.string.no_internet), R.drawable.ic_cloud_off_black_24dp)
        }
    }
}
