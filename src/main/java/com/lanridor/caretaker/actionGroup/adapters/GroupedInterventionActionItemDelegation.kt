/*
 * Binds ungrouped action items (those with a null groupName) as list rows showing a title, an
 * optional start time, a completion checkbox, an info icon and a skipped marker.
 * onCreateViewHolder inflates an ItemViewHolder, and onBindViewHolder fills it in a fixed order.
 * First the item's status enables or greys the row, then a VIEW permission can override that, and
 * finally the skipped state decides which controls are visible. Clicks go to the two constructor
 * callbacks or open info dialogs through CTUtility.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import client.todo.models.ActionItem

import com.google.gson.Gson
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.adapters.ActionItemAdapter.PermissionStatus
import com.lanridor.caretaker.forms.FormConstants
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.DateUtil

import java.util.HashMap

typealias ActionItemCompleteListener = (Boolean, ActionItem) -> Unit
typealias OnActionItemClickListener = (ActionItem) -> Unit

class GroupedInterventionActionItemDelegation(val context: Context,
                                              var setActionCompleted: ActionItemCompleteListener,
                                              var onActionItemClicked: OnActionItemClickListener
) : AdapterDelegate<MutableList<ActionItem>>() {

    /**
     * A null groupName claims the position here, and the header delegation claims every non-null
     * one, so each position matches exactly one of the two.
     */
    override fun isForViewType(items: MutableList<ActionItem>, position: Int): Boolean {
        return items[position].groupName == null
    }

    override fun onBindViewHolder(items: MutableList<ActionItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {

        // An exception anywhere below, such as a null completed or type hitting !! or parameters
        // that are not valid JSON, is only printed. The holder is then left partly bound.
        try {
            val interventionItem = items[position]

            (holder as ItemViewHolder).actionItemTitle.text = interventionItem.title
            holder.actionItemTitle.isSelected = true

            // completed must be non-null, because !! throws otherwise and the catch below ends
            // binding at this point.
            holder.actionItemCheckBox.isChecked = interventionItem.completed!!

            // check for Appointment
            val flagAppointment = interventionItem.type?.equals("APPOINTMENT")!!

            // show the start time for items that are not appointments
            if (!flagAppointment && interventionItem.startTime != null) {
                // The time view is made visible here and hidden otherwise, so a recycled holder
                // never keeps a previous item's time.
                val time = DateUtil.getTimeByLocale(interventionItem.startTime)
                holder.actionItemTitleTime.visibility = View.VISIBLE
                holder.actionItemTitleTime.text = time
            } else {
                holder.actionItemTitleTime.text = ""
                holder.actionItemTitleTime.visibility = View.GONE
            }

            // This runs before the permission check so that a VIEW permission can override the
            // enabled state set for a STARTED item.
            greyOut(interventionItem.status, holder)

            var parameterMap: HashMap<String, String>? = null
            if (interventionItem.parameters != null) {
                val gson = Gson()
                // parameters is parsed as a JSON object into a map. Only its "instruction" key is
                // read, by the info icon's click listener.
                parameterMap = gson.fromJson(interventionItem.parameters, HashMap<String, String>().javaClass)
            }

            // enable/ disable the list item based on the permissions
            val permissionStatus = getPermissionStatus(interventionItem)
            // Only VIEW changes anything here, while NONE and EDIT keep greyOut's state. VIEW
            // re-enables the info icon even when greyOut disabled it, so view-only users can still
            // read the instructions.
            if (permissionStatus == PermissionStatus.VIEW) {
                holder.actionItemCheckBox.isEnabled = false
                holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.grey))
                holder.actionItemTitle.isEnabled = false
                holder.actionItemInfo.isEnabled = true
            }


            // Completion is reported only through the click listener below, which reads isChecked
            // after the user's toggle. Setting isChecked during binding therefore never calls
            // setActionCompleted.
            holder.actionItemCheckBox.setOnCheckedChangeListener(null)
            holder.actionItemCheckBox.setOnClickListener {
                // The lambda captures this bind's item, so a recycled holder reports its current
                // item rather than an earlier one.
                setActionCompleted(holder.actionItemCheckBox.isChecked, interventionItem)
            }

			holder.actionItemTitle.setOnClickListener {
				onActionItemClicked(interventionItem)
			}

            // Both branches set all four visibilities, so a recycled holder never keeps another
            // item's skipped layout. For rows that are not skipped, the title colour comes from
            // greyOut and the permission check.
            if (("SKIPPED" == interventionItem.state)) {
                holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.grey))
                holder.txtSkipped.visibility = View.VISIBLE
                holder.actionItemCheckBox.visibility = View.GONE
                holder.actionItemInfo.visibility = View.GONE
                holder.imgSkip.visibility = View.VISIBLE
            } else {
                holder.txtSkipped.visibility = View.GONE
                holder.actionItemCheckBox.visibility = View.VISIBLE
                holder.actionItemInfo.visibility = View.VISIBLE
                holder.imgSkip.visibility = View.GONE
            }

            holder.actionItemInfo.setOnClickListener {
                // The instruction is looked up at click time from the map parsed during binding. A
                // null map, a missing key or an empty value all show the no-info message.
                val instructions = parameterMap?.get("instruction")

                if (instructions != null && instructions.isNotEmpty())
                    CTUtility.buildInfoDialog(context, instructions, context.getString(R.string.info_dialog_title))
                else
                    CTUtility.buildInfoDialog(context, context.getString(R.string.no_info_available), context.getString(R.string.info_dialog_title))
            }

            holder.imgSkip.setOnClickListener {
                // Notes that are null, empty or only whitespace show the no-info message instead.
                if(interventionItem.notes.isNullOrBlank())
                    CTUtility.buildInfoDialog(context, context.getString(R.string.no_info_available), "This task has been skipped because...")
                else
                    CTUtility.buildInfoDialog(context, interventionItem.notes!!, "This task has been skipped because...")

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup?): ItemViewHolder {
        // parent is asserted non-null. The layout is inflated without attaching it, and
        // RecyclerView attaches it itself.
        return ItemViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.item_action_item, parent, false))
    }

    /**
     * Only FormConstants.STARTED enables the checkbox, title and info icon and gives the title the
     * primary dark colour. Any other status disables all three and greys the title.
     */
    private fun greyOut(status: Int, holder: ItemViewHolder) {
        if (status == FormConstants.STARTED) {
            holder.actionItemCheckBox.isEnabled = true
            holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.colorPrimaryDark))
            holder.actionItemTitle.isEnabled = true
            holder.actionItemInfo.isEnabled = true
        } else {
            holder.actionItemCheckBox.isEnabled = false
            holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.grey))
            holder.actionItemTitle.isEnabled = false
            holder.actionItemInfo.isEnabled = false
        }
    }

    /**
     * Return action item permission status
     *
     * @param actionItem : ActionItem
     * @return : Int named [PermissionStatus]
     */
    fun getPermissionStatus(actionItem: ActionItem): Int {
        val actionItemPermissions = actionItem.permissions
        var permissionStatus = PermissionStatus.EDIT
        if (actionItemPermissions != null) {
            // Only the first character decides. "6", "7" and "2" give EDIT, "0" gives NONE and "4"
            // gives VIEW. For example, "4xx" gives VIEW, while any other first character, or null
            // permissions, keeps EDIT.
            val arrPermisions = actionItemPermissions.toCharArray()
            val assignedRole = arrPermisions[0].toString()
            when (assignedRole) {
                "6", "7" -> permissionStatus = PermissionStatus.EDIT
                "2" -> permissionStatus = PermissionStatus.EDIT
                "0" -> permissionStatus = PermissionStatus.NONE
                "4" -> permissionStatus = PermissionStatus.VIEW
            }
        }
        return permissionStatus
    }
}
