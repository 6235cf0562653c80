/*
 * Shows the reading history of one vital for one patient. The launching intent supplies the title,
 * patient id and vital type, and the patient id and type are handed to the view model before the
 * chart is styled and an observer is attached. Data from the view model goes to a
 * VitalsHistoryObserver built around this activity. selectParameter reads the cached
 * vitalsGraphData, filters it by parameter name and fills the latest-value header, the line chart
 * and the list. vitalsGraphData must therefore be set before selectParameter runs.
 */
package com.lanridor.caretaker.vitalHistory

import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.rentador.android.vitals.Field
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.vitalDetailPage.VitalsParametersAdapter
import kotlinx.android.synthetic.main.vitals_history_page.*

class VitalsHistoryActivity : AppCompatActivity() {

    // Lazy, so the ViewModel is fetched only once the activity exists; ViewModelProviders returns
    // the same instance across configuration changes.
    private val viewModel: VitalsHistoryViewModel by lazy {
        ViewModelProviders.of(this).get(VitalsHistoryViewModel::class.java)
    }
    // A single dialog, created on first use and shared by showLoader and hideLoader.
    private val mProgressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }
    // Holds the values that selectParameter filters; nothing in this class assigns it, so it stays
    // null until set from outside.
    var vitalsGraphData: VitalGraphUIModel? = null
    private var selectedParameter: String = ""
    var vitalType: String? = null

    companion object {
        const val KEY_VITAL_NAME = "KEY_VITAL_VITAL_HISTORY"
        const val KEY_VITAL_TYPE = "KEY_VITAL_VITAL_TYPE"
        const val PATIENT_ID_KEY = "KEY_PATIENT_ID"
    }

    // The up arrow closes the activity, and the call still reaches the superclass so other items
    // keep their default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // The toolbar must become the support action bar before its title and up button are set, and
    // the view model is initialized before the observer subscribes to its data.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vitals_history_page)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = intent.getStringExtra(KEY_VITAL_NAME)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        val patientId = intent.getStringExtra(PATIENT_ID_KEY)
        vitalType = intent.getStringExtra(KEY_VITAL_TYPE)
        viewModel.initialize(patientId, vitalType!!)
        setUpGraph()
        setUpDataObserver()
    }

    // Shows the parameter choices in a single horizontally scrolling row.
    internal fun setUpParameterList(parameterList: ArrayList<Field>) {
        val adapter = VitalsParametersAdapter(this, this, parameterList)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.isSmoothScrollbarEnabled = true
        recyclVw_parameterOptions.layoutManager = layoutManager
        recyclVw_parameterOptions.adapter = adapter
    }

    private fun setUpDataObserver() {
        viewModel.vitalsByTypeValue.observe(this, VitalsHistoryActivitySetUpDataObserverClosure(this))
    }

    // INVISIBLE rather than GONE keeps the layout's size while the modal, non-cancelable spinner
    // shows; hideLoader reverses both steps.
    internal fun showLoader() {
        main_content.visibility = View.INVISIBLE
        with(mProgressDialog) { setMessage(getString(R.string.please_wait)) }
        mProgressDialog.setCancelable(false)
        mProgressDialog.isIndeterminate = true
        mProgressDialog.show()
    }

    internal fun hideLoader() {
        main_content.visibility = View.VISIBLE
        mProgressDialog.dismiss()
    }

    // One-time chart styling: both Y axes and the legend are hidden, so only the X labels set in
    // setChartData appear; dragging is on and zooming is off.
    private fun setUpGraph() {
        mChart.setViewPortOffsets(50f, 10f, 50f, 100f)
        mChart.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        mChart.description.isEnabled = false

        // Nested scrolling on views needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mChart.isNestedScrollingEnabled = true
        }

        mChart.enableScroll()
        mChart.isHorizontalScrollBarEnabled = true
        mChart.setTouchEnabled(true)
        // enable dragging, disable scaling
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)

        val leftAxis = mChart.axisLeft
        leftAxis.isEnabled = false
        leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines


        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        val legend = mChart.legend
        legend.isEnabled = false
    }

    // The header shows the first match, treated as the latest reading. The chart gets the list
    // reversed, so the oldest reading sits at x=0, while the list keeps the original order. Any
    // exception, including a null vitalsGraphData, is printed and leaves the views as they were.
    fun selectParameter(parameter: String) {
        try {
            selectedParameter = parameter
            val parameterValueList = vitalsGraphData!!.parameterValueList.filter { it.parameterName == parameter }
            // With no matches the header keeps the previous parameter's values.
            if (!parameterValueList.isEmpty()) {
                txt_lastValDate.text = DateHelper.getDateTime(parameterValueList.first().takenOn)
                txt_lastVitalValue.text = parameterValueList.first().parameterValue
                txt_lastVitalUnit.text = parameterValueList.first().parameterUnit
            }
            val reversedParameterValueList = parameterValueList.reversed()
            setChartData(reversedParameterValueList)
            val listAdapter = VitalsHistoryAdapter(this, parameterValueList)
            with(recyclVw_vitalsList) {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this@VitalsHistoryActivity)
                adapter = listAdapter
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // x is the position in the list and y is the parsed value. A value that fails toFloat is
    // skipped but its index is still used, so "120", "abc", "130" give entries at x=0 and x=2.
    private fun setChartData(vitalsList: List<VitalParameter>) {
        var values: ArrayList<Entry> = ArrayList()
        // Starts at 0, so if every value is negative the maximum stays 0.
        var newMaxY = 0f
        vitalsList.withIndex()
                .forEach {
                    try {
                        values.add(Entry(it.index.toFloat(), it.value.parameterValue.toFloat()))
                        if (it.value.parameterValue.toFloat() > newMaxY) {
                            newMaxY = it.value.parameterValue.toFloat()
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
        if (values.size > 1) {
            mChart.axisLeft.setStartAtZero(false)
        }

        // create a dataset and give it a type
        val lineDataSet = LineDataSet(values, "Vital DataSet")
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSet.cubicIntensity = 0.2f
        lineDataSet.setDrawCircles(false)
        lineDataSet.lineWidth = 1f
        lineDataSet.color = Color.WHITE
        lineDataSet.fillColor = Color.WHITE
        lineDataSet.valueTextColor = Color.WHITE
        lineDataSet.setDrawFilled(true)
        lineDataSet.fillDrawable = ContextCompat.getDrawable(this, R.drawable.graph_gradient)
        lineDataSet.setDrawFilled(true)
        lineDataSet.isHighlightEnabled = false
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        // The fill always reaches down to y=0.
        lineDataSet.fillFormatter = IFillFormatter { dataSet, dataProvider -> 0f }
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = Color.WHITE
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setAvoidFirstLastClipping(true)
        val leftAxis = mChart.axisLeft
        // Adds 20% headroom above the highest value, so a maximum of 150 gives an axis top of 180.
        leftAxis.axisMaximum = (newMaxY * 1.2).toFloat()
        // create a data object with the datasets
        val data = LineData(lineDataSet)
        data.setValueTextSize(9f)

        // set data
        if (values.isEmpty()) {
            // An empty set clears the chart so no stale curve remains.
            mChart.clear()
        } else {
            mChart.data = data
        }
        mChart.setPinchZoom(false)
        // At most three points are visible at once, and moving to xMax scrolls the view to the
        // newest reading at the right.
        mChart.setVisibleXRangeMaximum(3f)
        mChart.moveViewToX(data.xMax)
        // Labels map an x index back to its reading's date through the same reversed list.
        val formatter = IAxisValueFormatter { value, axis ->
            getLabelDate(value.toInt(), vitalsList)
        }
        // A granularity of 1 keeps labels on whole indices, so each label matches one reading.
        mChart.xAxis.granularity = 1f
        mChart.xAxis.valueFormatter = formatter
        mChart.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mChart.invalidate()
    }

    // Returns an empty label for an index outside the list, such as -1 or the list size.
    private fun getLabelDate(index: Int, vitalsList: List<VitalParameter>): String {
        return if (vitalsList.size > index && index != -1) {
            DateHelper.getDateShort(vitalsList[index].takenOn)
        } else ""
    }
}
