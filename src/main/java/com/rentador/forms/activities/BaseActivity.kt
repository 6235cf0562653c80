/*
 * A base screen built around a swipe-to-refresh recycler list with an error text and image.
 * Subclasses call setContentView with a layout that holds these ids. They then call
 * initializeViews, and afterwards switch between results, error and spinner states through the
 * helpers.
 */
package com.rentador.forms.activities

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rentador.forms.R

open class BaseActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The views are looked up lazily on first access, so they resolve only once the content view
     * is set.
     */
    val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.recycler_home)
    }
    private val textView: TextView by lazy {
        findViewById<TextView>(R.id.base_home_textview)
    }
    private val errorImageview: ImageView by lazy {
        findViewById<ImageView>(R.id.error_imageview)
    }

    /**
     * The divider is created in initializeViews; calling setItemDecoration before that throws
     * because the property is lateinit.
     */
    private lateinit var itemDecoration: DividerItemDecoration


    fun initializeViews() {
        itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * An image of 0 leaves the current image in place but still makes the image view visible.
     */
    fun showError(error: String, image:Int = 0) {
        recyclerView.visibility = View.GONE
        textView.visibility = View.VISIBLE
        if (image > 0) {
            errorImageview.setImageResource(image)
        }
        errorImageview.visibility = View.VISIBLE
        textView.text = error
        hidePullToRefresh()

    }

    fun showResults() {
        recyclerView.visibility = View.VISIBLE
        textView.visibility = View.GONE
        errorImageview.visibility = View.GONE
        hidePullToRefresh()
    }

    fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }
    /**
     * This does nothing here; subclasses override it to reload.
     */
    override fun onRefresh() {

    }

    fun setItemDecoration(set: Boolean) {
        if (set) {
            // Taken off first, so a screen that sets it at every resume still has one divider.
            recyclerView.removeItemDecoration(itemDecoration)
            recyclerView.addItemDecoration(itemDecoration)
        } else {
            recyclerView.removeItemDecoration(itemDecoration)
        }
    }
}
