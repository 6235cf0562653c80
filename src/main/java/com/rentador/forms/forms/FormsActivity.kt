/*
 * Hosts one form screen for a care-plan assignment. onCreate reads the assignment and a type
 * string from the launching intent. It then adds either the assessment or the goal fragment to the
 * container, passing the assignment in that fragment's arguments bundle. The toolbar's up arrow
 * goes through onBackPressed. When the screen was opened from a care-plan assignment, that returns
 * RESULT_CANCELED with a finishParentActivity flag, so the caller can close as well.
 */
package com.rentador.forms.forms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import client.careplan.models.Assignment
import com.rentador.forms.FormConstants
import com.rentador.forms.FormManager
import com.rentador.forms.R
import com.rentador.forms.assesment_form.AssesmentFormFragment
import com.rentador.forms.assesment_form.GoalFormFragment

class FormsActivity : AppCompatActivity() {
    lateinit var assignment: Assignment
    var isFromCareplan: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)

        setUpToolBar(findViewById(R.id.toolbar) as Toolbar)
        // The care-plan label comes from the portal configuration's feature nomenclature and falls
        // back to "Careplan" when any link in that chain is null.
        title = getString(R.string.careplan_form, FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan")
        isFromCareplan = intent.getBooleanExtra("isFromCareplanAssignment", false)

        // When this extra is absent, the assignment stays unset, yet both navigate methods read
        // it, so the Assessment and Goal types need it present.
        if (intent.getSerializableExtra(FormConstants.ASSIGNMENT) != null)
            assignment = intent.getSerializableExtra(FormConstants.ASSIGNMENT) as Assignment

        // Any other type, or no type at all, adds no fragment and leaves the container empty.
        if (savedInstanceState == null && intent.getStringExtra("type").equals("Assessment")) {
            navigateToAssessmentForm()
        } else if (savedInstanceState == null && intent.getStringExtra("type").equals("Goal")) {
            naviagteToGoalForm()
        }
    }

    private fun setUpToolBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    fun navigateToAssessmentForm() {
        val assesmentFormFragment = AssesmentFormFragment()
        val bundle = Bundle()
        bundle.putSerializable(FormConstants.ASSIGNMENT, assignment)
        assesmentFormFragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // add stacks the fragment on whatever the container already holds; onCreate makes the only
        // call, on a fresh start only, since a recreated activity gets its fragment back restored.
        fragmentTransaction.add(R.id.forms_fragment_container, assesmentFormFragment).commit()
    }

    fun naviagteToGoalForm() {
        val goalFormFragment = GoalFormFragment()
        val bundle = Bundle()
        bundle.putSerializable(FormConstants.ASSIGNMENT, assignment)
        goalFormFragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.forms_fragment_container, goalFormFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The result reuses the launching intent with the flag added, so the caller also gets back
        // its own extras.
        isFromCareplan?.let { if (it) {
            intent.putExtra("finishParentActivity", true)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
            } else finish()
        }
    }
}
