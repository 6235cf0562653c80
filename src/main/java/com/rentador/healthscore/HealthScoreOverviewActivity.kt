/*
 * Shows a patient's health score history as a line chart and a tabbed pager of per-entry details.
 * onCreate reads the token, patientId and BASE_VALUE extras, subscribes to the view model's
 * LiveData and then asks it to fetch the score. The observer shows or dismisses a progress dialog
 * and, on success, stores the history, draws the chart and wires up the pager. Tapping a chart
 * point toggles it: a tooltip and a tab for that entry's date are added, or both are removed
 * again. selectedPoints and selectedTips are parallel lists, so an index found in one addresses
 * the other.
 */
package com.rentador.healthscore

import android.animation.PropertyValuesHolder
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.database.DataSetObserver
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.Toast

import com.rentador.android.views.linechartView.LineChartView
import com.rentador.android.views.linechartView.Tooltip
import com.rentador.android.views.linechartView.animation.Animation
import com.rentador.android.views.linechartView.listener.OnEntryClickListener
import com.rentador.android.views.linechartView.model.LineSet
import com.rentador.android.views.linechartView.renderer.AxisRenderer
import com.rentador.healthscore.adapters.TrendDataPager
import com.rentador.healthscore.models.ScoreCalculationHistory

import kotlinx.android.synthetic.main.activity_health_score_trend.*

class HealthScoreOverviewActivity : AppCompatActivity(), OnEntryClickListener {

    // Resolved lazily, so the provider is only queried once the activity exists; the same view
    // model instance is returned across configuration changes.
    private val viewModel by lazy { ViewModelProviders.of(this).get(HealthScoreViewModel::class.java) }
    // Set only by a Success emission; the chart's entry indices index straight into it, so its
    // order must match mValues.
    private var scoreHistory: List<ScoreCalculationHistory>? = null
    private var patientId: String? = null
    private var token: String? = null
    private var baseValue: String? = null

