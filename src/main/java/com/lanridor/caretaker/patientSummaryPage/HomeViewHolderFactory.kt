/*
 * Creates and fills the RecyclerView cards of a patient home screen: health score, care plan
 * overview, assessment, vitals and a patient summary link. The companion's createViewHolder
 * inflates one layout per view-type constant and wraps it in the matching holder. Callers then use
 * the HomeViewHolder interface to pass bindViews a HomeUIModel, a context and a patient id. Each
 * holder casts the model to its own subtype, so the model bound must match the view type the
 * holder was made for. The summary and care plan holders also read the current tenant's portal
 * config from local databases when constructed, to get a singular display label.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.content.Context
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Parcelable
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.rentador.android.views.CircleView
import com.rentador.healthscore.HIAssessmentActivity
import com.rentador.healthscore.HealthScoreActivity
import com.lanridor.caretaker.Constants
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.care_plan.careplanOverView.CarePlanActivity
import com.lanridor.caretaker.profile.VitalsAdapter
import com.lanridor.caretaker.utils.DateHelper
import com.lanridor.caretaker.utils.WrapContentViewPager

import org.jetbrains.anko.withAlpha

class HomeViewHolderFactory {
    /**
     * Lets a caller bind any card without knowing its concrete class; each implementation casts
     * homeUIModel to one subtype, and a mismatched model raises ClassCastException.
     */
    interface HomeViewHolder {
        fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String)
    }

    class PatientSummaryReportCardHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        /**
         * Looks up the portal config for the current session's tenantId once per holder
         * construction; the result is nullable, and a null config or name falls back to the string
         * resource below.
         */
        var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(itemView.context).internalPortalConfigDao().get(SessionDatabase.getInstance(itemView.context).sessionDao().getCurrentSession().tenantId)
        var txtPatientSummary = itemView.findViewById<TextView>(R.id.txt_patient_summary)
        var btnViewSummary = itemView.findViewById<Button>(R.id.btn_view_summary)

        init {
            var name = internalPortalConfig?.featureNomenclature?.patients?.name
            var textReportLabel = name ?: itemView.context.getString(R.string.patient)
            // Strips one trailing "s" to make the label singular, e.g. "Patients" becomes
            // "Patient"; labels that do not end in "s" pass through unchanged.
            if (textReportLabel?.endsWith("s")!!) {
                textReportLabel = textReportLabel.substring(0, textReportLabel.length - 1)
            }
            // Set in init rather than bindViews because the label depends only on the tenant
            // config, not on the bound item.
            txtPatientSummary.text = textReportLabel + " " +itemView.context.getString(R.string.summary_)
            btnViewSummary.text =   itemView.context.getString(R.string.view) + " " + itemView.context.getString(R.string.summary_)
        }

        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String) {
            // A fresh listener object is built on every bind, so it captures the context and
            // patientId of the current item rather than of an earlier, recycled one.
            btnViewSummary.setOnClickListener(HomeViewHolderFactoryPatientSummaryReportCardHolderBindViewsClosure(context, patientId))
        }
    }

    class HealthScoreCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        private val baseValue: TextView = itemView.findViewById<TextView>(R.id.txt_base_value)!!
        private val healthScore: CircleView = itemView.findViewById<CircleView>(R.id.health_score_mark)!!
        private val measuredOn: TextView = itemView.findViewById<TextView>(R.id.txt_measured_on)!!
        private val buttonCalculateHi: Button = itemView.findViewById<Button>(R.id.calculate_hi)!!
        private val cardView: CardView = itemView.findViewById<CardView>(R.id.cardview_health_score)!!


        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String) {
            // Cast is unchecked, so this holder must only be bound with a HomeHealthScoreUIModel.
            val data = homeUIModel as HomeHealthScoreUIModel
            if (data.score != null){
                healthScore.visibility = View.VISIBLE
                healthScore.progressValue = data.score!!.toFloat()
                 // Only the text assignment below depends on this check; the card click listener
                 // that follows is attached for every non-null score, whether or not a date
                 // exists.
                 if(data.measuredOn != null)
                     measuredOn.text = measuredOn.context.getString(R.string.calculated_on,data.measuredOn)
                    cardView.setOnClickListener {
                    // Opens the score details with the token, patient id, name and baseline score
                    // as extras under literal keys, which the receiving activity must read with
                    // the same names.
                    cardView.context.startActivity(Intent(cardView.context, HealthScoreActivity::class.java)
                        .putExtra("token", data.token)
                        .putExtra("patientId", patientId)
                        .putExtra("patientName", data.patientName)
                        .putExtra("BASE_VALUE", data.baseValueScore))
                }
            }else{
                // Without a score the circle is removed from layout with GONE, and the date line
                // is reused for the no-score message.
                measuredOn.text = measuredOn.context.getString(R.string.no_healthScore)
                healthScore.visibility = View.GONE
            }
            // The baseline is shown or hidden independently of whether a current score exists.
            if (data.baseValueScore != null){
                baseValue.visibility = View.VISIBLE
                baseValue.text = context.getString(R.string.text_base_value,data.baseValueScore)
            }else{
                baseValue.visibility = View.GONE
            }
                // Wired in both score branches, so a new calculation can always be started; unlike
                // the card click, it sends no BASE_VALUE extra.
                buttonCalculateHi.setOnClickListener {
                    val intent = Intent(buttonCalculateHi.context, HIAssessmentActivity::class.java)
                        .putExtra("token", data.token)
                        .putExtra("patientId",patientId)
                        .putExtra("patientName", data.patientName)
                    buttonCalculateHi.context.startActivity(intent)
                }
        }

    }

    class VitalsCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        private var vwPagerVitals: WrapContentViewPager = itemView.findViewById<WrapContentViewPager>(R.id.vwPager_vitals_card)!!
        private var vwPagerIndicator: TabLayout = itemView.findViewById<TabLayout>(R.id.tab_vitalsIndicator)!!

        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String) {
            val vitalsData = homeUIModel as HomeLatestVitalsUIModel
            // With an empty list neither the pager adapter nor the indicator is set in this bind.
            if (vitalsData.vitalsList.isNotEmpty()) {
                val vitalsAdapter = VitalsAdapter(vitalsData.vitalsList, patientId)
                vwPagerVitals.adapter = vitalsAdapter
                // Passing true for autoRefresh makes the TabLayout rebuild its indicator tabs when
                // the adapter's data changes.
                vwPagerIndicator.setupWithViewPager(vwPagerVitals, true)
            }
        }

    }

    class AssessmentCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String) {
            // Views are found on each bind instead of being cached in fields, so this holder keeps
            // no per-view state.
            val assessmentData = homeUIModel as AssessmentUIModel
            itemView?.let {
                // A null id is treated as "no assessment": the name shows a placeholder and the
                // button label switches to the add-new text, while the created-on field is not
                // touched.
                if (assessmentData.id != null) {
                    it.findViewById<TextView>(R.id.txt_assessmentName).text = assessmentData.name
                    it.findViewById<TextView>(R.id.txt_assessment_createdOn).text = assessmentData.assignedOn
                } else {
                    it.findViewById<TextView>(R.id.txt_assessmentName).text = itemView.context.getString(R.string.no_assessment)
                    it.findViewById<Button>(R.id.assessment_button).text = itemView.context.getString(R.string.add_new_assessment)
                }
            }
            itemView?.let {
                val button = it.findViewById<Button>(R.id.assessment_button)
                // The null check lets the click listener step be skipped for a layout that lacks
                // the assessment button.
                if (button != null) {
                    button.setOnClickListener(HomeViewHolderFactoryAssessmentCardHolderBindViewsClosure2(context, patientId))
                }
            }
        }
    }

    class CarePlanOverViewCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        private var txtCareplanOverView = itemView.findViewById<TextView>(R.id.txt_carePlanOverviewLabel)
        private var cardVw: CardView = itemView.findViewById<CardView>(R.id.cardVw_carePlan)!!
        private var btnAssignCareplan = itemView.findViewById<Button>(R.id.assign_careplan)
        private var txtCarePlanName: TextView = itemView.findViewById<TextView>(R.id.txt_carePlanName)!!
        private var txtCarePlanDays: TextView = itemView.findViewById<TextView>(R.id.txt_carePlanDays)!!
        private var circCarePlanProgress: CircularProgressIndicator = itemView.findViewById<CircularProgressIndicator>(R.id.circProgress_carePlanOverViewCard)!!
        /**
         * Same tenant config lookup as the summary card; here it is kept so bindViews can rebuild
         * the label in both branches.
         */
        private var internalPortalConfig = InternalPortalConfigDb.getInstance(itemView.context).internalPortalConfigDao().get(SessionDatabase.getInstance(itemView.context).sessionDao().getCurrentSession().tenantId)

        init {
            var textCareplanLabel = internalPortalConfig?.featureNomenclature?.careplans?.name
            if (textCareplanLabel == null){
                textCareplanLabel = itemView.context.getString(R.string.careplan)
            }
            // Use the singular form of the configured label
            if (textCareplanLabel?.endsWith("s")!!) {
                textCareplanLabel = textCareplanLabel.substring(0, textCareplanLabel.length - 1)
            }
            // The singular label is formatted into the button and heading string resources, which
            // therefore each expect one string argument.
            btnAssignCareplan.text = itemView.context.getString(R.string.assign_careplan,textCareplanLabel)
            txtCareplanOverView.text = itemView.context.getString(R.string.text_care_plan_overview,textCareplanLabel)
        }


        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String) {
            val carePlanData = homeUIModel as HomeCarePlanUIModel
            // Visibility of the assign button is reset on every bind, so a recycled holder never
            // keeps the previous item's state.
            if (carePlanData.canAssignCareplan) {
                btnAssignCareplan.visibility = View.VISIBLE
            } else {
                btnAssignCareplan.visibility = View.GONE
            }
            // A plan counts as ended when it is active and its end time has passed;
            // isCarePlanActive must be non-null here or the !! throws NullPointerException.
            if (carePlanData.isCarePlanActive!! && DateHelper.isTimePassed(carePlanData.carePlanEndTime)) {
                var textCareplanLabel = internalPortalConfig?.featureNomenclature?.careplans?.name
                if (textCareplanLabel == null){
                    textCareplanLabel = context.getString(R.string.careplan)
                }
                if (textCareplanLabel?.endsWith("s")!!) {
                    textCareplanLabel = textCareplanLabel.substring(0, textCareplanLabel.length - 1)
                }
                txtCarePlanName.text = context.getString(R.string.careplan_ended, textCareplanLabel)
                // An ended plan hides the progress ring, and tapping the card only shows a
                // snackbar instead of opening details.
                circCarePlanProgress.visibility = View.GONE
                cardVw.setOnClickListener {
                    Utils.showSnackBar(itemView, context, context.getString(R.string.careplan_ended, textCareplanLabel), Snackbar.LENGTH_SHORT)
                }
            } else {
                circCarePlanProgress.visibility = View.VISIBLE
                val color = ContextCompat.getColor(context, R.color.colorAccent)
                circCarePlanProgress.setProgressColor(color)
                // The track uses the same accent color at alpha 64 out of 255, roughly a quarter
                // opacity, so the filled arc stands out against it.
                circCarePlanProgress.setProgressBackgroundColor(color.withAlpha(64))
                // Max is fixed at 100, so carePlanProgress is read as a percentage, e.g. 45 draws
                // a 45% arc.
                circCarePlanProgress.setProgress(carePlanData.carePlanProgress, 100.0)
                var textCareplanLabel = internalPortalConfig?.featureNomenclature?.careplans?.name
                if (textCareplanLabel == null){
                    textCareplanLabel = context.getString(R.string.careplan)
                }
                if (textCareplanLabel?.endsWith("s")!!) {
                    textCareplanLabel = textCareplanLabel.substring(0, textCareplanLabel.length - 1)
                }
                // A present plan name is shown with words capitalized; a null name falls back to
                // the "no care plan assigned" text built with the configured label.
                txtCarePlanName.text = if (carePlanData.carePlanName != null) Utils.capitalizeWords(carePlanData.carePlanName!!) else context.getString(R.string.no_careplan_assigned, textCareplanLabel)
                txtCarePlanDays.text = context.getString(R.string.text_care_plan_days_value, carePlanData.carePlanDays.toString())
                cardVw.setOnClickListener {
                    // Details open only when the model has data and a non-empty plan id; the model
                    // itself is passed as the Parcelable extra, so HomeCarePlanUIModel must
                    // implement Parcelable or the cast throws.
                    if (!carePlanData.noData && carePlanData.carePlanId != "") {
                        context.startActivity((Intent(context, CarePlanActivity::class.java)
                                .putExtra(CarePlanActivity.CAREPLAN_DETAILS, carePlanData as Parcelable)))
                    } else {
                        Utils.showSnackBar(itemView, context, context.getString(R.string.no_careplan_assigned,textCareplanLabel), Snackbar.LENGTH_SHORT)
                    }
                }
            }
            // Attached in both branches, regardless of whether the button is currently visible.
            btnAssignCareplan.setOnClickListener(HomeViewHolderFactoryCarePlanOverViewCardHolderBindViewsClosure3(patientId))
        }

    }


    companion object {

        /**
         * Maps each view-type constant to its layout and holder; any unrecognized type falls
         * through to the care plan overview card, so it still gets a valid holder, which will then
         * expect a HomeCarePlanUIModel in bindViews.
         */
        fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {

            Constants.TYPE_HEALTH_SCORE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.health_score_row_home_item,parent,false)
                HealthScoreCardHolder(view)
            }
            Constants.TYPE_CAREPLAN_OVERVIEW -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.rv_home_item_careplan_overview_card, parent, false)
                CarePlanOverViewCardHolder(view)
            }
            Constants.TYPE_ASSESSMENT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.home_item_assessment_overview_card, parent, false)
                AssessmentCardHolder(view)
            }
            Constants.TYPE_PATIENT_SUMMARY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_pdf_summary_report, parent, false)
                PatientSummaryReportCardHolder(view)
            }
            Constants.TYPE_VITALS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_vitals_card, parent, false)
                VitalsCardHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_careplan_overview_card, parent, false)
                CarePlanOverViewCardHolder(view)
            }
        }
    }
}
