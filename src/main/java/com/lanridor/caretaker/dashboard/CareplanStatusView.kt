/*
 * Shows a patient's careplan status as a FrameLayout: each constructor inflates the same layout,
 * finds its views and labels them with per-tenant names read from local databases. After
 * construction, initialize stores a patient id and token and starts two independent Retrofit
 * requests. One request fills in the careplan name, date range and length in days, or an ended or
 * not-assigned message, and toggles the four arc gauges with showProgress. The other request sets
 * each gauge's value through updateActionSummary. The callbacks may finish in either order, since
 * one only sets gauge visibility and the other only sets gauge values.
 */
package com.lanridor.caretaker.dashboard

import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.graphics.Color
import android.rentador.com.database.session.SessionDatabase
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import client.careplan.CareplanService
import client.careplan.models.Careplan
import client.careplan.models.CareplanSummary

import com.github.lzyzsd.circleprogress.ArcProgress
import com.github.thunder413.datetimeutils.DateTimeStyle
import com.github.thunder413.datetimeutils.DateTimeUtils
import com.lanridor.caretaker.R

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CareplanStatusView : FrameLayout {
    /**
     * Writes to these views use safe calls, so a view id missing from the layout is skipped
     * without an error.
     */
    private var careplanNameTextView: TextView? = null
    private var careplanDateTextView: TextView? = null
    private var careplanDurationTextView: TextView? = null
    private var careplanProgressBar : ProgressBar? = null
    private var upperConstraintLayout : ConstraintLayout? = null
    private var lowerConstraintLayout : ConstraintLayout? = null
    private var vitalProgress : ArcProgress? = null
    private var todoProgress : ArcProgress? = null
    private var activityProgress : ArcProgress? = null
    private var dietProgress : ArcProgress? = null
    /**
     * Declared lateinit, so each constructor must assign it before the header text is set.
     */
    private lateinit var careplanLabelTextView: TextView

    /**
     * Set only by initialize, so both fetch methods must run after it.
     */
    private lateinit var patientId: String
    /**
     * Loaded once per construction for the current session's tenant; a null config or name falls
     * back to default labels.
     */
    private var internalPortalConfig: InternalPortalConfig? = null

    constructor(context: Context) : super(context){
        // Inflated with attachToRoot false and then added explicitly, so the layout becomes this
        // view's only child at this point.
        rootView = LayoutInflater.from(context).inflate(R.layout.careplan_stats_view_layout,this,false) as FrameLayout
        addView(rootView)
        careplanNameTextView = rootView.findViewById(R.id.careplan_name) as TextView?
        careplanDateTextView = rootView.findViewById(R.id.careplan_date) as TextView?
        careplanDurationTextView = rootView.findViewById(R.id.careplan_duration) as TextView?
        careplanProgressBar = findViewById(R.id.careplan_progress_bar)
        // Lookups on this view and on rootView both search the same subtree, because rootView is a
        // child of this view.
        upperConstraintLayout = findViewById(R.id.upper_constraint_layout)
        lowerConstraintLayout = findViewById(R.id.lower_container_layout)
        vitalProgress = findViewById(R.id.vital_progress)
        todoProgress = findViewById(R.id.todo_progress)
        activityProgress = findViewById(R.id.activity_progress)
        dietProgress = findViewById(R.id.diet_progress)
        careplanLabelTextView = findViewById(R.id.careplan_header)


        // Queries both databases synchronously on the thread that builds the view, keyed by the
        // current session's tenantId.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context).internalPortalConfigDao().get(SessionDatabase.getInstance(context).sessionDao().getCurrentSession().tenantId)

        // The bottom text takes the vitals name as is, null included; it has no fallback, unlike
        // the header below.
        vitalProgress?.bottomText = internalPortalConfig?.featureNomenclature?.vitals?.name
        careplanLabelTextView.text = internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan"

    }

    /**
     * Assigned first thing in every constructor, which is why a non-null property with no
     * initializer compiles.
     */
    var rootView: FrameLayout

    /**
     * Constructor used for XML inflation; it repeats the setup of the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        rootView = LayoutInflater.from(context).inflate(R.layout.careplan_stats_view_layout,this,false) as FrameLayout
        addView(rootView)
        careplanNameTextView = rootView.findViewById(R.id.careplan_name) as TextView?
        careplanDateTextView = rootView.findViewById(R.id.careplan_date) as TextView?
        careplanDurationTextView = rootView.findViewById(R.id.careplan_duration) as TextView?
        careplanProgressBar = findViewById(R.id.careplan_progress_bar)
        upperConstraintLayout = findViewById(R.id.upper_constraint_layout)
        lowerConstraintLayout = findViewById(R.id.lower_container_layout)
        vitalProgress = findViewById(R.id.vital_progress)
        todoProgress = findViewById(R.id.todo_progress)
        activityProgress = findViewById(R.id.activity_progress)
        dietProgress = findViewById(R.id.diet_progress)
        careplanLabelTextView = findViewById(R.id.careplan_header)


        internalPortalConfig = InternalPortalConfigDb.getInstance(context).internalPortalConfigDao().get(SessionDatabase.getInstance(context).sessionDao().getCurrentSession().tenantId)

        vitalProgress?.bottomText = internalPortalConfig?.featureNomenclature?.vitals?.name
        careplanLabelTextView.text = internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan"

    }

    /**
     * Same setup again, also passing the default style attribute through to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        rootView = LayoutInflater.from(context).inflate(R.layout.careplan_stats_view_layout,this,false) as FrameLayout
        addView(rootView)
        careplanNameTextView = rootView.findViewById(R.id.careplan_name) as TextView?
        careplanDateTextView = rootView.findViewById(R.id.careplan_date) as TextView?
        careplanDurationTextView = rootView.findViewById(R.id.careplan_duration) as TextView?
        careplanProgressBar = findViewById(R.id.careplan_progress_bar)
        upperConstraintLayout = findViewById(R.id.upper_constraint_layout)
        lowerConstraintLayout = findViewById(R.id.lower_container_layout)
        vitalProgress = findViewById(R.id.vital_progress)
        todoProgress = findViewById(R.id.todo_progress)
        activityProgress = findViewById(R.id.activity_progress)
        dietProgress = findViewById(R.id.diet_progress)
        careplanLabelTextView = findViewById(R.id.careplan_header)

        internalPortalConfig = InternalPortalConfigDb.getInstance(context).internalPortalConfigDao().get(SessionDatabase.getInstance(context).sessionDao().getCurrentSession().tenantId)

        vitalProgress?.bottomText = internalPortalConfig?.featureNomenclature?.vitals?.name
        careplanLabelTextView.text = internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan"
    }

    /**
     * Sent as the first argument of both API calls.
     */
    private lateinit var authToken: String

    /**
     * Calling this again starts both requests again, and their callbacks overwrite the views.
     */
    public fun initialize(patientId:String,authToken:String){

        this.patientId = patientId
        this.authToken = authToken

        fetchCareplanDetails()
        getActionSummaryforUser()
    }


    /**
     * Picks one of three displays: the active careplan's details, an ended message, or a
     * not-assigned message.
     */
    private fun fetchCareplanDetails(){
        try{
            CareplanService.api.getCareplan(authToken, patientId).enqueue(object : Callback<Careplan> {
                override fun onResponse(call: Call<Careplan>?, response: Response<Careplan>?) {
                    if(response != null && response.body() != null
                            && response.body()!!.beginTime != null && response.body()!!.endTime != null){
                        // Only the end time decides this branch; both times are known to be set
                        // here, since a careplan missing either one goes to the message below.
                        if(isCareplanEnded(response.body()!!.endTime!!)){
                            // Derives a singular label: a tenant name of "Careplans" becomes
                            // "Careplan", while a name without a trailing s is kept unchanged.
                            var careplanLabel = internalPortalConfig?.featureNomenclature?.careplans?.name
                                    ?: context.getString(R.string.careplan)

                            if(careplanLabel.endsWith("s")){
                                careplanLabel = careplanLabel.substring(0,careplanLabel.length-1)
                            }
                            careplanNameTextView?.text = context.getString(R.string.careplan_ended,careplanLabel)

                        } else{
                            careplanNameTextView?.text = response.body()?.name
                            // Begin and end times are epoch milliseconds, formatted in MEDIUM
                            // style.
                            val beginDate = DateTimeUtils.formatWithStyle(Date(response.body()!!.beginTime!!),DateTimeStyle.MEDIUM)
                            val endDate = DateTimeUtils.formatWithStyle(Date(response.body()!!.endTime!!),DateTimeStyle.MEDIUM)

                            careplanDateTextView?.text = beginDate  + " - " +endDate

                            // A negative difference is possible if the end time comes before the
                            // begin time.
                            val diff = response.body()!!.endTime!! - response.body()!!.beginTime!!
                            // Conversion truncates. For example, 1,209,600,000 ms gives 14, and
                            // 14.5 days of milliseconds also gives 14.
                            val days = TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS)

                            // The text is built as the duration resource, " : ", the day count, a
                            // space and the day resource, with no plural handling.
                            careplanDurationTextView?.text = context?.getString(R.string.time_duration_selection_string) + " : " +days+" "+context?.getString(R.string.day)

                            // Gauges are shown only for a careplan that is still running.
                            showProgress(true)
                        }



                    } else{
                        // Reached when the response or its body is null, or the careplan lacks a
                        // begin or end time; a null body covers a careplan that is not assigned as
                        // well as an error status, since Retrofit gives a null body for non-2xx
                        // responses.
                        var name = internalPortalConfig?.featureNomenclature?.careplans?.name
                                ?: context.getString(R.string.careplan)
                        // Applies the same trailing-s trimming as the ended branch.
                        if(name.endsWith("s")){
                            name = name.substring(0,name.length-1)
                        }
                        careplanNameTextView?.text = context.getString(R.string.careplan_not_assigned,name)
                        // Hides the gauges even if the summary request has already filled them in.
                        showProgress(false)
                    }
                }

                override fun onFailure(call: Call<Careplan>?, t: Throwable?) {
                }

            })
        } catch (e:Exception){
            // Catches only exceptions thrown while building or enqueueing the call. Exceptions
            // inside the callbacks occur later and are not caught here.
            e.printStackTrace()
        }

    }

    /**
     * GONE is used rather than INVISIBLE, so hidden gauges also give up their layout space.
     */
    fun showProgress(show:Boolean){
        if(show){
            vitalProgress?.visibility = View.VISIBLE
            todoProgress?.visibility = View.VISIBLE
            activityProgress?.visibility = View.VISIBLE
            dietProgress?.visibility = View.VISIBLE
        } else{
            vitalProgress?.visibility = View.GONE
            todoProgress?.visibility = View.GONE
            activityProgress?.visibility = View.GONE
            dietProgress?.visibility = View.GONE

        }

    }
    private fun getActionSummaryforUser(){
        try{
            // The spinner is shown before the request, and each callback path hides it again.
            careplanProgressBar?.visibility = View.VISIBLE
            CareplanService.api.getCareplanSummary(authToken, patientId).enqueue(object : Callback<List<CareplanSummary>> {
                override fun onResponse(call: Call<List<CareplanSummary>>, response: Response<List<CareplanSummary>>) {
                    careplanProgressBar?.visibility = View.GONE

                    // When the body is null, the spinner is hidden but the gauges keep their
                    // previous values and the containers keep their visibility.
                    if(response.body()!=null) updateActionSummary(response.body()!!)
                }

                override fun onFailure(call: Call<List<CareplanSummary>>, t: Throwable) {
                    careplanProgressBar?.visibility = View.GONE
                }

            })
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Compares the device clock with the end time in milliseconds. The test is strict, so an end
     * time equal to the current time still counts as not ended.
     */
    fun isCareplanEnded(endTime:Long):Boolean{
        val cal = Calendar.getInstance()
        return cal.timeInMillis > endTime
    }

    private fun updateActionSummary(careplanSummaries:List<CareplanSummary>){
        // Both containers become visible once any summary list arrives, even an empty one.
        upperConstraintLayout?.visibility = View.VISIBLE
        lowerConstraintLayout?.visibility = View.VISIBLE


      for(  actionSummary in careplanSummaries){
          // Negative rates are clamped to zero in the passed objects themselves, so -3.5 becomes
          // 0.0.
          if(actionSummary.rateIndicator < 0){
              actionSummary.rateIndicator = 0.toDouble()
          }

          // Matching is exact and case-sensitive. Other item types are ignored, and if a type
          // appears twice, the later entry wins.
          when(actionSummary.itemType){

              "VITAL" -> {
                  // toInt truncates toward zero, so 72.9 becomes 72. This code sets no upper bound
                  // on the value.
                  vitalProgress?.progress = actionSummary.rateIndicator.toInt()
                  // Every gauge gets the same fixed RGB stroke color once its value is set.
                  vitalProgress?.finishedStrokeColor = Color.rgb(66,145,241)

              }

              "TODO" -> {
                  todoProgress?.progress = actionSummary.rateIndicator.toInt()
                  todoProgress?.finishedStrokeColor = Color.rgb(66,145,241)
              }

              "ACTIVITY" -> {
                  activityProgress?.progress = actionSummary.rateIndicator.toInt()
                  activityProgress?.finishedStrokeColor = Color.rgb(66,145,241)

              }

              "DIET" -> {
                  dietProgress?.progress = actionSummary.rateIndicator.toInt()
                  dietProgress?.finishedStrokeColor = Color.rgb(66,145,241)

              }

          }

      }


    }


}
