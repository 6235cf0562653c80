/*
 * Shows a form blueprint's sections in a RecyclerView and keeps the section list in step with
 * edits. onCreate takes the blueprint from the CAREPLAN extra and hands its section list, the
 * editable flag and displaySignatureFragment to the adapter, which calls back when a field
 * changes. Signature fields are edited in DigitalSignatureActivity under request code 100 and
 * written back in onActivityResult. Other fields are copied into the matching section at once.
 * Both paths match components by title and refresh only the changed section.
 */
package com.rentador.forms.forms

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import client.careplan.models.FieldComponent
import client.careplan.models.FormBlueprint
import client.careplan.models.SectionList
import com.rentador.forms.FormConstants
import com.rentador.forms.FormManager
import com.rentador.forms.R
import com.rentador.forms.adapters.FormsRecylerAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity

class SelectedFormActivity : AppCompatActivity() {

    /**
     * Read once on first use; forms are editable unless the launcher passes false.
     */
    val isEditable: Boolean by lazy {
        intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, true)
    }

    lateinit var sectionList: List<SectionList>
    lateinit var formsListAdapter: FormsRecylerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_view)

        setUpToolbar(findViewById(R.id.toolbar) as Toolbar)
        val title = intent.getStringExtra("title")

        // A null or blank title falls back to the care-plan label, for example "  " trims to a
        // count of 0 and takes the fallback.
        val formTitle = if(title != null && title.trim().count() > 0) title else getString(R.string.careplan_form, FormManager.internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan")
        this.setTitle(formTitle)

        if (intent.getSerializableExtra("CAREPLAN") != null) {
            val formBlueprint = intent.getSerializableExtra("CAREPLAN") as FormBlueprint
            sectionList = formBlueprint.mSectionList!!
        } else {
            // With no blueprint, an empty list still initialises the lateinit field, so the
            // adapter setup below runs before finish takes effect.
            sectionList = ArrayList()
            finish()
        }

        formsListAdapter = FormsRecylerAdapter(sectionList, isEditable, this::displaySignatureFragment)

        (findViewById(R.id.rev_forms) as RecyclerView).layoutManager = LinearLayoutManager(this@SelectedFormActivity)
        (findViewById(R.id.rev_forms) as RecyclerView).adapter = formsListAdapter
    }

    private fun setUpToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {
            // A component without a type fails here and is only logged
            if (fieldComponent.mType?.equals("DIGITAL_SIGNATURE")!!) {
                val mDigitalSignatureAFragment = Intent(this@SelectedFormActivity, DigitalSignatureActivity::class.java)
                mDigitalSignatureAFragment.putExtra("fieldComponent", fieldComponent);
                // The section position travels as a string and is parsed back with toInt in
                // onActivityResult.
                mDigitalSignatureAFragment.putExtra("sectionPos", "" + sectionPos);
                startActivityForResult(mDigitalSignatureAFragment, 100);
            } else {
                // Every component in the section with the same title gets the new template, so
                // duplicate titles are all overwritten.
                sectionList[sectionPos].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle == fieldComponent.mTitle)
                        it.mTemplate = fieldComponent.mTemplate
                }
                // COMBO changes update the data without redrawing the section.
                if (!fieldComponent.mType?.equals("COMBO")!!)
                    formsListAdapter.notifyItemChanged(sectionPos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data is applied whatever the request or result code; a return
        // without data changes nothing.
        if (data != null) {
            val component = data.getSerializableExtra("fieldComponent") as FieldComponent?
            val secPosiom = data.getStringExtra("sectionPos")
            if (secPosiom!!.isNotEmpty()) {
                // The string position is parsed on both uses, for example "2" updates and then
                // redraws the third section.
                sectionList[secPosiom.toInt()].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle == component?.mTitle)
                        it.mTemplate = component?.mTemplate
                }
                formsListAdapter.notifyItemChanged(secPosiom.toInt())
                Log.d("signature activity", "" + sectionList.count())
            }
        }
    }
}
