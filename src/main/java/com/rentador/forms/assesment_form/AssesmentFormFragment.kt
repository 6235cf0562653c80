/*
 * Shows an assessment form for an assignment and hands the filled form back to the hosting
 * activity. The assignment comes in from the fragment arguments in onCreate. onCreateView builds
 * the list and starts an asynchronous request for the blueprint, and the response refills
 * sectionList, which is the same list object the adapter draws from. Field callbacks from the
 * adapter either copy a template into the section directly or go through DigitalSignatureActivity
 * and onActivityResult. Save, failure and error paths all put the assignment in a result intent
 * and finish the activity.
 */
package com.rentador.forms.assesment_form

import android.app.ProgressDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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

import java.io.Serializable
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener itself so onCreateView can pass this to the save button.
 */
class AssesmentFormFragment : Fragment(), View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            // Only the save button's id is matched; clicks from any other view do nothing.
            v?.id ==R.id.btn_save-> {
                if (assesmentFormRecylerAdapter != null) {
                    onSave()
                }
            }
        }
    }

    /**
     * All these lateinit fields except assignment are set in onCreateView. assignment is set only
     * by handleArguments when the bundle carries one, so any later read of it throws
     * UninitializedPropertyAccessException if it was absent.
     */
    lateinit var type : String
    lateinit var headerLogo: ImageView
    lateinit var assesmentFormName: TextView
    lateinit var btnSave: Button
    lateinit var assesmentFormRecylerView: RecyclerView
    lateinit var  assesmentFormRecylerAdapter: FormsRecylerAdapter
    /**
     * The adapter is built around this exact list instance, so it is changed in place (clear,
     * addAll, element updates) and never replaced.
     */
    lateinit var sectionList: MutableList<SectionList>
    lateinit var formBluePrint: FormBlueprint
    lateinit var  assignment: Assignment
    /**
     * The ViewModel is scoped to this fragment; its session id is sent with the blueprint request.
     */
    private val viewmodel: AssessmentViewmodel by lazy {
        ViewModelProviders.of(this).get(AssessmentViewmodel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework never invokes onCreateOptionsMenu, and the clear item
        // never appears.
        setHasOptionsMenu(true)
        if (arguments != null) {
            val extras = arguments
            if (extras != null) handleArguments(extras)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_form, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returns true for the clear item to mark it handled; every other item goes to the
        // superclass.
        return when (item?.itemId) {
            R.id.clear -> {
                clearAll()
                true
            }
            else -> {

                super.onOptionsItemSelected(item)
            }
        }
    }

    fun clearAll(){
        try {
            // Same reverse walk as onSave: the form's scroll view lays out every section, so each
            // has a view holder to clear.
            for( i in assesmentFormRecylerAdapter.itemCount downTo 1){
                val vh: RecyclerView.ViewHolder? =assesmentFormRecylerView.findViewHolderForLayoutPosition(i-1)
                if (vh !=null){
                    // clearData returns the cleared inputs, which replace the section's stored
                    // inputs before the list is rebound.
                    sectionList[i-1].mFieldInputs = FormProcessor.clearData(vh,sectionList[i-1].mFieldInputs!!)
                }
            }
            // After a load, the blueprint's own list and sectionList are different objects because
            // the response list was copied. This line points the blueprint back at the adapter's
            // list.
            formBluePrint.mSectionList = sectionList
            assesmentFormRecylerAdapter.notifyDataSetChanged()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun handleArguments(mBundle:Bundle){
        // If the key is missing or holds null, assignment stays uninitialized.
        var assgn: Serializable? = mBundle.getSerializable(FormConstants.ASSIGNMENT)
        assgn?.also {
             assignment = assgn as Assignment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_assesment_form, container, false)
        headerLogo = view.findViewById(R.id.imv_header_logo)
        assesmentFormName  = view.findViewById(R.id.txt_header_name)
        assesmentFormRecylerView = view.findViewById(R.id.rev_assesment_form)
        btnSave = view.findViewById(R.id.btn_save)
        btnSave.setOnClickListener(this)
        type = "ASSESMENT"
        formBluePrint = FormBlueprint()
        sectionList = arrayListOf()
        // The adapter calls this lambda with the field and its section index, and
        // displaySignatureFragment picks how to handle it.
        assesmentFormRecylerAdapter = FormsRecylerAdapter(sectionList,true,{field: FieldComponent, sectionPos: Int -> displaySignatureFragment(field, sectionPos)})
        assesmentFormRecylerView.layoutManager = LinearLayoutManager(context)
        assesmentFormRecylerView.adapter = assesmentFormRecylerAdapter
        // The adapter is attached before loading starts, so notifyDataSetChanged in the response
        // callback reaches a bound list.
        loadAssesmentForm(type)
        return view
    }

    private fun loadAssesmentForm(type: String) {
        val dialog: ProgressDialog = ProgressDialog(context)
        val progMsg: String = String.format(getString(R.string.assesment_form_loading),type)
        dialog.setMessage(progMsg)
        dialog.show()
        try {
            // A null blueprint id makes the !! throw here, before anything is enqueued, and the
            // catch below handles it. Otherwise the callbacks run later and dismiss the dialog
            // themselves.
            CareplanService.api.getFormFromBlueprintId(viewmodel.session.id, assignment.careplanBlueprint?.id!!, type).enqueue(object : Callback<FormBlueprint>{
                override fun onResponse(call: Call<FormBlueprint>?, response: Response<FormBlueprint>?) {
                    if(dialog.isShowing)dialog.dismiss()
                    // An HTTP error or an empty body takes the same path as a network failure: the
                    // assignment goes back unchanged and the activity finishes.
                    if (response?.isSuccessful!! && response?.body() != null ) {
                        formBluePrint = response.body()!!
                        setHeader(response.body()!!)
                        // A null or empty section list leaves sectionList empty while the header
                        // is still shown.
                        if (response.body()!!.mSectionList != null) {
                            if (response.body()!!.mSectionList!!.size > 0) {
                                // The list is cleared and refilled rather than reassigned, because
                                // the adapter holds a reference to it.
                                sectionList.apply {
                                    clear()
                                    addAll(formBluePrint.mSectionList!!)
                                }
                                assesmentFormRecylerAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        val returnIntent = Intent()
                        returnIntent.putExtra("assignment", assignment as Serializable)
                        activity?.setResult(0, returnIntent)
                        activity?.finish()
                    }
                }
                override fun onFailure(call: Call<FormBlueprint>?, t: Throwable?) {
                    if(dialog.isShowing)dialog.dismiss()
                    val returnIntent = Intent()
                    returnIntent.putExtra("assignment", assignment as Serializable)
                    activity?.setResult(0, returnIntent)
                    activity?.finish()
                }
            })
        } catch(e: Exception) {
            if (dialog.isShowing) dialog.dismiss()
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
            val returnIntent = Intent()
            returnIntent.putExtra("assignment", assignment as Serializable)
            activity!!.setResult(0, returnIntent)
            activity!!.finish()
        }
    }

    private fun setHeader(mFormBlueprint:FormBlueprint?) {
        // The logo view is shown only when the header has a logo URL, and hidden otherwise.
        if (mFormBlueprint?.mFormHeader?.mHeaderLogo != null) {
            if (headerLogo.getVisibility() == View.GONE)
                headerLogo.setVisibility(View.VISIBLE)
            Picasso.get().load(mFormBlueprint.mFormHeader?.mHeaderLogo).into(headerLogo)
        } else {
            if (headerLogo.getVisibility() == View.VISIBLE)
                headerLogo.setVisibility(View.GONE)
        }
        if (mFormBlueprint != null) {
            // A null name leaves whatever text the header view already had.
            if(mFormBlueprint.mName!=null)
                assesmentFormName.text = mFormBlueprint.mName
        }
    }

    fun onSave(){
        try {
            var result: Pair<Boolean, FieldInputs?>? = null
            var allSigned = true
            // Positions are walked from itemCount down to 1 and used as i-1, so index 0 is
            // processed last. The form's scroll view lays out every section, so each one has a
            // view holder to read.
            for( i in assesmentFormRecylerAdapter.itemCount downTo 1){
                val vh: RecyclerView.ViewHolder? =assesmentFormRecylerView.findViewHolderForLayoutPosition(i-1)
                if (vh !=null){
                    // processViewValues returns a pair. Its first value says whether the section
                    // passed, and its second holds the inputs read from the views, which are
                    // stored only when the section passed.
                    result = FormProcessor.processViewValues(vh, sectionList[i - 1].mFieldInputs!!)
                    if(result?.first!!){
                        sectionList[i-1].mFieldInputs = result?.second
                    }else{
                        // result only keeps the pair from the last processed section, which is
                        // index 0. With three sections where index 1 fails, the loop handles
                        // indices 2, 1 and 0, and result.first can still be true at the end.
                        // allSigned is what stops that save.
                        allSigned = false
                        Toast.makeText(context,activity!!.getString(R.string.please_sign), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // The form is saved only when every processed view holder passes; a failed signature
            // check on any section shows a toast and blocks saving. If no view holder was bound,
            // result stays null and the !! throws, which the catch turns into finishing the activity.
            if (result?.first!! && allSigned){
                // Both timestamps get the current time on every save, so mCreatedOn is overwritten
                // each time.
                formBluePrint.mCreatedOn = Calendar.getInstance().timeInMillis
                formBluePrint.mUpdatedOn = Calendar.getInstance().timeInMillis
                formBluePrint.mSectionList = sectionList
                assignment.assesmentForm = formBluePrint
                val returnIntent = Intent()
                returnIntent.putExtra("assignment", assignment as Serializable)
                // Result code 0 is used on every path, so the caller can only tell outcomes apart
                // by the assignment it gets back.
                activity!!.setResult(0, returnIntent)
                activity!!.finish()

            }
        }catch (e: java.lang.Exception){
            e.printStackTrace()
            val returnIntent = Intent()
            returnIntent.putExtra("assignment", assignment as Serializable)
            activity!!.setResult(0, returnIntent)
            activity!!.finish()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data!=null){
            // The extras are the ones displaySignatureFragment put on the request intent, and
            // requestCode is not checked here.
            val fieldComponent:FieldComponent?  = data.getSerializableExtra("fieldComponent") as FieldComponent?
            val secPositiom:String?  = data.getStringExtra("sectionPos")
            if (secPositiom?.isNotEmpty()!!){
                // The string holds the index that displaySignatureFragment wrote with toString;
                // for example, "2" refers to sectionList[2].
                val pos: Int  =secPositiom.toInt()
                sectionList[pos].mFieldInputs?.mFieldComponent?.forEach {
                    // Every component in that section whose title equals the returned component's
                    // title gets the returned template.
                    if (it.mTitle.equals(fieldComponent?.mTitle)){
                        it.mTemplate = fieldComponent?.mTemplate
                    }
                }
                // Only the changed section is rebound, not the whole list.
                assesmentFormRecylerAdapter.notifyItemChanged(pos)
            }
        }
    }

    fun displaySignatureFragment(fieldComponent: FieldComponent, sectionPos: Int) {
        try {
            // Signature fields open DigitalSignatureActivity with request code 100, and the signed
            // template comes back through onActivityResult.
            if(fieldComponent.mType!!.equals("DIGITAL_SIGNATURE")) {
                val intent = Intent(context, DigitalSignatureActivity::class.java)
                intent.putExtra("fieldComponent", fieldComponent as Serializable)
                intent.putExtra("sectionPos", sectionPos.toString())
                startActivityForResult(intent, 100)
            }else{
                // Other field types copy the template right away into components with the same
                // title in that section.
                sectionList[sectionPos].mFieldInputs?.mFieldComponent?.forEach {
                    if (it.mTitle.equals(fieldComponent.mTitle)){
                        it.mTemplate = fieldComponent.mTemplate
                    }
                }
                // COMBO fields update the stored data but do not trigger a rebind of their
                // section.
                if(!fieldComponent.mType!!.equals("COMBO"))
                assesmentFormRecylerAdapter.notifyItemChanged(sectionPos)
            }
        }catch ( e: Exception){
            // Errors here, including a null mType hitting !!, are only printed, and the field is
            // left unchanged.
            e.printStackTrace()
        }
    }

}
