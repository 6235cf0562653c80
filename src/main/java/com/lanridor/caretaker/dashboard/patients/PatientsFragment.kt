/*
 * Shows the patient list and starts calls from it. Data goes from PatientsListViewModel's
 * patientData LiveData to the list view: success, error and loading states each go to their own
 * display method. Swipe, retry and resume ask the view model to reload, and the search action view
 * forwards queries to it. Adapter callbacks start a video call or open the contacts sheet. Video
 * calls and launchCall share one lazily created progress dialog, and each call attaches a cancel
 * listener that cancels the coroutine Job it just launched.
 */
package com.lanridor.caretaker.dashboard.patients

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import com.lanridor.caretaker.R
import com.lanridor.caretaker.create_patient.CreatePatientProfileActivity
import com.lanridor.caretaker.utils.DialogHelper
import com.lanridor.caretaker.utils.NetworkUtils
import com.lanridor.caretaker.videocall.VideoCallViewModel

import kotlinx.android.synthetic.main.fragment_list_view.view.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class PatientsFragment : Fragment() {
    internal var roomName: String? = null
    /**
     * Set to the patient's name just before a video call coroutine starts.
     */
    private var calleeName = ""
    /**
     * Created on first access, which needs a non-null activity. It is reused for every call, so
     * each call replaces the previous call's cancel listener.
     */
    internal val progressDialog: ProgressDialog by lazy {
        DialogHelper.showProgressDialogWithCancel(activity!!,
                getString(R.string.connecting_pleaseWait), getString(R.string.please_wait))
    }

    /**
     * Scoped to this fragment, so the same instance is returned for the fragment's lifetime.
     */
    private val viewModel: PatientsListViewModel by lazy {
        ViewModelProviders.of(this).get(PatientsListViewModel::class.java)
    }

    // The first constructor parameter keeps its default value
    private val adapter: PatientListAdapter by lazy {
        // The configuration flags are read only once, on first access. When configuration is null,
        // video call defaults to off and caretaker call defaults to on.
        PatientListAdapter(
                isVideoCallEnabled = viewModel.configuration?.videoCallConfig?.hasVideoCall ?: false,
                videoCallFunction = this::videoCallPatient,
                getContactFunction = this::showContactsOfPatient,
                isCaretakerCallEnabled = viewModel.configuration?.callConfig?.canCaretakerCall ?: true)
    }

    private val videoCallViewModel: VideoCallViewModel by lazy {
        ViewModelProviders.of(this).get(VideoCallViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list_view, container, false)
        // Observing from onCreateView ties the observer to the fragment, not its view, so any
        // earlier observer is removed before a new one is added.
        ObservePatientsData()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() already returns the view inflated in onCreateView here, so these !! do not
        // throw.
        getView()!!.list_recycler_view.recyclerView.adapter = adapter
        getView()!!.list_recycler_view.recyclerView.layoutManager = LinearLayoutManager(context)
        getView()!!.list_recycler_view.recyclerView.setHasFixedSize(true)
        getView()!!.list_recycler_view.textView.gravity = Gravity.CENTER
        setUpRetryAndRefresh()
        // A missing configuration or missing flag counts as allowed. When adding is not allowed,
        // the FAB keeps its layout visibility and gets no click listener.
        if(viewModel.configuration?.userConfig?.canAddUser?: true){
            initActions()
        }
    }

    private fun initActions() {
        view!!.fab_listView.visibility = View.VISIBLE
        view!!.fab_listView.setOnClickListener {
            startActivity(Intent(context, CreatePatientProfileActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one that follows onCreate's getPatients call.
        viewModel.refreshInThebackGround()
    }

    private fun ObservePatientsData() {
        viewModel.patientData.removeObservers(this)
        // The when is used as a statement, so any other wrapper subtype is ignored.
        viewModel.patientData.observe(this, Observer {
            when (it) {
                is PatientLivedataWrapper.Success -> showResults(it.list)
                is PatientLivedataWrapper.Error -> showError(it.message)
                is PatientLivedataWrapper.IsLoading -> showLoading(it.message)
            }
        })
    }

    private fun setUpRetryAndRefresh() {
        // Swipe and retry only trigger a reload. Results come back through the patientData
        // observer, not through these listeners.
        view!!.list_recycler_view.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshData()
            view!!.list_recycler_view.swipeRefreshLayout.isRefreshing = true
        }
        view!!.list_recycler_view.retryButton.setOnClickListener {
            viewModel.refreshData()
        }
    }

    private fun showError(errorMessage: String) {
        view!!.list_recycler_view.showError(errorMessage, null)
    }

    private fun showResults(list: List<PatientUIModel>) {
        // The adapter gets the new list before the list view switches to its results state.
        adapter.updatesList(list)
        view!!.list_recycler_view.showResults()
    }

    private fun showLoading(message: String) {
        view!!.list_recycler_view.showLoader(message)
    }

    internal fun videoCallPatient(patientId: String, patientName: String) {
        // When offline, only an alert is shown, and the method returns before the dialog or any
        // coroutine is started.
        if (!NetworkUtils.isNetworkConnected(context)) {
            with(DialogHelper) { activity!!.showAlertDialog {
                setTitle(getString(R.string.error))
                setMessage(getString(R.string.no_internet_connection))
                with(DialogHelper) {
                    positiveButton(getString(R.string.ok), VideoCallPatientDialogClick)
                }
            } }
            return
        }
        progressDialog.show()
        calleeName = patientName
        // The session id is passed as the token, next to the user id and the patient id.
        val token = viewModel.session.id
        val userId = viewModel.session.userId
        // The coroutine runs on the UI dispatcher and is given this fragment, so it can act on it.
        val videoCallRequest = launch(UI) { with(VideoCallPatientCoroutine(this@PatientsFragment, token, userId, patientId)) { run() } }
        // Cancelling the dialog cancels only the Job launched just above.
        progressDialog.setOnCancelListener(
                VideoCallPatientCancelListener(videoCallRequest))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Loads once per fragment instance, before any view exists. The observer attached later in
        // onCreateView still gets the latest value when the fragment starts.
        viewModel.getPatients()

    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_fragment_activities, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The when has no branches, so every item falls through to super.
        when (item!!.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Requires the menu to contain activity_search with a SearchView action view, otherwise
        // the cast throws. The listeners are set again each time the menu is prepared.
        val searchItem = menu!!.findItem(R.id.activity_search)
        val searchView = searchItem.actionView as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Keeps the soft keyboard shown while the search field has focus.
                activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            }
        }
        searchView.setOnCloseListener {
            viewModel.clearSearch()
            // Returning true tells SearchView the close was handled, so its default clearing and
            // collapsing are skipped.
            true
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.search(query);
                // Returning false lets SearchView carry out its default submit action after the
                // search.
                return false;
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // isBlank already covers empty text, so whitespace-only text clears the search.
                // For example, "  " calls clearSearch, while "ann" calls search("ann").
                if (newText.isBlank() || newText.length == 0) {
                    viewModel.clearSearch()
                } else {
                    viewModel.search(newText);
                }
                return false;
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

    internal fun showContactsOfPatient(patient: PatientUIModel){
        // The chat flag defaults to false and the caretaker call flag defaults to true, matching
        // the defaults used for the adapter.
        val bottomSheetDialogFragment = ContactsFragment.newInstance(patient.id,
                viewModel.configuration?.chatConfig?.hasChat?: false, viewModel.configuration?.callConfig?.canCaretakerCall?:true)
        bottomSheetDialogFragment.show(fragmentManager,
                bottomSheetDialogFragment.tag)
    }

    internal fun launchCall(room: String?){
        val sessionUserId = viewModel.session.userId
        val userName = "${viewModel.session.userDetails?.firstName}"
        // A null room shows a toast, and neither the dialog nor any coroutine is started.
        if(room != null) {
            progressDialog.show()

            // The Job is kept so the dialog's cancel listener can stop the access token request.
            val accessTokenRequest = launch(UI) {
                AccessTokenRequestCoroutine(this@PatientsFragment, room, sessionUserId, userName).run()
            }

            // This replaces any cancel listener left on the shared dialog by an earlier video
            // call.
            progressDialog.setOnCancelListener(LaunchCallCancelListener(accessTokenRequest))
        } else {
            Toast.makeText(activity, "INVALID ROOM", Toast.LENGTH_SHORT).show()
        }
    }
}
