/*
 * Shows one section of a health assessment as a scrolling list of field components and tracks how
 * many are answered. The section and an isLast flag arrive in the arguments Bundle built by
 * instance, and onCreateView hands the section's components to AssessmentAdapter with this
 * fragment as its callback. The adapter reports back through setProgress, which redraws the
 * progress bar and, once completed equals total, writes the answered list into the shared view
 * model's matching section. validate checks mandatory answers before the hosting
 * HIAssessmentActivity shows completion.
 */
package com.rentador.healthscore.fragments

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.rentador.healthscore.HIAssessmentActivity
import com.rentador.healthscore.HIAssessmentViewModel
import com.rentador.healthscore.R
import com.rentador.healthscore.adapters.AssessmentAdapter
import com.rentador.healthscore.models.FieldComponent
import com.rentador.healthscore.models.SectionList
import kotlinx.android.synthetic.main.fragment_assessments.view.*

class AssessmentFragment : Fragment() {

    private var isLast: Boolean = false
    var total: Int = 0

    private lateinit var adapter: AssessmentAdapter
    // Scoped to the activity, so every fragment in the same activity shares one view model; it is
    // created on first use, when the fragment must already be attached.
    private val viewModel by lazy { ViewModelProviders.of(activity!!).get(HIAssessmentViewModel::class.java) }
    private lateinit var currentView:View
    var selected=ArrayList<Int>()
    private var data: SectionList? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_assessments, container, false)
        currentView=v
        data = this.arguments!!.getParcelable<SectionList>("sectionData")
        isLast = this.arguments!!.getBoolean("isLast")
        v.vw_assessments.layoutManager = LinearLayoutManager(context)
        adapter = AssessmentAdapter(
            (data!!.mFieldInputs!!.mFieldComponent as MutableList<FieldComponent>?)!!, context!!, this
        )
        total = data!!.mFieldInputs!!.mFieldComponent!!.size
        // Each non-RADIO component adds one to adapter.count, while a RADIO resets it to 1, so for
        // TEXT, RADIO, TEXT the count ends at 2 whatever it started at.
        data!!.mFieldInputs!!.mFieldComponent!!.forEach {
            if (it.mType != "RADIO") {
                adapter.count++
            }
            else if (data!!.mFieldInputs!!.mFieldComponent!!.isNotEmpty())
            {
                adapter.count=1
            }
        }

        adapter.notifyDataSetChanged()
        v.vw_assessments.adapter = adapter
        v.txt_form_title.text = data!!.mSectionHeading
        adapter.updateProgress()
        return v
    }

    companion object {
        /**
         * onCreateView reads these arguments with !!, so the fragment must be built through this
         * factory or it throws.
         */
        fun instance(sectionList: SectionList, isLast:Boolean): AssessmentFragment {
            val f = AssessmentFragment()
            val b = Bundle()
            b.putParcelable("sectionData", sectionList)
            b.putBoolean("isLast", isLast)
            f.arguments = b
            return f
        }

    }

    fun isLastAssessment(): Boolean {
        return isLast
    }

    private fun validAssessment(): Boolean {
        var valid = true
        for ((index, item) in adapter.assessmentList.withIndex()) {
            // An answer counts as missing when it is null, empty or just ".", and a null
            // mMandatory throws here.
            if (item.mMandatory!! && (item.mTemplate!!.mAnswer == null || item.mTemplate!!.mAnswer == "" || item.mTemplate!!.mAnswer!!.length==0  || item.mTemplate!!.mAnswer==".")) {
                val layoutManager = currentView.vw_assessments.layoutManager!!
                // Scrolls to the first missing field only, and the break keeps it to a single
                // Snackbar.
                layoutManager.scrollToPosition(index)
                valid = false
                Snackbar.make(currentView, getString(R.string.text_hi_validation), Snackbar.LENGTH_SHORT)
                    .show()
                break
            }
        }

        return valid
    }

    fun validate() {
        if(validAssessment())
        {
            finishForm()
        }
    }

    private fun finishForm(){
        (activity as HIAssessmentActivity).showFormCompleted()

    }
    fun setProgress(
        completed: Int,
        total: Int
    ) {
        if (completed == total) {
            if (viewModel.hiResponseData != null && viewModel.hiResponseData!!.mSectionList != null) {
                viewModel.hiResponseData!!.mSectionList!!.forEach {
                    // Sections are matched by heading text, so every section sharing this heading
                    // receives the same list.
                    if (it.mSectionHeading == this.data!!.mSectionHeading) {
                        it.mFieldInputs!!.mFieldComponent = adapter.assessmentList
                    }
                }
            }
        }
        currentView.txt_progress.text = getString(R.string.status_txt, completed, total)
        (currentView.vw_progress as LinearLayout).weightSum = total.toFloat()
        setWeight(currentView.vw_completed, completed.toFloat())
        setWeight(currentView.vw_incomplete, (total - completed).toFloat())
    }

    // Reassigning layoutParams makes the view lay out again; the cast needs a LinearLayout parent.
    private fun setWeight(view: View, weight: Float) {
        val param = view.layoutParams as LinearLayout.LayoutParams
        param.weight = weight
        view.layoutParams = param
    }
}
