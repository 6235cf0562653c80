/*
 * Searches a medicine catalogue by name and hands the chosen medicine to NewAddMedicineActivity,
 * then passes that screen's result back to whoever opened this one. Typed text goes through an Rx
 * chain into searchObserver, which asks the view model to search. Results come back through the
 * view model's LiveData, which fills the adapter and switches the visible layouts. A tapped
 * suggestion opens the add screen with this screen's intent extras. Its reply arrives in
 * onActivityResult, which copies MEDICINEDATA into this activity's own result and finishes.
 */
package com.rentador.medicines.search_medicines

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MenuItem
import android.view.View

import client.medicines.models.Medicine

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.helpers.MedConstants
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_search_medicines.*

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class SearchMedicinesActivity : AppCompatActivity(), MedicineSuggestionAdapterMedicine.SuggestionClickListener {

    /**
     * These extras are read lazily from the launching intent and only forwarded to the add screen,
     * so they are null if the caller left them out.
     */
    private val token by lazy { intent.getStringExtra(MedConstants.TOKEN_KEY) }
    private val patientId by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_id") }
    private val assignerId by lazy { intent.getStringExtra("ASSIGNERID") }
    private val shouldReturnList by lazy { intent.getBooleanExtra("SEARCHMEDLIST`", false) }
    /**
     * ViewModelProviders scopes the view model to this activity, so it outlives configuration
     * changes.
     */
    internal val viewModel by lazy { ViewModelProviders.of(this).get(SearchMedicinesViewModel::class.java) }
    /**
     * Starts with no items; it is only filled by addItems when a Success response arrives.
     */
    private val medSearchAdapter by lazy { MedicineSuggestionAdapterMedicine(objects = null, listener = this) }
    private val medSelectedAdapter by lazy { MedicineSuggestionAdapterMedicine(objects = null, listener = this) }
    /**
     * Set in onCreate from MEDICINELISTMODE and passed on to the add screen under the same key.
     */
    private var isMedicineList:Boolean=false

    /**
     * The position indexes medSearchAdapter, which is the only adapter attached to the list. The
     * request code comes from the caller's MED_REQUEST_CODE extra and defaults to
     * REQUESTCODE_ADD_MEDICINE. That code decides which branch of onActivityResult handles the
     * reply.
     */
    override fun navigateToMedicinePage(position: Int, context: Context) {
        Log.e("CLICKED", "" + position);
        var mSelectedMedicine: Medicine?;
        mSelectedMedicine = medSearchAdapter.getItem(position)

        val addMedIntent = Intent(this, NewAddMedicineActivity::class.java)
                .putExtra(MedConstants.TOKEN_KEY, token)
                .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                .putExtra("ASSIGNERID", assignerId)
                .putExtra("SELECTEDMEDICINENAME", mSelectedMedicine.name)
                .putExtra("SELECTEDMEDICINEID", mSelectedMedicine.id)
                .putExtra(MedConstants.TOKEN_KEY, intent.getStringExtra(MedConstants.TOKEN_KEY))
                .putExtra("CAREPLAN_END_DATE", intent.getLongExtra("CAREPLAN_END_DATE", 0))
                .putExtra("MEDICINEMODE", MedConstants.ADDMEDICINE)
                .putExtra("MEDICINELISTMODE", isMedicineList)



        this.startActivityForResult(addMedIntent, intent.getIntExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_MEDICINE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_medicines)
        setSupportActionBar(toolbar_medSearch)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model gets the token before setUpSearch runs, so the first query reaches an
        // initialised view model.
        viewModel.initialize(intent.getStringExtra(MedConstants.TOKEN_KEY))
        this.isMedicineList=intent.getBooleanExtra("MEDICINELISTMODE",false)
        initRecyclerView()
        initSearchResultObserver()
        setUpSearch()
    }

    private fun setUpSearch() {
        // For example, "pa" is dropped, while "par" passes the length filter. Keystrokes less than
        // 200 ms apart collapse into one emission of the latest text.
        RxTextView.textChanges(edt_medSearch)
                // only search once more than two characters have been typed
                .filter { it.length > 2 }
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver)
    }

    private fun initRecyclerView() {
        rcVw_medSearchList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcVw_medSearchList.isNestedScrollingEnabled = false
        rcVw_medSearchList.adapter = medSearchAdapter
    }

    /**
     * onNext is delivered on an io thread because of observeOn, which is why the view change
     * inside it is posted with runOnUiThread.
     */
    private val searchObserver = object : Observer<CharSequence> {
        override fun onError(e: Throwable?) {
            showError()
            e?.printStackTrace()
        }

        override fun onNext(query: CharSequence) {
            try {
                runOnUiThread {
                    showLoader()
                }
                viewModel.searchMedicine(query.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCompleted() {
        }
    }

    private fun initSearchResultObserver() {
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        viewModel.mSearchResults.observe(this, android.arch.lifecycle.Observer {

            if (it is SearchMedicinesViewModel.SearchResponse.Success) {
                // The whole result list is handed to the adapter and then redrawn with
                // notifyDataSetChanged.
                medSearchAdapter.addItems(list = it.list)
                medSearchAdapter.notifyDataSetChanged()
                showSearchResults()
            } else if (it is SearchMedicinesViewModel.SearchResponse.Error) {
                showError()
            }
        })
    }

    /**
     * Keeps the results container visible but swaps the list for the progress bar while a query
     * runs.
     */
    fun showLoader() {
        lyt_noMedResults.visibility = View.GONE
        lyt_medicineResultsContent.visibility = View.VISIBLE
        progress_medSearch.visibility = View.VISIBLE
        rcVw_medSearchList.visibility = View.GONE
    }

    private fun showSearchResults() {
        lyt_noMedResults.visibility = View.GONE
        lyt_medicineResultsContent.visibility = View.VISIBLE
        progress_medSearch.visibility = View.GONE
        rcVw_medSearchList.visibility = View.VISIBLE
    }

    /**
     * Hides the whole results container, including the progress bar, and shows the no-results
     * layout.
     */
    fun showError() {
        lyt_noMedResults.visibility = View.VISIBLE
        lyt_medicineResultsContent.visibility = View.GONE

    }

    /**
     * Pressing the toolbar's up arrow closes this screen instead of navigating to a parent
     * activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A cancelled add screen closes this screen too, and no result is set here. The request-code
     * branches below then still run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_CANCELED) {
            finish()
        }

        if (requestCode == MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    var intent: Intent = Intent()
                    // Builds a fresh result intent holding only MEDICINEDATA and, when present,
                    // MEDICINE_POSITION.
                    intent.putExtra("MEDICINEDATA", data.getParcelableExtra<Parcelable>("MEDICINEDATA"))
                    if (data.hasExtra("MEDICINE_POSITION")) {
                        var position = data.getIntExtra("MEDICINE_POSITION", 0);
                        intent.putExtra("MEDICINE_POSITION", position)
                    }
                    setResult(RESULT_OK, intent);
                    Timber.e("" + data.getParcelableExtra<Parcelable>("MEDICINEDATA"))
                }

                // Runs even when data is null. In that case no result was set, so the caller
                // receives the default cancelled result.
                finish()

            }
        } else if (requestCode == MedConstants.REQUESTCODE_ADD_MEDICINE) {

            if (resultCode == RESULT_OK) {
                var intent: Intent = Intent()
                // Forwards the returned MedicineUIModel under the same key, then closes so the
                // caller gets it directly.
                intent.putExtra("MEDICINEDATA", (if (data != null) data.getParcelableExtra<MedicineUIModel>("MEDICINEDATA") else null)!!)
                setResult(RESULT_OK, intent)
                finish()
            }
        } else if (requestCode == MedConstants.REQUESTCODE_ADD_MEDICINE_LIST) {

            if (resultCode == RESULT_OK) {

                var intent: Intent = Intent()
                // Handles the list-mode request code the same way as a single add: the returned
                // model is passed back and this screen closes.
                intent.putExtra("MEDICINEDATA", (if (data != null) data.getParcelableExtra<MedicineUIModel>("MEDICINEDATA") else null)!!)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }


}
