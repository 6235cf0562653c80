/*
 * Shows a patient's vital blueprints in a bottom sheet, grouped into primary and secondary
 * sections with an optional notes entry, and opens the matching input screen when one is tapped.
 * newInstance puts the patient id and three section flags into the arguments, and onViewCreated
 * reads them back before it wires up the list. The profile view model's blueprint LiveData feeds
 * notifyAdapter, which builds the sections. Each row click calls onVitalClicked, which opens a
 * note dialog, a paired-device screen or a manual input screen and dismisses the sheet. Both view
 * models are scoped to the host activity, so this sheet shares their state with other fragments of
 * that activity.
 */
package com.lanridor.caretaker.addVital

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalInputActivity
import com.rentador.android.vitals.views.VitalInputDialogFragment
import com.rentador.common.utils.CommonUtils
import com.rentador.devices.RentadorDeviceManager
import com.rentador.devices.UserType
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.UserInfo
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.profile.NoteFullScreenDialog
import com.lanridor.caretaker.profile.PatientProfileViewModel
import com.lanridor.caretaker.timeline.TimelineViewModel
import kotlinx.android.synthetic.main.rv_fragment_options_sheet.*

class AddVitalFragment : BottomSheetDialogFragment() {

    // Created on first use, with an empty list. Its click callback passes the tapped item's id to
    // onVitalClicked, which receives either a blueprint id or the "NOTES" marker.
    private val adapter: AddVitalListAdapter by lazy {
        AddVitalListAdapter(activity!!, arrayListOf()) {
            onVitalClicked(it)
        }
    }

    // Obtained from the activity, so setting isTimeLineRefreshNeeded here is seen by whatever else
    // reads this same activity-scoped instance.
    private val timeLineViewModel: TimelineViewModel by lazy {
        ViewModelProviders.of(activity!!).get(TimelineViewModel::class.java)
    }

