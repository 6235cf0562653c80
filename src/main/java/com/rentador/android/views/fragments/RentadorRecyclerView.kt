package com.rentador.android.views.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.rentador.android.views.R
import com.rentador.android.views.helpers.ViewExtensions.invisible
import com.rentador.android.views.helpers.ViewExtensions.visible

/**
 * A SwipeRefreshLayout that inflates its own layout and exposes one of four display states: error,
 * results, loading or pull-to-refresh.
 */
class RentadorRecyclerView(context: Context, attributes: AttributeSet) : SwipeRefreshLayout(context, attributes) {
    lateinit var imageView: ImageView
    lateinit var loadingProgressBar: ContentLoadingProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var textView: TextView


    init {
        initializeViews(context)
    }

    private fun initializeViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout's children directly to this view.
        inflater.inflate(R.layout.rentador_recycler_view, this)
    }

    /**
     * Bind the child views once inflation has finished
     */
    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        // The child views exist only after inflation, so they are looked up here rather than in
        // init.
        recyclerView = findViewById(R.id.recycler_home) as RecyclerView
        // The refresh indicator belongs to this inner layout, not to this outer
        // SwipeRefreshLayout.
        swipeRefreshLayout = findViewById(R.id.include_content) as SwipeRefreshLayout
        textView = findViewById(R.id.base_home_textview) as TextView
        loadingProgressBar = findViewById(R.id.base_contentLoading) as ContentLoadingProgressBar
        imageView = findViewById(R.id.base_error_imageview) as ImageView
        super.onFinishInflate()
    }

    /**
     * Show error text message and image (optional)
     * If an image is given, it is set and made visible
     * If no image is given, the image view is made invisible
     * Also hides the loading and pull to refresh views
     */
    fun showError(error: String, image: Int?) {
        recyclerView.invisible()
        textView.visible()
        // A null image hides any image left over from an earlier state.
        image?.let {
            imageView.setImageResource(it)
            imageView.visible()
        } ?: imageView.invisible()
        textView.text = error
        // hide() on ContentLoadingProgressBar may wait out its minimum show time, so the bar can
        // linger briefly.
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    /**
     * Show results only on screen by showing recycler view
     * Any other views are hidden
     */
    fun showResults() {
        recyclerView.visible()
        textView.invisible()
        imageView.invisible()
        loadingProgressBar.hide()
        hidePullToRefresh()
    }

    /**
     * Show a loading screen
     * The pull to refresh view is hidden
     * The optional image and loading message are shown
     * But will only display if they are not null
     */
    fun showLoader(image: Int? = null, loadingMessage: String? = null) {
        loadingProgressBar.show()
        recyclerView.invisible()
        hidePullToRefresh()
        // With no message, any text left over from an earlier error is hidden.
        loadingMessage?.let {
            textView.text = loadingMessage
            textView.visible()
        } ?: textView.invisible()

        image?.let {
            imageView.setImageResource(it)
            imageView.visible()
        } ?: imageView.invisible()
    }

    /**
     * Hide pull to refresh view
     */
    fun hidePullToRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Show the pull to refresh indicator
     */
    fun showPullToRefresh() {
        swipeRefreshLayout.isRefreshing = true
    }
}
