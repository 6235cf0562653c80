/*
 * Shows RPM advice entries as a timeline row type. It claims items of type
 * RpmAdviceTimeLineUIModel and inflates timeline_rpm_advise for them. onBindViewHolder passes the
 * model to the view holder. The holder shows the date stamp, reviewed-by line, time and title,
 * then either the quoted advice or a not-available text. Its details button starts
 * RpmHistoryActivity with the same extras the acknowledgement delegate sends.
 */
package com.lanridor.caretaker.timeline

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.rpm.activities.RpmHistoryActivity
import com.lanridor.caretaker.utils.DateHelper
import kotlinx.android.synthetic.main.timeline_rpm_advise.view.*

class RpmAdviceItemDelegate : AdapterDelegate<TimeLineUIModel>() {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return RpmAdviceItemViewHolder(LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.timeline_rpm_advise, parent, false))
  }

  // Only the runtime type decides; position is not consulted.
  override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
    return items is RpmAdviceTimeLineUIModel
  }

  override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    // The casts assume the adapter binds only this delegate's holders to items that isForViewType
    // accepted. Payloads are ignored, so each bind redraws the full row.
    val itemViewHolder = holder as RpmAdviceItemViewHolder
    itemViewHolder.bindItem(items as RpmAdviceTimeLineUIModel)
  }


  class RpmAdviceItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindItem(item: RpmAdviceTimeLineUIModel) {
      itemView?.let {
        if(item.isDateStampRequired) {
          itemView.row_action_item_time_month.text = DateHelper.getMonthShort(item.time)
          itemView.txt_action_item_time_day.text = DateHelper.getDay(item.time)
          itemView.img_dateDot.visibility = View.VISIBLE
        } else {
          itemView.img_dateDot.visibility = View.GONE
        }

        // The reviewer name is inserted into the reviewed-by format string, with no fallback for a
        // null addedBy.
        itemView.addedby_name.text = itemView.context.getString(R.string.text_reviewed_by_value, item.addedBy)
        itemView.added_by_time.text = DateHelper.getTime(item.time)
        itemView.txt_rpmRevwTitle.text = item.title
        item.advise?.let { // quote only if text is available
          // The advice title is made visible here and hidden in the other branch.
          itemView.txt_advTitle.visibility = View.VISIBLE
          // For advice Check BP, the text becomes the quotes string, then Check BP, then the
          // quotes string again.
          itemView.txt_rpmAdvice.text = itemView.context.getString(R.string.quotes)+it+itemView.context.getString(R.string.quotes)
        } ?: run {
          itemView.txt_advTitle.visibility = View.GONE
          itemView.txt_rpmAdvice.text = itemView.context.getString(R.string.text_na)
        }

        // The listener is set on every bind and replaces the last one, so a click always uses the
        // item currently shown in this row.
        itemView.btn_rpm_details.setOnClickListener {
          val actionDetailI = Intent(itemView.constraint_item_rpm_advise.context, RpmHistoryActivity::class.java )
          // The keys and values here match the acknowledgement delegate exactly, so
          // RpmHistoryActivity receives identical extras from both row types.
          actionDetailI.putExtra("ACTION_ITEM_ID", item.id)
          actionDetailI.putExtra("CONTEXT_TYPE", item.contextType)
          actionDetailI.putExtra("CONTEXT_ID", item.contextId)
          actionDetailI.putExtra("title", item.title)
          itemView.constraint_item_rpm_advise.context.startActivity(actionDetailI)
        }
      }
    }
  }
}