    // Values and labels are built in one loop, so position i in each refers to scoreHistory[i].
    private var mValues = ArrayList<Float>()
    private var mLabels = ArrayList<String>()
    // Entry indices of tapped points; the tooltip for each sits at the same position in
    // selectedTips.
    private var selectedPoints = ArrayList<Int>()
    private var selectedTips = ArrayList<Tooltip>()
    private var trendDataAdapter: TrendDataPager? = null
    private var progressDialog: ProgressDialog? = null
    private var currentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_score_trend)

        currentView = currentFocus
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setTitle(R.string.health_score)

        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        setUpDataObserver()

        token = intent.getStringExtra("token")
        patientId = intent.getStringExtra("patientId")
        // BASE_VALUE defaults to an empty string when absent, and setUpChart then hides the
        // base-value text and the legend.
        baseValue = intent.extras.getString("BASE_VALUE", "")

        // Both extras are required, because the !! operator throws if either token or patientId is
        // null.
        viewModel.getHIScore(token!!, patientId!!)
    }

    private fun setUpDataObserver() {
        viewModel.hiScoreData.observe(this, Observer { hiScoreData ->
            if (hiScoreData is HealthScoreViewModel.HIScoreData.Success) {
                // dismissProgress relies on an earlier IsLoading emission having created the
                // dialog.
                dismissProgress()
                scoreHistory = hiScoreData.hiScore.scoreCalculationHistory!!
                fetchChartData()
                setUpTrendDataPager()
                setUpTrendDataHeader()
            } else if (hiScoreData is HealthScoreViewModel.HIScoreData.IsLoading) showProgress()
            else if (hiScoreData is HealthScoreViewModel.HIScoreData.Error) {
                dismissProgress()
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showProgress() {
        // A new dialog is built on each IsLoading emission; it cannot be cancelled, so it stays up
        // until Success or Error dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.txt_hi_history))
        progressDialog!!.isIndeterminate = true
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    private fun dismissProgress() {
        progressDialog!!.dismiss()
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // On the toolbar's up arrow, super.onBackPressed finishes the activity.
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // Each score becomes a float point, and its label is the formatted date cut before "at" and
    // then trimmed to six characters, so a string such as "12 Mar 2019 at 10:15" gives "12 Mar";
    // the date text needs at least six characters.
    private fun fetchChartData() {
        for (history in scoreHistory!!) {
            mValues.add(history.score!!.toFloat())
            val date = Utils.getDate(history.calculatedOn).substringBefore("at")
            mLabels.add(date.substring(0, 6))
        }
        setUpChart(mValues.toFloatArray(), mLabels.toTypedArray())
    }

    // The tab strip is bound to the pager, and the DataSetObserver re-applies the custom tab views
    // whenever the adapter reports a change.
    private fun setUpTrendDataPager() {
        trendDataAdapter = TrendDataPager(this, supportFragmentManager)
        trend_data_pager_header.setupWithViewPager(trend_data_pager, true)
        trendDataAdapter!!.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = setUpTrendDataHeader()
        })
        trend_data_pager.adapter = trendDataAdapter
        if (scoreHistory != null) {
        }
    }

    // Tab i gets the adapter's view for page i, so the tab order follows the adapter's fragment
    // order.
    private fun setUpTrendDataHeader() {
        for (i in 0 until trend_data_pager_header.tabCount) {
            trend_data_pager_header.getTabAt(i)!!.customView = trendDataAdapter!!.getTabView(i)
        }
    }

    // Tabs are keyed by the formatted date, so an entry whose date already has a tab adds nothing.
    // A new tab is appended last and selected, and the hint is hidden because at least one tab now
    // exists.
    private fun addTrendDataTab(scoreCalculationHistory: ScoreCalculationHistory) {
        if (!trendDataAdapter!!.dateList.contains(Utils.getDate(scoreCalculationHistory.calculatedOn))) {
            trendDataAdapter!!.addFragment(scoreCalculationHistory, Utils.getDate(scoreCalculationHistory.calculatedOn), scoreCalculationHistory.score.toString())
            trendDataAdapter!!.notifyDataSetChanged()
            trend_data_pager_header.getTabAt(trend_data_pager_header.tabCount - 1)?.select()
            txt_graph_hint.visibility = View.GONE
        }
    }

    // The caller passes the date's index in the adapter's dateList as the fragment position. When no
    // trend data is left, the hint shows again.
    private fun removeTrendDataTab(position: Int) {
        trendDataAdapter!!.removeFragment(position)
        trendDataAdapter!!.notifyDataSetChanged()
        // An exception from removing or reselecting a tab is printed and swallowed, so the tap
        // still finishes.
        try {
            if (trend_data_pager_header.isSelected) {
                trend_data_pager_header.removeTabAt(position)
                trend_data_pager_header.getTabAt(trend_data_pager_header.tabCount - 1)!!.select()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (trendDataAdapter!!.trendDataList.size == 0)
            txt_graph_hint.visibility = View.VISIBLE
    }

    private fun setUpChart(values: FloatArray, labels: Array<String>) {
        chart.setOnEntryClickListener(this)
        chart.isClickable = true
        // The fill uses the primary color at alpha 64 of 255, about 25% opaque, under a solid line
        // of the same color.
        val mColor = ContextCompat.getColor(this, R.color.colorPrimary)
        val alpha = 64
        val mCompatColor = ColorUtils.setAlphaComponent(mColor, alpha)
        val lineSet = LineSet(labels, values)
        lineSet.color = mColor
        lineSet.setDotsColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setFill(mCompatColor)
                .thickness = 4f
        lineSet.begin
        chart.addData(lineSet)
        // The y axis is fixed to 0–100 with a step of 10, whatever the score values are.
        chart.setAxisBorderValues(0f, 100f, 10f).setAxisThickness(4f)
                .setYLabels(AxisRenderer.LabelPosition.OUTSIDE)
                .setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                .borderSpacing = 10
        chart.show(Animation().setInterpolator(BounceInterpolator()).fromAlpha(0))

        val paint = Paint()
        paint.color = ContextCompat.getColor(this, R.color.colorAccent)
        paint.strokeWidth = 4f
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.isDither = true

        // baseValue is parsed with toFloat, which throws on non-numeric text. The same value is
        // passed as both bounds of the threshold.
        if (baseValue != null && baseValue != "") {
            txt_base_value.text = getString(R.string.text_base_value, baseValue)
            val threshold: Float? = baseValue?.toFloat()
            chart.setValueThreshold(threshold!!, threshold, paint)
        } else {
            txt_base_value.visibility = View.GONE
            lyt_graphLegend.visibility = View.GONE
        }
    }

    // setIndex is only logged; one line set is added, so entryIndex alone identifies the point.
    override fun onClick(setIndex: Int, entryIndex: Int, rect: Rect) {
        Log.e("CHART", setIndex.toString() + ":::::" + entryIndex.toString())
        // The index is looked up before selectedPoints.remove, because removing first would lose
        // the position in selectedTips; the pager tab is found by the entry's date.
        if (selectedPoints.contains(entryIndex)) {
            chart.removeView(selectedTips.get(selectedPoints.indexOf(entryIndex)))
            val tabIndex = trendDataAdapter!!.dateList.indexOf(Utils.getDate(scoreHistory!!.get(entryIndex).calculatedOn))
            if (tabIndex >= 0) removeTrendDataTab(tabIndex)
            selectedTips.removeAt(selectedPoints.indexOf(entryIndex))
            // On a list of Int, Kotlin's remove removes the element equal to entryIndex, not the
            // item at that position.
            selectedPoints.remove(entryIndex)
        } else {
            selectedPoints.add(entryIndex)
            selectedTips.add(addTip(rect, entryIndex))
            if (!trendDataAdapter!!.dateList.contains(Utils.getDate(scoreHistory!!.get(entryIndex).calculatedOn)))
                addTrendDataTab(scoreHistory!!.get(entryIndex))
        }
    }

    // The 32×32 tooltip is placed from the tapped point's rect and shows that point's value from
    // mValues.
    private fun addTip(rect: Rect, entryIndex: Int): Tooltip {
        val tip = createToolTip()
        tip.setDimensions(32, 32)
        tip.prepare(rect, mValues.get(entryIndex))
        tip.animateEnter()
        chart.addView(tip)
        return tip
    }

    // The tooltip fades in and out over 150 ms and is centered vertically on its point.
    private fun createToolTip() = Tooltip(this, R.layout.hi_tooltip).apply {
        setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f)).duration = 150
        setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f)).duration = 150
        verticalAlignment = Tooltip.Alignment.CENTER
    }
}
