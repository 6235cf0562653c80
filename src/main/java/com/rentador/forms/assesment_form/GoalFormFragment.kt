/*
 * Shows a goal form for a careplan assignment, lets the user fill in and sign it, and posts it
 * back with the assignment. onCreateView builds the views and an empty section list shared with
 * the adapter. loadGoalForm then fetches the blueprint, refills that same list in place and
 * refreshes the adapter. Field edits reach displaySignatureFragment through the adapter callback,
 * and signatures come back through onActivityResult; both copy a template into the matching field
 * by title. onSave reads and validates each section's views, stamps the blueprint and hands it to
 * assignCareplan, which ends the host activity.
 */
package com.rentador.forms.assesment_form

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import client.careplan.CareplanService
import client.careplan.models.Assignment
import client.careplan.models.FieldComponent
import client.careplan.models.FieldInputs
import client.careplan.models.FormBlueprint
import client.careplan.models.SectionList

import com.rentador.forms.FormConstants
import com.rentador.forms.FormProcessor
import com.rentador.forms.R
import com.rentador.forms.adapters.FormsRecylerAdapter
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import com.squareup.picasso.Picasso

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener; onCreateView wires only the save button to it, so onClick checks
 * for btn_save.
 */
class GoalFormFragment : Fragment(), View.OnClickListener {
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_save) {
            if (assesmentFormRecylerAdapter != null) {
                onSave()
            }
        }
    }


    lateinit var headerLogo: ImageView
    lateinit var assesmentFormName: TextView
    lateinit var assesmentFormRecylerView: RecyclerView
    lateinit var btnSave: Button
    lateinit var assesmentFormRecylerAdapter: FormsRecylerAdapter
    lateinit var type: String
    lateinit var formBluePrint: FormBlueprint
    /**
     * The adapter is built with this same list object, and loadGoalForm refills it with clear and
     * addAll rather than assigning a new list.
     */
    lateinit var sectionList: MutableList<SectionList>
    lateinit var assignment: Assignment

    /**
     * Created lazily on first use and scoped to this fragment; both API calls read the session id
     * from it.
     */
    private val viewmodel: GoalFormViewModel by lazy {
        ViewModelProviders.of(this).get(GoalFormViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the clear item never appears.
        setHasOptionsMenu(true)
        arguments?.let {
            handleArguments(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_form, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.clear) {
            clearAll()
            return true
        }

        return super.onOptionsItemSelected(item)

    }

    /**
     * If the bundle has no ASSIGNMENT entry, assignment stays uninitialized; reading it in
     * loadGoalForm then throws inside that method's try, which shows the error toast.
     */
    private fun handleArguments(bundle: Bundle) {
        (bundle.getSerializable(FormConstants.ASSIGNMENT))?.let {
            assignment = it as Assignment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_assesment_form, container, false)
        headerLogo = view.findViewById(R.id.imv_header_logo)
        assesmentFormName = view.findViewById(R.id.txt_header_name)
        assesmentFormRecylerView = view.findViewById(R.id.rev_assesment_form)
        btnSave = view.findViewById(R.id.btn_save)
        btnSave.setOnClickListener(this)
        // The form type is fixed to GOAL and is used both in the API request and in the loading
        // message.
        type = "GOAL"
        formBluePrint = FormBlueprint()
        sectionList = mutableListOf()
        // The lambda routes each field event from the adapter, with its section position, to
        // displaySignatureFragment.
        assesmentFormRecylerAdapter =
                FormsRecylerAdapter(sectionList, true, { fieldComponent, i -> displaySignatureFragment(fieldComponent, i) })
        assesmentFormRecylerView.layoutManager = LinearLayoutManager(context)
        assesmentFormRecylerView.adapter = assesmentFormRecylerAdapter
        // The request is asynchronous, so the view is returned with an empty list, which is filled
        // when the response arrives.
        loadGoalForm(type)
        return view
    }

    fun clearAll() {
        try {
            // Same bottom-up walk as onSave: the form's scroll view lays out every section, so
            // each has a view holder to clear.
            for (index in assesmentFormRecylerAdapter.itemCount downTo 1) {
                // Layout positions start at 0, so index - 1 is used; with 3 sections the walk
                // visits positions 2, 1 and 0.
                val viewHolder = assesmentFormRecylerView.findViewHolderForLayoutPosition(index - 1)
                if (viewHolder != null) {
                    // The cleared inputs returned by FormProcessor replace the section's stored
                    // inputs. A section with null mFieldInputs throws here, and the catch below
                    // prints the trace, leaving later positions uncleared.
                    sectionList[index - 1].mFieldInputs = FormProcessor.clearData(viewHolder, sectionList[index - 1].mFieldInputs!!)
                }
            }
            // Points the blueprint at the cleared list so that a later save sends the reset
            // values.
            formBluePrint.mSectionList = sectionList
            assesmentFormRecylerAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun loadGoalForm(type: String) {
        val progressDialog = ProgressDialog(context)
        // The form type fills the placeholder in the loading string, for example GOAL.
        progressDialog.setMessage(String.format(getString(R.string.assesment_form_loading), type))
        progressDialog.show()
        try {
            // Throws if careplanBlueprint or its id is null; the catch below closes the
            // dialog and shows an error message.
            CareplanService.api.getFormFromBlueprintId(viewmodel.session.id, assignment.careplanBlueprint?.id!!, type).enqueue(object : retrofit2.Callback<FormBlueprint> {
                // A network failure closes the dialog and shows an error message.
                override fun onFailure(call: Call<FormBlueprint>?, t: Throwable?) {
                    if (progressDialog.isShowing)
                        progressDialog.dismiss()
                    context?.let { Toast.makeText(it, "Something went wrong", Toast.LENGTH_SHORT).show() }
                }

                override fun onResponse(call: Call<FormBlueprint>?, response: Response<FormBlueprint>?) {
                    if (progressDialog.isShowing)
                        progressDialog.dismiss()
                    if (response!!.isSuccessful && response.body() != null) {
                        // The server blueprint replaces the empty one created in onCreateView, so
                        // onSave later stamps and sends this object.
                        formBluePrint = response.body()!!
                        setHeader(formBluePrint)
                        formBluePrint.let {
                            // A null or empty section list leaves the current list and adapter
                            // untouched.
                            if (it.mSectionList != null && it.mSectionList!!.size > 0) {
                                sectionList.clear()
                                sectionList.addAll(formBluePrint.mSectionList!!)
                                assesmentFormRecylerAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // An unsuccessful or empty response skips the form and posts the
                        // assignment as it came in, which also closes the host activity.
                        assignCareplan()
                    }

                }
            })
        } catch (e: Exception) {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
            context?.let { Toast.makeText(it, "Something went wrong", Toast.LENGTH_SHORT).show() }
        }
    }


    private fun setHeader(formBluePrint: FormBlueprint?) {
        // The logo view is shown and loaded by Picasso only when the header has a logo; otherwise
        // it is hidden.
        if (formBluePrint?.mFormHeader?.mHeaderLogo != null) {
            if (headerLogo.visibility == View.GONE) {
                headerLogo.visibility = View.VISIBLE
            }
            Picasso.get().load(formBluePrint.mFormHeader?.mHeaderLogo).into(headerLogo)
        } else {
            if (headerLogo.visibility == View.VISIBLE) {
                headerLogo.visibility = View.GONE
            }
        }
        // A null name keeps whatever text the header already shows.
        if (formBluePrint?.mName != null) {
            assesmentFormName.text = formBluePrint.mName
        }
    }

    fun onSave() {
        try {
            // first is whether the section passed validation, and second holds its processed
            // inputs.
            var isListValidated: Pair<Boolean, FieldInputs?>? = null
            // Walks sections from last to first and stops at the first visible section that
            // fails, so isListValidated decides whether the form is saved.
            for (index in assesmentFormRecylerAdapter.itemCount downTo 1) {
                val viewHolder = assesmentFormRecylerView.findViewHolderForLayoutPosition(index - 1)
                if (viewHolder != null) {
                    // The form's scroll view lays out every section, so each one is read and
                    // validated, also those scrolled out of sight.
                    isListValidated = FormProcessor.processViewValues(viewHolder, sectionList[index - 1].mFieldInputs!!)
                    // Example: with three sections, positions 2 and 1 pass and keep their
                    // processed inputs, then position 0 fails. The toast shows, the loop breaks,
                    // first is false and nothing is sent.
                    if (isListValidated!!.first) {
                        sectionList[index - 1].mFieldInputs = isListValidated!!.second
                    } else {
                        // A failing section shows a toast and ends the walk, so the save is skipped.
                        Toast.makeText(context, activity!!.getString(R.string.please_sign), Toast.LENGTH_SHORT).show()
                        break
                    }
                }
            }

            // If no view holder was found, isListValidated is still null and this throws; the
            // catch below reports it and nothing is saved.
            if (isListValidated?.first!!) {
                // Both timestamps are set to the current time in milliseconds on every save,
                // including saves of a form that came from the server.
                formBluePrint.mCreatedOn = Calendar.getInstance().getTimeInMillis()
                formBluePrint.mUpdatedOn = Calendar.getInstance().getTimeInMillis()
                formBluePrint.mSectionList = sectionList
                // The filled form travels to the server inside the assignment, not as a separate
                // request.
                assignment.goalForm = formBluePrint
                assignCareplan()
            }
        } catch (ex: Exception) {
            context?.let { Toast.makeText(it, "Something went wrong", Toast.LENGTH_SHORT).show() }
        }
    }


    private fun assignCareplan() {
        // Each call builds its own dialog, separate from the one used by loadGoalForm.
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage(getString(R.string.assigning_careplan))
        progressDialog.show()
        // The whole assignment is posted, including goalForm when onSave set it.
        CareplanService.api.assignCareplanBluePrint(viewmodel.session.id, assignment).enqueue(object : Callback<Assignment> {

            override fun onFailure(call: Call<Assignment>?, t: Throwable?) {
                if (progressDialog.isShowing)
                    progressDialog.dismiss()
                // If the fragment is no longer attached, activity is null and the callback returns
                // without a toast or finish.
                val host = activity ?: return
                Toast.makeText(host, "Something went wrong", Toast.LENGTH_SHORT).show()
                // A network failure closes the host without setting a result.
                host.finish()
            }

            override fun onResponse(call: Call<Assignment>?, response: Response<Assignment>?) {
                if (progressDialog.isShowing)
                    progressDialog.dismiss()
                // Only a successful response is reported as assigned and returns RESULT_OK.
                val host = activity ?: return
                if (response?.isSuccessful != true) {
                    Toast.makeText(host, "Something went wrong", Toast.LENGTH_SHORT).show()
                    host.finish()
                    return
                }
                Toast.makeText(host, host.getString(R.string.assigned_careplan_to), Toast.LENGTH_SHORT).show()
                val returnIntent = Intent()
                host.setResult(Activity.RESULT_OK, returnIntent)
                host.finish()


            }
        })
    }

    /**
     * Any result that carries data is handled here; requestCode and resultCode are not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            val fieldComponent = data.getSerializableExtra("fieldComponent") as FieldComponent?
            val secPositiom = data.getStringExtra("sectionPos")
            if (secPositiom!!.length > 0) {
                // Every component in that section whose title equals the returned one receives the
                // signed template.
                sectionList[secPositiom.toInt()].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle == fieldComponent?.mTitle) {
                        it.mTemplate = fieldComponent?.mTemplate
                    }
                }
                // Only the changed section is redrawn, not the whole list.
                assesmentFormRecylerAdapter.notifyItemChanged(secPositiom.toInt())
                Log.d("signature activity", sectionList.size.toString())
            }
        }
    }

    /**
     * Called by the adapter for field events, with the position of the section that holds the
     * field.
     */
    fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {
            // Signature fields open DigitalSignatureActivity with request code 100, and the result
            // arrives in onActivityResult.
            if (fieldComponent.mType!! == "DIGITAL_SIGNATURE") {
                val intent = Intent(context, DigitalSignatureActivity::class.java)
                intent.putExtra("fieldComponent", fieldComponent)
                intent.putExtra("sectionPos", sectionPos.toString())
                startActivityForResult(intent, 100)
            } else {
                // Other field types copy the new template at once into each component with the
                // same title in that section.
                sectionList[sectionPos].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle == fieldComponent.mTitle) {
                        it.mTemplate = fieldComponent.mTemplate

                    }

                }
                // COMBO changes are stored without redrawing the section; other types trigger
                // notifyItemChanged.
                if (fieldComponent.mType!! != "COMBO") {
                    assesmentFormRecylerAdapter.notifyItemChanged(sectionPos)
                }
            }
        } catch (e: Exception) {
            // A null mType throws at the !! check and ends here, so the field is left unchanged.
            e.printStackTrace()
        }
    }
}
