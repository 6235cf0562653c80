/*
 * Shows one patient's home screen as a list of cards in a RecyclerView, fed by a
 * PatientProfileViewModel shared through the host activity. The patient id arrives in the
 * arguments and is read in onCreateView, before onViewCreated first touches the lazy adapter,
 * which needs it. onViewCreated then registers three observers: one delegates whole responses to
 * HomeFragmentSetUpResponseDataObserverClosure, and the other two swap individual cards in
 * cardDataList in place. onResume asks for fresh card data only once isInitialDataLoaded is true.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.facebook.shimmer.ShimmerFrameLayout
import com.lanridor.caretaker.Constants
import com.lanridor.caretaker.R
import com.lanridor.caretaker.profile.PatientProfileViewModel
import com.lanridor.caretaker.profile.PatientProfileViewModel.LatestVitalsDataResponse
import com.lanridor.caretaker.profile.PatientProfileViewModel.ProfileSummaryDataResponse

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class HomeFragment : Fragment() {

    companion object {
        private const val PATIENT_ID_KEY = "PATIENT_ID"
        /**
         * The id is stored under PATIENT_ID_KEY, which readBundle reads back when the view is
         * created.
         */
        fun newInstance(id: String) = HomeFragment().apply {
            arguments = Bundle().apply {
                putString(PATIENT_ID_KEY, id)
            }
        }
    }

    /**
     * Stays null until readBundle runs; the adapter's lazy initializer dereferences it with !!, so
     * the adapter must not be touched before onCreateView.
     */
    internal var patientId: String? = null
    internal var isInitialDataLoaded = false
    /**
     * The adapter holds this same list, so any change here shows on screen only after a notify
     * call.
     */
    internal val cardDataList: MutableList<HomeUIModel> = mutableListOf()
    internal val viewModel: PatientProfileViewModel by lazy {
        // Scoping to the activity means every caller using the same activity gets the same view
        // model instance; this throws if the fragment is detached.
        ViewModelProviders.of(activity!!).get(PatientProfileViewModel::class.java)
    }
    internal val adapter by lazy {
        HomeAdapter(context!!, patientId!!, cardDataList)
    }

    override fun onResume() {
        super.onResume()
        // The first resume, before the initial load has been flagged, triggers no request.
        patientId?.apply {
            if (isInitialDataLoaded) {
                viewModel.getCardData()
            }
        }
    }

    private fun readBundle(bundle: Bundle?) {
        bundle?.let {
            patientId = bundle.getString(PATIENT_ID_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.rv_fragment_home, container, false)
        rootView?.findViewById<Button>(com.mia_rentador.caretaker.R.id.btn_view_summary)
        // Must happen here, because onViewCreated builds the adapter, which requires a non-null
        // patientId.
        readBundle(this@HomeFragment.arguments)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclVw_homeCards).apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            adapter = this@HomeFragment.adapter
            isNestedScrollingEnabled = false
        }
        // Each observer uses the fragment as lifecycle owner, so updates arrive only while it is
        // at least started.
        setUpResponseDataObserver()
        setUpLatestVitalsDataObserver()
        setUpProfileSummaryDataObserver()
    }

    private fun setUpLatestVitalsDataObserver() {
        viewModel.latestVitalsData.observe(this, Observer {
            it?.apply {
                if (this is LatestVitalsDataResponse.Success) {
                    launch(UI) {
                        try {
                            // replace the card of view type 5 with the latest vitals
                            cardDataList.forEachIndexed { index, it ->
                                if (it.viewType == Constants.TYPE_VITALS) {
                                    // Every card with this view type is replaced, and notify runs
                                    // once per match: two vitals cards would both get the same
                                    // object and two refreshes.
                                    cardDataList[index] = latestVitalsResponse
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        } catch (e: Exception) {
                            // Failures are printed and swallowed, leaving the list as it was up to
                            // the failing card.
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    private fun setUpProfileSummaryDataObserver() {
        viewModel.profileSummaryData.observe(this, Observer {
            it?.apply {
                if (this is ProfileSummaryDataResponse.Success) {
                    launch(UI) {
                        try {
                            // replace the card of view type 1 with the care plan data
                            cardDataList.forEachIndexed { index, it ->
                                if (it.viewType == Constants.TYPE_CAREPLAN_OVERVIEW) {
                                    cardDataList[index] = carePlanData
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    private fun setUpResponseDataObserver() {
        // Handling of full responses lives in a separate observer class, which receives this
        // fragment.
        viewModel.response.observe(this, HomeFragmentSetUpResponseDataObserverClosure(this))
    }

    internal fun startShimmer() {
        // Does nothing when no view exists, before the view is created or after it is destroyed.
        view?.apply {
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.startShimmerAnimation()
            // The list is hidden while the placeholder animation plays; stopShimmer reverses both
            // visibilities.
            findViewById<RecyclerView>(R.id.recyclVw_homeCards)?.visibility = android.view.View.GONE
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility = android.view.View.VISIBLE
        }
    }

    internal fun stopShimmer() {
        view?.apply {
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.stopShimmerAnimation()
            findViewById<RecyclerView>(R.id.recyclVw_homeCards)?.visibility = android.view.View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility = android.view.View.GONE
        }
    }

    internal fun insertCardItem(cardItem: HomeUIModel) {
        // Appends without notifying the adapter; callers are expected to arrange and refresh
        // afterwards.
        cardDataList.add(cardItem)
    }
    internal fun arrangeCards() {
        // Lists of zero or one card are left as they are.
        if (cardDataList.size > 1) {
            // Sorts by ascending viewType, so types 5, 1, 3 become 1, 3, 5; the sort is stable, so
            // equal types keep insertion order.
            cardDataList.sortWith(Comparator { card1, card2 -> compareValues(card1.viewType, card2.viewType) })
        }
    }
}
