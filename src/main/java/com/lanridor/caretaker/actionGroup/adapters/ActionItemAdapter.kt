/*
 * Binds a list of ActionItem records to RecyclerView rows, each with a start time, a title, a
 * completion checkbox, an info icon and a skipped marker. For each row, onBindViewHolder first
 * enables or greys out the controls from the item's status through greyOut. It may then disable
 * them further when getPermissionStatus reports VIEW, and finally switches visibility on the
 * item's state. Checkbox and title clicks go to the two constructor callbacks, while the info and
 * skip icons open dialogs built from the item's JSON parameters or its notes.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import client.todo.models.ActionItem

import com.rentador.android.views.adapter.BaseRecylerAdapter
import com.google.gson.Gson
import com.lanridor.caretaker.R
import com.lanridor.caretaker.forms.FormConstants
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.DateUtil

/**
 * Counting and binding read actionsItems, while the same reference is also passed to the base
 * adapter cast as a MutableList.
 */
class ActionItemAdapter(
    val context: Context,
    private var actionsItems: List<ActionItem>? = ArrayList(),
    var setActionCompleted: (isCompleted: Boolean, item: ActionItem) -> Unit,
    var onActionItemClicked: (item: ActionItem) -> Unit
) : BaseRecylerAdapter<ActionItem, ActionItemAdapter.MyViewHolder>(actionsItems as MutableList<ActionItem>?) {

    /**
     * Each view is looked up once per holder and then reused across binds; the title and time
     * views are asserted non-null, so a layout lacking either id throws when the holder is
     * created.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val actionItemTitleTime: TextView = itemView.findViewById<TextView>(R.id.textActionItemTime)!!
        val actionItemTitle: TextView = itemView.findViewById<TextView>(R.id.textActionItem)!!
        var actionItemCheckBox = itemView.findViewById<CheckBox>(R.id.checkBox)
        var actionItemInfo = itemView.findViewById<ImageView>(R.id.img_action_item_info)
        var txtSkipped = itemView.findViewById<TextView>(R.id.txt_skipped)
        var imgSkip = itemView.findViewById<ImageView>(R.id.img_skipped)
    }

    /**
     * Only VIEW changes how a row is bound; NONE and EDIT leave the row as greyOut set it.
     */
    object PermissionStatus {
        val VIEW = 1
        val EDIT = 2
        val NONE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_action_item, parent, false
        )
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows rather than failing.
        return if (this.actionsItems != null) {
            this.actionsItems?.size!!
        } else
            0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // The parameters field holds a JSON object that is parsed into a string map once per
            // bind; the info-icon listener captures the resulting map.
            val actionItem = actionsItems?.get(position)
            var params: HashMap<String, String>? = null
            if (actionItem != null && actionItem.parameters != null)
                params = Gson().fromJson(actionItem.parameters, HashMap<String, String>().javaClass)
            // greyOut must run before the permission check, so that a VIEW permission can disable
            // the row even when the status would enable it.
            // A missing status is treated like any status other than STARTED.
            greyOut(actionItem?.status ?: FormConstants.STARTED + 1, holder)
            val tme = actionsItems?.get(position)?.startTime
            // The time text is cleared when there is no start time, because a recycled holder
            // would otherwise keep the previous row's time.
            if (tme != null) {
                val timeDisplay = DateUtil.getTimeByLocale(actionItem?.startTime)
                holder.actionItemTitleTime.text = timeDisplay
            } else {
                holder.actionItemTitleTime.text = ""
            }
            // A null item makes this assertion throw; the catch below only logs it, so the
            // recycled row keeps whatever it showed before.
            val status = getPermissionStatus(actionItem!!)
            if (status == PermissionStatus.VIEW) {
                holder.actionItemCheckBox?.isEnabled = false
                holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.grey))
                holder.actionItemTitle.isEnabled = false
                holder.actionItemInfo?.isEnabled = true
            }
            holder.actionItemTitle.text = actionItem.title ?: ""
            holder.actionItemTitle.isSelected = true
            if (holder.actionItemCheckBox != null) {
                holder.actionItemCheckBox?.isChecked = actionItem.completed == true
            }
            // Both branches set all four visibilities, so a holder reused from a skipped row is
            // fully restored for a normal one.
            if (actionItem?.state == "SKIPPED") {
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
            // A CheckBox toggles before its click listener runs, so the callback receives the new
            // checked value.
            holder.actionItemCheckBox?.setOnClickListener {
                setActionCompleted(holder.actionItemCheckBox.isChecked, actionItem!!)
            }
            holder.actionItemTitle.setOnClickListener {
                onActionItemClicked(actionItem!!)
            }
            holder.actionItemInfo?.setOnClickListener({
                // A null map or a missing or empty instruction entry shows the no-info message
                // instead of the instruction text.
                if (params?.get("instruction").isNullOrEmpty()) {
                    CTUtility.buildInfoDialog(context, context.getString(R.string.no_info_available), context.getString(R.string.info_dialog_title))
                } else {
                    val result = params?.get("instruction")
                    CTUtility.buildInfoDialog(context, result!!, context.getString(R.string.info_dialog_title))
                }
            })
            holder.imgSkip.setOnClickListener({
                var skipReason = actionItem?.notes

                // Blank or missing notes fall back to the same no-info message that the info icon
                // uses.
                if (!skipReason.isNullOrBlank()) {
                    CTUtility.buildInfoDialog(context, skipReason!!, "Task skipped because")
                } else {
                    CTUtility.buildInfoDialog(context, context.getString(R.string.no_info_available), "Task skipped because")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only an exact STARTED value enables the checkbox, title and info icon. Every other value,
     * including the STARTED + 1 substitute for a missing status, disables them and greys the
     * title.
     */
    private fun greyOut(state: Int, holder: MyViewHolder) {

        if (state == FormConstants.STARTED) {
            holder.actionItemCheckBox?.isEnabled = true
            holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.colorPrimaryDark))
            holder.actionItemTitle.isEnabled = true
            holder.actionItemInfo.isEnabled = true

        } else {
            holder.actionItemCheckBox?.isEnabled = false
            holder.actionItemTitle.setTextColor(holder.actionItemTitle.context.resources.getColor(R.color.grey))
            holder.actionItemTitle.isEnabled = false
            holder.actionItemInfo.isEnabled = false

        }
    }

    /**
     * Maps the first character of the permissions string to a permission status:
     * "0" gives NONE, "4" gives VIEW, anything else (or no permissions) gives EDIT.
     */
    fun getPermissionStatus(actionItem: ActionItem): Int {
        if (actionItem.permissions != null) {
            val resul = actionItem.permissions?.get(0)!!.toString()

            // Only the first character counts, so a permissions value of "45" yields "4" and
            // therefore VIEW.
            when (resul) {
                "2" -> return PermissionStatus.EDIT
                "0" -> return PermissionStatus.NONE
                "4" -> return PermissionStatus.VIEW
                "6" -> return PermissionStatus.EDIT
                "7" -> return PermissionStatus.EDIT
            }
        }

        return PermissionStatus.EDIT
    }


}
