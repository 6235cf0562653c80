/*
 * Shows a bottom sheet with a grid of intervention type names; tapping one closes the sheet and
 * opens AddInterventionDialogFragment for that type. Callers build it through newInstance, which
 * packs the patient id, token and type list into the arguments Bundle. onViewCreated reads them
 * back into the public fields and only then fills the grid, so the list must be in the arguments
 * before the view is set up. Each grid cell reports its type name to onAddInterventionClicked.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Toast
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.AddInterventionDialogFragment
import com.lanridor.caretaker.utils.ExpandableHeightGridView

class AddInterventionTypesFragment : BottomSheetDialogFragment() {

    /**
     * These three stay null until onViewCreated copies them out of the arguments.
     */
    var patientId: String? = null
    var xToken: String? = null
    var interventionTypes: List<String>? = null
    private var isNotesNeeded: Boolean = false
    private var isPrimaryNeeded: Boolean = false
    private var isSecondaryNeeded: Boolean = false


    private val adapter: SelectInterventionTypeAdapter by lazy {
        SelectInterventionTypeAdapter(activity!!,
                mutableListOf()) {
            onAddInterventionClicked(it)
        }
    }

    companion object {
        private const val USERID_KEY = "userId"
        private const val TOKEN_KEY = "token"
        private const val INTERVENTIONTYPES_KEY = "INTERVENTIONTYPES"


        /**
         * The list is typed ArrayList because Bundle.putStringArrayList accepts only that type.
         */
        fun newInstance(patientId: String?, xToken: String?, interventionTypes: ArrayList<String>): AddInterventionTypesFragment {
            val args = Bundle()
            args.putString(USERID_KEY, patientId)
            args.putString(TOKEN_KEY, xToken)
            args.putStringArrayList(INTERVENTIONTYPES_KEY, interventionTypes)
            val fragment = AddInterventionTypesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_add_interventiontype, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This throws if the fragment was created without arguments, for example without
        // newInstance.
        val bundle = arguments!!
        // The literal keys match USERID_KEY and TOKEN_KEY; toString turns a missing entry into the
        // text "null", not a Kotlin null.
        patientId = bundle["userId"].toString()
        xToken = bundle["token"].toString()
        interventionTypes = bundle.getStringArrayList(INTERVENTIONTYPES_KEY)
        setUpGridView()
    }

    private fun setUpGridView() {

        // Each line looks the grid up again; view!! holds here because this runs from
        // onViewCreated, after onCreateView returned the layout.
        view!!.findViewById<ExpandableHeightGridView>(R.id.grdVw_interventionTypes).isExpanded = true
        view!!.findViewById<ExpandableHeightGridView>(R.id.grdVw_interventionTypes).stretchMode = GridView.STRETCH_COLUMN_WIDTH
        view!!.findViewById<ExpandableHeightGridView>(R.id.grdVw_interventionTypes).setSelector(android.R.color.transparent)
        // This throws if the arguments lacked the type list; the lambda sends each tapped name to
        // onAddInterventionClicked.
        view!!.findViewById<ExpandableHeightGridView>(R.id.grdVw_interventionTypes).adapter = SelectInterventionTypeAdapter(context!!, interventionTypes!!) {
            onAddInterventionClicked(it)
        }
    }

    fun onAddInterventionClicked(interventionType: String) {
        try {
            // The sheet is dismissed before the next dialog is shown, so the two are never on
            // screen together.
            dismiss()
            Toast.makeText(context, "Selected " + interventionType, Toast.LENGTH_SHORT).show()
            val addInterventionDialogFragment = AddInterventionDialogFragment().newInstance(interventionType)
            addInterventionDialogFragment.show(fragmentManager, "dialog")
        } catch (ex: Exception) {
            this.dismiss()
            Utils.showSnackBar(
                    this.view!!.findViewById<ExpandableHeightGridView>(R.id.grdVw_interventionTypes),
                    this.context,
                    this.getString(R.string.something_went_wrong),
                    Snackbar.LENGTH_SHORT
            )
            ex.printStackTrace()
        }
    }

}
