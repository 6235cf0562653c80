/*
 * Shows the user's notifications as a paged list, with pull-to-refresh, marking one or all
 * notifications as read, and opening a tapped notification. The hosting activity owns the view
 * model. In onCreate the fragment subscribes to four of its streams: the first page, further
 * pages, single mark-read and mark-all-read. Scrolling near the end asks for the next page. A
 * refresh resets the paging state and clears the adapter before refetching. The view is looked up
 * fresh on each access, so those members must only be used while a view exists.
 */
package com.lanridor.caretaker.dashboard.fragments

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import client.notification.models.Notifications

import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.notificationcenter.NotificationNavigationHelper
import com.lanridor.caretaker.notifications.MarkAllReadResponse
import com.lanridor.caretaker.notifications.MarkReadResponse
import com.lanridor.caretaker.notifications.NotificationAdapter
import com.lanridor.caretaker.notifications.NotificationDiffCallback
import com.lanridor.caretaker.notifications.NotificationListViewModel
import com.lanridor.caretaker.notifications.NotificationResponse
import com.lanridor.caretaker.utils.DialogHelper

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

/**
 * A simple [Fragment] subclass.
 * Use the [NotificationsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NotificationsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each view getter calls findViewById on every access and uses view!!, so it throws if read
     * before onCreateView or after onDestroyView.
     */
    private val textView: TextView
        get() = view!!.findViewById<TextView>(R.id.notification_base_home_textview)

    private val loadingProgressBar: ContentLoadingProgressBar
        get() = view!!.findViewById<ContentLoadingProgressBar>(R.id.notification_contentLoading)

    private val swipeRefreshLayout: SwipeRefreshLayout
        get() = view!!.findViewById<SwipeRefreshLayout>(R.id.notification_include_content)

    private val errorImageview: ImageView
        get() = view!!.findViewById<ImageView>(R.id.notification_error_imageview)

    /**
     * Page size passed to the first fetch and refresh; the scroll listener and the error rollback
     * step offset by a literal 20, not by this value.
     */
    private var limit = 20
    val recyclerView: RecyclerView
        get() = view!!.findViewById<RecyclerView>(R.id.notification_base_recycler_home)

    override fun onResume() {
        (activity as DashBoardActivity).updateNotificationCOunt()
        super.onResume()
    }

    /**
     * The same lazily built LinearLayoutManager is reused by every recreated view, and a layout
     * manager can be attached to only one RecyclerView at a time. Detaching it here lets the next
     * view's RecyclerView take it.
     */
    override fun onDestroyView() {
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * Built once, on first access, for the mark-read and mark-all-read observers, and reused for
     * each later show and dismiss.
     */
    private val progressDialog: ProgressDialog by lazy {
        DialogHelper.showProgressDialog(context!!)
    }

    /**
     * Built once on first access and kept for the fragment's life, so a recreated view reattaches
     * the same adapter and its items.
     */
    private val notificationAdapter: NotificationAdapter by lazy(NotificationsFragmentNotificationAdapterClosure2(this))

    /**
     * Set when a further page is requested and cleared when that request fails or a first-page
     * Success arrives. While set, scrolling requests nothing more.
     */
    private var loading: Boolean = false
    internal var visibleThreshold = 5
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    private var offset: Int = 0
    /**
     * Taken from the last first-page Success. Paging stops once offset reaches it.
     */
    private var totalNotificationCount: Int = 0
    /**
     * Set in onViewCreated. Reading it earlier, for example in onNotificationTapped, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: Session
    var onMarkReadClickListener: OnMarkReadClickListener = object : OnMarkReadClickListener {
        override fun onMarkReadClicked(notification: Notifications) {
            viewModel.markAsRead(notification)
        }

    }

    /**
     * Scoped to the activity, so it survives view recreation and holds the loaded data. The !!
     * throws if the fragment is not attached.
     */
    private val viewModel: NotificationListViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(NotificationListViewModel::class.java) }!!
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.activity_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before any tap can reach onNotificationTapped, which passes its id on.
        session = SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession()
        initializeViews()
        recyclerView.adapter = notificationAdapter
        setScrollListener()
        // Runs after the adapter and scroll listener are set, so results delivered through the
        // observers land in an attached list.
        viewModel.initialize(offset, limit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed once per fragment, so a recreated view neither adds observers nor has the last
        // page handed to it again into the kept adapter.
        setDataObserver()
    }

    private fun setDataObserver() {
        // First-page stream. Success clears the paging lock, shows the list or the empty message,
        // and records the total used as the paging limit.
        viewModel.results.observe(this, Observer {
            if (it is NotificationResponse.Success) {
                loading = false
                showResults(it.list)
                totalNotificationCount = it.totalCount
            } else if (it is NotificationResponse.Error) {
                showError(it.message)
            } else if (it is NotificationResponse.IsLoading) {
                showLoader()
            }
        })
        // Further-page stream. On error the offset step taken in the scroll listener is undone, so
        // the next scroll retries the same page. On success loading stays set; only a Success on
        // results clears it.
        viewModel.notificationMoreData.observe(this, Observer {
            if (it is NotificationResponse.Error) {
                loading = false
                offset -= 20
                loadingProgressBar.hide()
                Snackbar.make(recyclerView, it.message, Snackbar.LENGTH_SHORT).show()
            } else if (it is NotificationResponse.Success) {
                loadingProgressBar.hide()
                viewModel.addMoreData(it.list, it.totalCount)

            }
        })
        // Marks matching adapter items read locally instead of reloading, then asks the activity
        // to refresh its unread count.
        viewModel.markReadResult.observe(this, Observer {
            when (it) {
                is MarkReadResponse.IsLoading -> progressDialog.show()
                is MarkReadResponse.Error -> progressDialog.dismiss()
                is MarkReadResponse.Success -> {
                    progressDialog.dismiss()
                    Log.e("READ RESPONSE", it.notificationId)
                    notificationAdapter.items?.forEach { notification ->
                        if (notification.id == it.notificationId) {
                            notification.read = true
                        }
                    }
                    notificationAdapter.notifyDataSetChanged()
                    (activity as DashBoardActivity).updateNotificationCOunt()
                }
            }
        })
        // Sets every loaded item read. Items not yet paged in are left to whatever the server
        // returns later.
        viewModel.markAllReadResult.observe(this, Observer {
            when (it) {
                is MarkAllReadResponse.IsLoading -> progressDialog.show()
                is MarkAllReadResponse.Error -> progressDialog.dismiss()
                is MarkAllReadResponse.Success -> {
                    progressDialog.dismiss()
                    notificationAdapter.items?.forEach {
                        it.read = true
                    }
                    (activity as DashBoardActivity).updateNotificationCOunt()
                    notificationAdapter.notifyDataSetChanged()

                }
            }
        })
    }

    private fun initializeViews() {
        recyclerView.layoutManager = linearLayoutManager
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * Used both for failures and for an empty list: it hides the list and shows the message with
     * the error image.
     */
    fun showError(error: String) {
        invisible(recyclerView)
        visible(textView)
        visible(errorImageview)
        textView.text = error
        loadingProgressBar.hide()
        hidePullToRefresh()

    }

    /**
     * An empty first page is shown as the no-notifications message rather than an empty list.
     */
    private fun showResults(list: List<Notifications>) {
        if (list.isEmpty()) {
            showError(getString(R.string.no_notifiaction))
        } else {
            addData(list)
            showResults()
        }
    }

    private fun showResults() {
        visible(recyclerView)
        invisible(textView)
        invisible(errorImageview)
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    private fun addData(list: List<Notifications>) {
        notificationAdapter.addItems(false, list)
    }

    fun updateNotificationList(list: List<Notifications>) {
        updateNewNotifications(list)
    }

    /**
     * Runs on the UI thread. The old items are copied before addItems changes them, so the diff
     * compares the previous contents with the new list. Moves are detected too.
     */
    private fun updateNewNotifications(list: List<Notifications>) {
        launch(UI) {
            val difResult: DiffUtil.DiffResult =
                    DiffUtil.calculateDiff(NotificationDiffCallback(list, ArrayList<Notifications>(notificationAdapter.items)), true)
            notificationAdapter.addItems(false, list)
            // Layout state is saved before the diff is dispatched and restored after, so the
            // scroll position survives the item changes.
            val state = recyclerView.layoutManager?.onSaveInstanceState()
            difResult.dispatchUpdatesTo(notificationAdapter)
            recyclerView.layoutManager?.onRestoreInstanceState(state)
        }
    }

    /**
     * For example, 20 items with item 15 the last visible and a threshold of 5 gives 20 <= 20. The
     * offset becomes 20, and with a total of 45 the next page is requested.
     */
    private fun setScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // The offset grows whenever the threshold is met, even when the request below
                    // is skipped because the total has been reached.
                    offset += 20;
                    if (offset < totalNotificationCount) {
                        viewModel.getMoreNotification(offset)
                        loading = true
                    }
                }

            }
        })
    }

    /**
     * With no connection the list is replaced by the no-internet message and nothing is requested.
     */
    private fun getNotification(skip: Int, limit: Int) {
        if (isNetworkAvailable(context!!)) {
            showPullToRefresh()
            viewModel.getData(skip, limit)
            (activity as DashBoardActivity).updateNotificationCOunt()
        } else {
            showError(getString(R.string.no_internet))
        }
    }

    /**
     * Connected only when an active network exists and reports itself connected.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        var connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo.isConnected;
    }

    private fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }

    private fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    interface OnMarkReadClickListener {
        fun onMarkReadClicked(notification: Notifications)
    }

    private fun showLoader() {
        loadingProgressBar.show()
        invisible(recyclerView)
        hidePullToRefresh()
        invisible(textView)
        invisible(errorImageview)
    }

    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Uses GONE, so hidden views also give up their layout space.
     */
    fun invisible(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Clearing the adapter before the fetch keeps the new first page from being appended after
     * stale items.
     */
    override fun onRefresh() {
        offset = 0
        notificationAdapter.removeall()
        getNotification(offset, limit)
    }

    companion object {
        fun newInstance() =
                NotificationsFragment()

    }

    /**
     * Only unread notifications trigger a mark-read request. Navigation happens either way, with
     * the current session's id.
     */
    internal fun onNotificationTapped(notification: Notifications) {
        if (!notification.read) {
            viewModel.markAsRead(notification)
        }
        NotificationNavigationHelper().navigateToDetail(notification, context!!, session.id)
    }

    /**
     * Existing menu items are cleared before inflating, so only this fragment's menu shows while
     * it is active.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        menu?.clear()
        inflater?.let {
            it.inflate(R.menu.menu_notifications, menu)
        }
    }

    /**
     * Mark-all-read is consumed here; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_markAllAsRead -> {
                viewModel.markAllAsRead()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
