/*
 * A screen that lists form blueprints for one patient, lets the user filter them through a toolbar
 * search box, and opens the assessment screen for a tapped form. Both the full load and each
 * search go through PrelimFormsViewModel and its data stream. Every Error, Success or IsLoading
 * state is shown through the spinner, error and result helpers inherited from BaseActivity.
 * Success results replace the contents of formsList, which is also the list handed to the adapter.
 * The adapter is then told to redraw. The patient and caretaker ids come from the launching intent
 * and are passed on to the next screen.
 */
package com.rentador.forms.activities

import android.app.SearchManager
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import client.careplan.models.FormBlueprint
import com.rentador.forms.FormConstants
import com.rentador.forms.FormManager
import com.rentador.forms.R
import com.rentador.forms.ViewModel.PrelimFormsViewModel
import com.rentador.forms.adapters.PrelimFormsAdapter
import com.rentador.forms.helpers.InternetConnection
import java.io.Serializable

class AllFormsActivity : BaseActivity() {
    lateinit var formsAdapter: PrelimFormsAdapter
    lateinit var formsList: MutableList<FormBlueprint>
    lateinit var patientId: String
    lateinit var caretakerId: String
    /**
     * The view model is created on first use and scoped to this activity, so the searches and the
     * full load share one instance and one data stream.
     */
    val viewModel: PrelimFormsViewModel by lazy {
        ViewModelProviders.of(this).get(PrelimFormsViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all_forms)
        val intent = intent
        // This must run after setContentView, because BaseActivity looks up the recycler, swipe
        // and error views by id in this layout.
        initializeViews()
        // If the portal config or any step of its nomenclature chain is null, the title falls back
        // to "Forms".
        title = FormManager.internalPortalConfig?.featureNomenclature?.forms?.name ?: "Forms"
        patientId = intent.getStringExtra(FormConstants.PATIENTID)
        caretakerId = intent.getStringExtra(FormConstants.CARETAKERID)
        formsList = ArrayList()
        // The adapter is built over formsList, and a tap passes the tapped blueprint to the
        // navigation method.
        formsAdapter = PrelimFormsAdapter(formsList as ArrayList<FormBlueprint>, this) {
           naviagateToPrlimFormActivity(it)
        }
        recyclerView.adapter = formsAdapter
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The first load runs from onCreate; a swipe refresh repeats it later through onRefresh.
        getAllForms()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // Returning false for other items leaves them unhandled here.
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_view_all_forms, menu)
        // The menu is assumed non-null; the search item's action view must be the AppCompat
        // SearchView for the cast to succeed.
        val searchItem = menu!!.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // search_src_text is the AppCompat SearchView's inner text field, used here only to set
        // its hint.
        val searchPlate = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text) as EditText
        searchPlate.hint = getString(R.string.search)

        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                // Expanding search switches the toolbar context to the dark overlay theme, and
                // collapsing restores the primary background colour and the toolbar style.
                findViewById<Toolbar>(R.id.toolbar).context.setTheme(R.style.ThemeOverlay_AppCompat_Dark)
                return true
            }
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.colorPrimary))
                findViewById<Toolbar>(R.id.toolbar).context.setTheme(R.style.ToolBarStyle)
                return true
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false lets the SearchView carry out its default submit handling.
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke starts a new search when online, and the results are handled the
                // same way as the full load in getAllForms.
                try {
                    if (InternetConnection.isInternetConnected(this@AllFormsActivity)) {
                        viewModel.getSearchedForms(newText!!, this@AllFormsActivity)
                        showPullToRefresh()
                        viewModel.data.removeObservers(this@AllFormsActivity)
                        viewModel.data.observe(this@AllFormsActivity, Observer {
                            if (it is PrelimFormsViewModel.FormsModel.Error) {
                                showError(it.msg)
                            } else if (it is PrelimFormsViewModel.FormsModel.Success) {
                                showResults()
                                formsList.clear()
                                formsList.addAll(it.list)
                                formsAdapter.notifyDataSetChanged()
                            } else if (it is PrelimFormsViewModel.FormsModel.IsLoading) {
                                showPullToRefresh()
                            }
                        })
                    } else {
                        // Offline, nothing is requested and the error view shows the no-internet
                        // text with the cloud-off icon.
                        showError(getString(R.string.no_internet), R.drawable.ic_cloud_off_black_24dp)
                    }
                } catch (e: Exception) {
                    // Any exception is only printed, so the screen keeps whatever state it last
                    // showed.
                    e.printStackTrace()
                }
                return false
            }

        })
        return true
    }

    /**
     * Opens PrelimAssessmentActivity with the blueprint, passed as Serializable so the cast fails
     * at run time if it is not. The patient and caretaker ids go with it, along with the
     * createNewForm flag copied from this screen's own intent, which defaults to false.
     */
    private fun naviagateToPrlimFormActivity(formBlueprint: FormBlueprint) {
        val intent = Intent(this, PrelimAssessmentActivity::class.java)
        intent.putExtra(FormConstants.FORMBLUEPRINT, (formBlueprint as Serializable))
        intent.putExtra(FormConstants.PATIENTID, patientId)
        intent.putExtra(FormConstants.CARETAKERID, caretakerId)
        intent.putExtra("createNewForm", getIntent().getBooleanExtra("createNewForm", false))
        startActivity(intent)
    }

    /**
     * Loads every form for patientId. While online it shows the spinner before the request, so the
     * user sees loading even before the first IsLoading state arrives.
     */
    private fun getAllForms() {
        try {
            if (InternetConnection.isInternetConnected(this)) {
                showPullToRefresh()
                viewModel.getForms(this, patientId)
                viewModel.data.removeObservers(this)
                viewModel.data.observe(this, Observer {
                    if (it is PrelimFormsViewModel.FormsModel.Error) {
                        showError(it.msg)
                    } else if (it is PrelimFormsViewModel.FormsModel.Success) {
                        showResults()
                        formsList.clear()
                        formsList.addAll(it.list)
                        formsAdapter.notifyDataSetChanged()
                    } else if (it is PrelimFormsViewModel.FormsModel.IsLoading) {
                        showPullToRefresh()
                    }
                })
            } else {
                showError(getString(R.string.no_internet), R.drawable.ic_cloud_off_black_24dp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * BaseActivity registers this activity as the swipe listener, so a pull-down gesture reloads
     * the whole list.
     */
    override fun onRefresh() {
        super.onRefresh()
        getAllForms()
    }

    override fun onResume() {
        super.onResume()
        // The divider is set each time the screen resumes; itemDecoration exists only after
        // initializeViews has run.
        setItemDecoration(true)
    }
}