    private val viewModel: PatientProfileViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PatientProfileViewModel::class.java)
    }

    var patientId: String? = null
    private var isNotesNeeded: Boolean = false
    private var isPrimaryNeeded: Boolean = false
    private var isSecondaryNeeded: Boolean = false
    // Loaded in onCreateView for the current session's tenant. When it is null or lacks
    // nomenclature, notifyAdapter falls back to the default section titles.
    private var internalPortalConfig: InternalPortalConfig? = null

    companion object {
        private const val USERID_KEY = "userId"
        private const val IS_NOTES_NEEDED = "NEED_NOTES"
        private const val IS_PRIMARY_NEEDED = "NEED_PRIMARY"
        private const val IS_SECONDARY_NEEDED = "NEED_SECONDARY"

        /**
         * A missing flag reads back as false, so only sections passed as true are shown. The
         * patient id may be null here, but the notes path later requires it to be non-null.
         */
        fun newInstance(patientId:String?,isPrimaryNeeded:Boolean, isSecondaryNeeded:Boolean, isNotesNeeded:Boolean): AddVitalFragment{

            return AddVitalFragment().apply {
                arguments = Bundle().apply {
                    putString(USERID_KEY, patientId)
                    putBoolean(IS_NOTES_NEEDED, isNotesNeeded)
                    putBoolean(IS_PRIMARY_NEEDED, isPrimaryNeeded)
                    putBoolean(IS_SECONDARY_NEEDED, isSecondaryNeeded)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Runs before inflation, so the tenant's config is already loaded when the blueprint
        // observer first builds the sections.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context!!).internalPortalConfigDao().get(SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession().tenantId)
        return inflater.inflate(R.layout.rv_fragment_options_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // getString returns null for a missing or null id, so patientId stays null in that case.
        patientId = bundle!!.getString(USERID_KEY)
        // getBoolean defaults to false, so a sheet created without newInstance shows no sections
        // at all.
        isNotesNeeded = bundle!!.getBoolean(IS_NOTES_NEEDED)
        isPrimaryNeeded = bundle!!.getBoolean(IS_PRIMARY_NEEDED)
        isSecondaryNeeded = bundle!!.getBoolean(IS_SECONDARY_NEEDED)
        setUpRecyclerView()
        setUpVitalBluePrintObsever()
    }

    private fun setUpRecyclerView() {
        recyclvW_optionsList.layoutManager = LinearLayoutManager(context)
        recyclvW_optionsList.adapter = adapter
        recyclvW_optionsList.isNestedScrollingEnabled = true
    }

    private fun setUpVitalBluePrintObsever() {
        // Observing with this sheet as owner removes the observer when the sheet is destroyed.
        viewModel.vitalBlueprints?.observe(this, Observer {
            // A null or empty list is ignored and leaves whatever items the adapter already holds.
            it?.let {
                if (it.isNotEmpty()) {
                    notifyAdapter(it)
                }
            }
        })
    }
    // Sections are always added in the order primary, secondary, notes. A section is skipped when
    // its flag is off or, for the two vital sections, when it has no blueprints.
    private fun notifyAdapter(vitalBlueprints: List<VitalBlueprint>) {
        val vitalsList: ArrayList<SheetItemUIModel> = ArrayList()
        val primary: ArrayList<SheetItemVitalUIModel> = ArrayList()
        val secondary: ArrayList<SheetItemVitalUIModel> = ArrayList()
        try {
            vitalBlueprints.forEach {
                val vitalBluePrintID = it.id
                val vitalName = it.name
                val colorDrawable = Utils.getRandomColor()
                // Only an explicit true counts as primary. For example, blueprints with isPrimary
                // true, null and false put one item in primary and two in secondary.
                if ((it.isPrimary == true)) {
                    primary.add(SheetItemVitalUIModel(vitalBluePrintID, vitalName, colorDrawable))
                } else {
                    secondary.add(SheetItemVitalUIModel(vitalBluePrintID, vitalName, colorDrawable))
                }
            }

            // Section titles come from the portal nomenclature when configured
            if (primary.isNotEmpty()&&isPrimaryNeeded) {
                val title:String=internalPortalConfig?.featureNomenclature?.vitals?.primaryVitals ?: "Primary Vitals"
                vitalsList.add(
                        SheetItemUIModel(
                                title, primary
                        )
                )
            }
            if (secondary.isNotEmpty()&&isSecondaryNeeded) {
                val title:String=internalPortalConfig?.featureNomenclature?.vitals?.secondaryVitals ?: "Secondary Vitals"
                vitalsList.add(
                        SheetItemUIModel(
                                title, secondary
                        )
                )
            }
            if (isNotesNeeded) {
                val notes: ArrayList<SheetItemVitalUIModel> = ArrayList()
                val text_notes=resources.getString(R.string.text_note)
                val color=Utils.getRandomColor()
                // The "NOTES" id is the marker that onVitalClicked checks to open the note dialog
                // instead of a vital flow.
                notes.add(SheetItemVitalUIModel("NOTES",text_notes, color))
                vitalsList.add(
                        SheetItemUIModel(
                                resources.getString(R.string.text_notes), notes)
                )
            }

            // This is reached only if every step above succeeded. Any exception in building the
            // sections is printed and nothing is handed to the adapter.
            adapter.addItems(vitalsList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun onVitalClicked(vitalBlueprintId: String) {
        try {
            // The notes path does not set the timeline refresh flag, unlike both vital paths
            // below.
            if(vitalBlueprintId=="NOTES"){
                val dialog = NoteFullScreenDialog.newInstance(patientId!!)
                dialog.show(activity?.supportFragmentManager, "note_dialog")
                dismiss()
            }else{
                // Looks up the clicked blueprint among the loaded ones
                var vitalBlueprint: VitalBlueprint? = null
                // Only finds the blueprint if the LiveData already holds a value; otherwise
                // vitalBlueprint stays null when read below.
                viewModel.vitalBlueprints?.value?.let { vitalBluePrints ->
                        vitalBluePrints.forEach { vital ->
                            if (vital.id == vitalBlueprintId) {
                                vitalBlueprint = vital
                                // Leaves the let block at the first blueprint whose id matches, so
                                // a later duplicate id is never used.
                                return@let
                            }
                        }
                }
                // If no blueprint matched, the non-null assertion throws. The catch block below
                // then dismisses the sheet and shows the error snackbar.
                val type = vitalBlueprint?.type!!
                // A preference of 1 for this vital type sends the user to the paired-device list.
                // Any other value opens manual entry.
                if (CommonUtils.getDevicePreferenceOnVitalType(context!!, type) == 1) {

                    dismiss()
                    val userInfo = UserInfo()
                    userInfo.userType = UserType.CARETAKER
                    userInfo.patientId = patientId
                    // Sets the caretaker and patient context on the shared device manager before
                    // the device activity starts.
                    RentadorDeviceManager.userInfo = userInfo
                    timeLineViewModel.isTimeLineRefreshNeeded = true
                    val intent = Intent(context, PairedDeviceListActivity::class.java)
                    intent.putExtra(DeviceConstants.ROLE, "PATIENT")
                    intent.putExtra(DeviceConstants.USERID, patientId)
                    intent.putExtra(DeviceConstants.TENANTID, viewModel.getSession().tenantId)
                    intent.putExtra(DeviceConstants.SESSIONID, viewModel.getSession().id)
                    intent.putExtra(DeviceConstants.VITAL_TYPE, vitalBlueprint?.type)
                    // Records the session's user id as taker through a static setter before
                    // startActivity, so it is in place when the input flow reads it.
                    VitalInputDialogFragment.setTakenBy(viewModel.getSession().userId)
                    startActivity(intent)
                } else {
                    dismiss()
                    timeLineViewModel.isTimeLineRefreshNeeded = true
                    // The blueprint and patient id reach VitalInputActivity through static
                    // setters, not intent extras, so both calls must come before startActivity.
                    VitalInputActivity.setVitalBlueprint(vitalBlueprint)
                    VitalInputActivity.setUserId(patientId)
                    val intent = Intent(activity, VitalInputActivity::class.java)
                    startActivity(intent)
                }

            }
        } catch (e: Exception) {
            // Reached for any failure above, including a null patient id on the notes path. The
            // sheet is dismissed and a generic message appears on the list view.
            dismiss()
            Utils.showSnackBar(recyclvW_optionsList, context, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT)
            e.printStackTrace()
        }
    }
}
