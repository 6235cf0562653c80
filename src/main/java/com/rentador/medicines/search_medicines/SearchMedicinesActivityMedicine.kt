/*
 * Runs a live medicine search screen: text typed into the search box is filtered, debounced and
 * passed to SearchViewModel with the user's token. Results come back through the view model's
 * LiveData, which the activity observes to fill the suggestion adapter or show an error. A
 * pull-to-refresh repeats the query for the current text. The user and the add/edit flag come from
 * the intent, and a tapped suggestion is handed back to the view model for navigation.
 */
package com.rentador.medicines.search_medicines

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.EditText

import com.rentador.medicines.R
import com.rentador.medicines.UserTypeModel
import com.rentador.medicines.base_packages.MedicineBaseListActivity
import com.rentador.medicines.helpers.ConnectivityStatus
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchMedicinesActivityMedicine : MedicineBaseListActivity(), MedicineSuggestionAdapterMedicine.SuggestionClickListener {
    override fun navigateToMedicinePage(position: Int, context: Context) {
        // The position is the adapter row that was tapped, and is passed on together with the
        // intent values.
        viewModel.navigateToMedicinePage(context, position, isUserAddingMedicine, user)
    }

    /**
     * Read lazily from the user extra, so the intent is consulted only when a request is first
     * made.
     */
    private val token: String by lazy { user.token }
    private val user by lazy {
        intent.getParcelableExtra<UserTypeModel>("com.rentador.medicines.USERDETAILS")
    }
    private val isUserAddingMedicine: Boolean by lazy {
        // Defaults to false when the launching intent omits the flag.
        intent.getBooleanExtra("com.rentador.medicines.addEditMEDICINE", false)
    }

    private val viewModel: SearchViewModel by lazy {
        // Scoped to this activity, so the view model is kept across configuration changes.
        ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }
    private val adapter by lazy {
        // Starts with no items; rows are added only by the result observer.
        MedicineSuggestionAdapterMedicine(null, this@SearchMedicinesActivityMedicine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search__medicines_)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_seach_page))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initializeViews()
        initRecyclerView()
        // The result observer is registered before the search stream starts, so no response
        // arrives without a listener.
        initializeResultObserver()
        setUpSearch()
    }

    private fun initializeResultObserver() {
        viewModel.mCurrentSuggestions.observe(this@SearchMedicinesActivityMedicine,
                Observer {
                    // Only success and error responses change the screen; any other response type
                    // is ignored.
                    if (it is SearchResponse.Search_Success) {
                        @Suppress("UNCHECKED_CAST")
                        adapter.addItems(list = it.list as List<SearchTypeModel>)
                        showResults()
                    } else if (it is SearchResponse.Error) {
                        showError(it.message, R.drawable.ic_search_no_medicines)
                    }
                })
    }

    override fun onRefresh() {
        super.onRefresh()
        // Uses the same minimum as the live search, so "par" triggers a request and "pa" does not.
        if (findViewById<EditText>(R.id.search_medicine_text).text.length > 2) {
            viewModel.getData(findViewById<EditText>(R.id.search_medicine_text).text.toString(), token)
        }
    }

    @SuppressLint("CheckResult")
    private fun setUpSearch() {
        // Each keystroke emits the full text; texts of 3 or more characters pass, and 200 ms must
        // pass without typing before a value is emitted.
        RxTextView.textChanges(findViewById<EditText>(R.id.search_medicine_text))
                .filter { it.length > 2 }
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this@SearchMedicinesActivityMedicine, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        showResults()
    }

    private fun getData(t: CharSequence) {
        // Connectivity is checked before each request, and when offline an error is shown instead.
        if (ConnectivityStatus.isOnline(this@SearchMedicinesActivityMedicine)) {
            viewModel.getData(t.toString(), token)
        } else {
            runOnUiThread { showError(getString(R.string.no_internet), R.drawable.ic_cloud_off_black_24dp) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow closes the screen.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private val searchObserver = object : rx.Observer<CharSequence> {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            showError(getString(R.string.something_wrong), R.drawable.ic_no_medicines)
            e?.printStackTrace()
        }

        override fun onNext(t: CharSequence) {
            try {
                // onNext is delivered on an io thread because of observeOn, so the loader is
                // posted to the UI thread.
                runOnUiThread { showLoader() }
                getData(t)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
