/*
 * Shows a bottom sheet of vitals a caretaker can record for a patient, grouped into primary,
 * secondary and notes sections. newInstance packs the patient id and the section flags into the
 * arguments, and onViewCreated reads them back. It then attaches the list adapter and observes the
 * activity-scoped view model's blueprint list. Each non-empty emission is split by isPrimary into
 * sections for AddVitalListAdapter. A click closes the sheet and, depending on the device
 * preference for the vital's type, opens the paired-device list or the manual input screen,
 * handing data over partly through static fields on those classes.
 */
package com.lanridor.caretaker.secondaryVital

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalInputActivity
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.common.utils.CommonUtils
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.UserInfo
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.addVital.AddVitalListAdapter
import com.lanridor.caretaker.addVital.SheetItemUIModel
import com.lanridor.caretaker.addVital.SheetItemVitalUIModel
import kotlinx.android.synthetic.main.rv_fragment_options_sheet.*

class AddSecondaryVitalsFragment : BottomSheetDialogFragment() {

    // Scoped to the host activity, so the sheet shares the blueprint list and session with other
    // users of that view model; first access needs the fragment attached, or activity!! throws.
    private val viewModel: SecondaryVitalsViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SecondaryVitalsViewModel::class.java)
    }

    // Used only to fill the primary and secondary section titles in notifyAdapter.
    private var internalPortalConfig: InternalPortalConfig? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The config row is read once per view creation under the session's tenant; when it is absent, the
        // nomenclature arguments in the section titles become null.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context!!).internalPortalConfigDao().get(SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession().tenantId)
        return inflater.inflate(R.layout.rv_fragment_options_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was built without an arguments bundle, so it should be created
        // through newInstance.
        val bundle = arguments!!
        // getString returns null for a missing or null id, so patientId stays null in that case.
        patientId = bundle.getString(USERID_KEY)
        // getBoolean defaults to false, so a missing flag hides that section.
        isNotesNeeded = bundle.getBoolean(IS_NOTES_NEEDED)
        isPrimaryNeeded = bundle.getBoolean(IS_PRIMARY_NEEDED)
        isSecondaryNeeded = bundle.getBoolean(IS_SECONDARY_NEEDED)
        // The adapter is attached before observing, so that any list the observer delivers fills a
        // list already on screen.
        setUpRecyclerView()
        setUpVitalBluePrintObsever()
    }

    // Starts empty and passes onVitalClicked as the click callback, which receives the clicked
    // item's id.
    private val adapter: AddVitalListAdapter by lazy {
        AddVitalListAdapter(activity!!, ArrayList<SheetItemUIModel>(), ::onVitalClicked)
    }

    private var isNotesNeeded = false
    private var isPrimaryNeeded = false
    private var isSecondaryNeeded = false
    // Forwarded to both the device flow and the manual input screen; it may be null.
    var patientId: String? = null

    companion object {
        private const val USERID_KEY = "userId"
        private const val IS_NOTES_NEEDED = "NEED_NOTES"
        private const val IS_PRIMARY_NEEDED = "NEED_PRIMARY"
        private const val IS_SECONDARY_NEEDED = "NEED_SECONDARY"

        /**
         * The values go into the arguments bundle rather than fields, so the fragment can read
         * them back in onViewCreated after being recreated.
         */
        fun newInstance(patientId: String?,isPrimaryNeeded:Boolean,isSecondaryNeeded:Boolean,isNotesNeeded:Boolean) = AddSecondaryVitalsFragment().apply {
            arguments = Bundle().apply {
                putString(USERID_KEY, patientId)
                putBoolean(IS_NOTES_NEEDED, isNotesNeeded)
                putBoolean(IS_PRIMARY_NEEDED, isPrimaryNeeded)
                putBoolean(IS_SECONDARY_NEEDED, isSecondaryNeeded)
            }
        }
    }

    private fun setUpRecyclerView() {
        recyclvW_optionsList.apply {
            layoutManager = LinearLayoutManager(this@AddSecondaryVitalsFragment.context)
            adapter = this@AddSecondaryVitalsFragment.adapter
            isNestedScrollingEnabled = true
        }
    }

    private fun setUpVitalBluePrintObsever() {
        // The observer is bound to this fragment, so it is removed when the sheet is destroyed.
        viewModel.vitalBlueprintData?.observe(this, Observer { vitalBluePrint: List<VitalBlueprint>? ->
            vitalBluePrint?.apply {
                // An empty list is ignored, so the adapter is not fed an empty set of sections.
                if (isNotEmpty()) {
                    notifyAdapter(vitalBluePrint)
                }
            }
        })
    }

    // Sections are added in a fixed order: primary, secondary, then notes. For example, blueprints
    // A (isPrimary true), B (isPrimary null) and C (false) with all flags set give a primary
    // section [A], a secondary section [B, C] and a notes section.
    private fun notifyAdapter(vitalBlueprints: List<VitalBlueprint>) {

        val optionsList : MutableList<SheetItemUIModel> = ArrayList()
        val primaryVitalsList : MutableList<SheetItemVitalUIModel> = ArrayList()
        val secondaryVitalsList : MutableList<SheetItemVitalUIModel> = ArrayList()
        for (vitalBlueprint in vitalBlueprints) {
            // A null isPrimary fails this check, so that blueprint goes to the secondary list.
            if(vitalBlueprint.isPrimary==true){
                primaryVitalsList.add(SheetItemVitalUIModel(vitalBlueprint.id, vitalBlueprint.name, Utils.getRandomColor()))
            }else{
                secondaryVitalsList.add(SheetItemVitalUIModel(vitalBlueprint.id, vitalBlueprint.name, Utils.getRandomColor()))
            }
        }
        // A section is shown only when it has items and its flag from the arguments is set.
        if (primaryVitalsList.isNotEmpty() && isPrimaryNeeded) {
            optionsList.add(SheetItemUIModel(resources.getString(R.string.text_primary_vitals, internalPortalConfig?.featureNomenclature?.vitals?.primaryVitals),primaryVitalsList))
        }

        if (secondaryVitalsList.isNotEmpty() && isSecondaryNeeded) {
            optionsList.add(SheetItemUIModel(resources.getString(R.string.text_secondary_vitals, internalPortalConfig?.featureNomenclature?.vitals?.secondaryVitals),secondaryVitalsList))
        }
        if (isNotesNeeded) {
            val notesList = ArrayList<SheetItemVitalUIModel>()
            // The id "NOTES" is the marker onVitalClicked checks for, so a blueprint with that id
            // would also take the notes path.
            notesList.add(SheetItemVitalUIModel("NOTES", resources.getString(R.string.text_note), Utils.getRandomColor()))
            optionsList.add(SheetItemUIModel(resources.getString(R.string.text_notes), notesList))
        }


        adapter.addItems(optionsList)


    }

    fun onVitalClicked(vitalBlueprintId: String) {
        try {
            if (vitalBlueprintId == "NOTES") {
                // The notes choice only closes the sheet; nothing else is opened here.
                dismiss()

            } else {
                // The sheet closes before the lookup, so it is gone even when the lookup or launch
                // below fails.
                dismiss()
                var vitalBluePrint: VitalBlueprint? = null
                // Pick the blueprint with the clicked id from the current blueprint list
                viewModel.vitalBlueprintData?.value.let { vitalBlueprinList: List<VitalBlueprint>? ->
                    if (vitalBlueprinList != null) {
                        for (it in vitalBlueprinList) {
                            if (it.id == vitalBlueprintId) {
                                vitalBluePrint = it
                                // With duplicate ids, the first match in list order wins.
                                break
                            }
                        }
                    }
                }

                // The lookup reads the current live data value; when no value is present or no id
                // matches, the !! on type throws and the catch below swallows it, so no screen
                // opens.
                if(CommonUtils.getDevicePreferenceOnVitalType(context!!,vitalBluePrint?.type!!)==1){
                    // A preference of exactly 1 sends the user to the paired-device flow; any
                    // other value falls through to manual entry.
                    val userInfo = UserInfo()
                    userInfo.patientId = patientId
                    // RentadorDeviceManager.userInfo is process-wide static state and must be set
                    // before the paired-device screen starts.
                    RentadorDeviceManager.userInfo = userInfo
                    val intent = Intent(context, PairedDeviceListActivity::class.java)
                    intent.putExtra(DeviceConstants.ROLE, "PATIENT")
                    intent.putExtra(DeviceConstants.USERID, patientId)
                    intent.putExtra(DeviceConstants.TENANTID,viewModel.session.tenantId)
                    intent.putExtra(DeviceConstants.SESSIONID, viewModel.session.id)
                    intent.putExtra(DeviceConstants.VITAL_TYPE,vitalBluePrint?.type)
                    // A null session user id throws here, before startActivity, so the catch below
                    // ends the click with no screen opened, although
                    // RentadorDeviceManager.userInfo is already set.
                    VitalInputDialogFragment.Companion.takenBy = viewModel.session.userId!!
                    startActivity(intent)
                }else{
                    // The blueprint and patient id reach VitalInputActivity through its static
                    // fields, so both must be set before startActivity.
                    VitalInputActivity.vitalBlueprint = vitalBluePrint
                    VitalInputActivity.userId = patientId
                    val intent = Intent(activity, VitalInputActivity::class.java)
                    startActivity(intent)
                }


            }
        } catch (e: Exception) {
            // Failures are only printed; the user just sees the sheet closed with nothing opened.
            e.printStackTrace()
        }
    }

}
