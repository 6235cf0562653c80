/*
 * Shows a user's secondary-vital timeline in a RecyclerView, fed by LiveData from
 * SecondaryVitalsViewModel. onCreate gives the view model the user id from the launching intent,
 * points the floating button at an add-vital bottom sheet and registers the observers. onResume
 * and pull-to-refresh both call refreshData. A successful refresh goes back into the view model
 * through mergeWithData, while lists from timeLineData go to the adapter, either as a first fill
 * or as a DiffUtil update computed off the main thread. Errors replace the list only when the
 * adapter is empty and show as a Snackbar otherwise.
 */
package com.lanridor.caretaker.secondaryVital

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.widget.Toast

import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.timeline.TimeLineAdapter
import com.lanridor.caretaker.timeline.TimeLineResponse
import com.lanridor.caretaker.timeline.TimeLineUIModel

import kotlinx.android.synthetic.main.activity_secondary_vital_list.*
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class SecondaryVitalListActivity : AppCompatActivity() {

    private var loading = false

    private var diffJob: Job? = null

    companion object {
        /**
         * Intent extra key for the user id, read by both the adapter and onCreate.
         */
        const val USER_ID = "com.user.id.secondaryvitallist"
    }

   /**
    * Built on first access, which happens in initializeRecyclerView, so the user id comes from the
    * intent that started the activity.
    */
   internal val adapter: TimeLineAdapter by lazy {
        val userId = intent.getStringExtra(USER_ID)
        TimeLineAdapter(null, userId)
    }

    /**
     * ViewModelProviders scopes this to the activity, so the same instance and its LiveData
     * survive a configuration change.
     */
    private val viewmodel: SecondaryVitalsViewModel by lazy {
        ViewModelProviders.of(this).get(SecondaryVitalsViewModel::class.java)
    }


    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the list reloads after the
     * bottom sheet closes or the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        viewmodel.refreshData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secondary_vital_list)
        setSupportActionBar(secondary_vital_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The click listener reads the extra again when tapped instead of reusing the id passed to
        // initialize.
        intent?.let { currentIntent ->
            viewmodel.initialize(currentIntent.getStringExtra(USER_ID))
            btn_fab.setOnClickListener {
                launchBottomSheet(currentIntent.getStringExtra(USER_ID))
            }
        }

        initializeRecyclerView(seconday_vitals.recyclerView)
        setUpObserver()
        setUpRefreshObserver()
        seconday_vitals.setOnRefreshListener {
            viewmodel.refreshData()
        }

    }


    /**
     * With a null id no sheet opens, and the toast names vitals by the portal's configured
     * nomenclature, falling back to the R.string.vital text when that config or name is null.
     */
    internal fun launchBottomSheet(userId: String?) {
        if (userId != null) {
            val bottomSheetDialogFragment =
                    AddSecondaryVitalsFragment.newInstance(
                            userId,
                            false,
                            true,
                            false)
            bottomSheetDialogFragment.show(supportFragmentManager, bottomSheetDialogFragment.tag)
        } else {
            Utils.showToast(this, getString(R.string.text_vital_sheet_error,
                    viewmodel.internalPortalConfig?.featureNomenclature?.vitals?.name ?: getString(R.string.vital)),
                    Toast.LENGTH_SHORT)
        }

    }

    private fun setUpObserver() {
        // isLoading only turns the refresh spinner on, and Error goes through showError, so a
        // Snackbar is used when items are already listed.
        viewmodel.timeLineData.observe(this, Observer {
            when (it) {
                is TimeLineResponse.Success -> showResults(it.list)
                is TimeLineResponse.Error -> showError(it.message, null)
                is TimeLineResponse.isLoading -> seconday_vitals.setRefreshing(true)
            }
        })
    }

    private fun setUpRefreshObserver() {
        // A successful refresh is not drawn here: the list goes to the view model's mergeWithData
        // instead of the adapter, and the spinner stops on both Success and Error.
        viewmodel.refreshDataHolder.observe(this, Observer {
            when (it) {
                is TimeLineResponse.Success -> {
                    seconday_vitals.setRefreshing(false)
                    viewmodel.mergeWithData(it.list)
                }
                is TimeLineResponse.Error -> {
                    seconday_vitals.setRefreshing(false)
                    showError(it.message, null)
                }
                is TimeLineResponse.isLoading -> seconday_vitals.setRefreshing(true)
            }
        })
    }

    private fun setUpMoreDataObserver() {
        viewmodel.moreitemDataHolder.observe(this, Observer {
            when (it) {
                is TimeLineResponse.Success -> {
                    loading = false
                    viewmodel.addData(it.list)
                }
                is TimeLineResponse.Error -> {
                    loading = false
                    showError(it.message, R.drawable.timeline_icon)
                }
                is TimeLineResponse.isLoading -> {
                    loading = true
                }
            }
        })
    }


    /**
     * Picks the display by adapter size: with 0 items the error view, with its optional image,
     * takes the screen; with items already shown a short Snackbar keeps them visible.
     */
    private fun showError(error: String, image: Int? = null) {
        if (adapter.itemCount == 0)
            seconday_vitals.showError(error, image)
        else
            Snackbar.make(seconday_vitals, error, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * An empty adapter takes the list as is with no diff, and every later list goes through
     * updateTimeLineUIModel.
     */
    private fun showResults(list: List<TimeLineUIModel>) {
        if (adapter.itemCount == 0) {
            adapter.addItems(mObjects = list)
        } else {
            updateTimeLineUIModel(list)
        }
        seconday_vitals.showResults()
    }


    private fun initializeRecyclerView(recyclerView: RecyclerView) {
        adapter.hasStableIds()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = linearLayoutManager
    }

    /**
     * Compares the new list against an ArrayList copy of adapter.items in a background async
     * block, with move detection on. Once the coroutine resumes on the UI thread, the adapter's
     * items are replaced before dispatchUpdatesTo, so the notified positions match the new
     * contents.
     */
    private fun updateTimeLineUIModel(list: List<TimeLineUIModel>) {
        diffJob?.cancel()
        val oldItems = ArrayList(adapter.items)
        diffJob = launch(UI) {
            val diffResult = async {
                val diffCallback = TimeLineUIModelDiffCallback(list, oldItems)
                DiffUtil.calculateDiff(diffCallback, true)
            }.await()
            adapter.addItems(true, list)
            // Keep the scroll position while the diff is applied
            val listState: Parcelable? = seconday_vitals.recyclerView.layoutManager?.onSaveInstanceState()
            diffResult.dispatchUpdatesTo(adapter)
            seconday_vitals.recyclerView.layoutManager?.onRestoreInstanceState(listState)
        }
    }


    private fun setScrollListener() {
        seconday_vitals.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleThreshold = 5
                val totalItemCount = linearLayoutManager.itemCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                }
            }
        })
    }

    /**
     * The toolbar's up arrow finishes the activity, and every item, up arrow included, still goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
