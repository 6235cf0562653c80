/*
 * Shows a list of FeedBackInput items in a RecyclerView, each as a text row or a yes/no radio row,
 * chosen from the item's type string. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout for it, and onBindViewHolder fills in the label. Radio choices are
 * kept in checkedAnswers, keyed by adapter position, so a recycled row shows its own answer.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.models.FeedBackInput

class ActionItemFeedBackAdapter(private val context: Context?, private val feedBackList: List<FeedBackInput>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TEXTTYPE = 1
    private val BOOLEANTYPE = 2
    /**
     * Maps adapter position to the checked radio button id. It lives in the adapter, not in a view
     * holder, so the answer survives when the row's view is recycled for another position.
     */
    private val checkedAnswers = HashMap<Int, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than BOOLEANTYPE gets the text layout.
        return if (viewType == BOOLEANTYPE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feedback_type_boolean, parent, false)
            BooleanTypeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feedback_type_text, parent, false)
            TextTypeViewHolder(view)
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = if (feedBackList != null) feedBackList.size else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BooleanTypeViewHolder -> {
                holder.textLavel.text = feedBackList?.get(position)?.label
                holder.radioGroup.tag = feedBackList?.get(position)?.label
                // The listener is removed before check or clearCheck. Otherwise restoring state
                // would fire the listener from the view's previous binding, and clearCheck would
                // write -1 under the old row's position, wiping that row's answer.
                holder.radioGroup.setOnCheckedChangeListener(null)
                val checkedId = checkedAnswers[position]
                if (checkedId != null) holder.radioGroup.check(checkedId) else holder.radioGroup.clearCheck()
                // The lambda captures this bind's position, so a selection is stored under the row
                // currently shown.
                holder.radioGroup.setOnCheckedChangeListener { _, id -> checkedAnswers[position] = id }
            }
            is TextTypeViewHolder -> {
                // For text rows the label appears only as a hint, and the tag carries the same
                // label.
                holder.textLabel.hint = feedBackList?.get(position)?.label
                holder.textLabel.tag = feedBackList?.get(position)?.label
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The comparison ignores case, so "BOOLEAN" gives BOOLEANTYPE. A null or unknown type,
            // such as "Number", falls back to TEXTTYPE.
            feedBackList?.get(position)?.type.equals("Text", true) -> TEXTTYPE
            feedBackList?.get(position)?.type.equals("Boolean", true) -> BOOLEANTYPE
            else -> TEXTTYPE
        }
    }

    class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textLabel: TextView = itemView.findViewById(R.id.txt_label_feedback)
    }

    class BooleanTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textLavel: TextView = itemView.findViewById(R.id.txt_view_feedback_title)
        val radioGroup: RadioGroup = itemView.findViewById(R.id.rdbg_boolean)
        val radioButtonTrue: RadioButton = itemView.findViewById(R.id.rdb_true)
        val radioButtonFalse: RadioButton = itemView.findViewById(R.id.rdb_false)

    }
}
