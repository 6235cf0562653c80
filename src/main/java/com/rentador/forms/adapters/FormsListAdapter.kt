/*
 * Lists care-plan form blueprints by name and opens the tapped one. For a caretaker,
 * evaluation-type forms open EvaluationFormActivity with the care plan id; every other case opens
 * SelectedFormActivity with the editable flag.
 */
package com.rentador.forms.adapters

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.careplan.models.FormBlueprint

import com.rentador.forms.FormConstants
import com.rentador.forms.R
import com.rentador.forms.evaluation_form.EvaluationFormActivity
import com.rentador.forms.forms.SelectedFormActivity

class FormsListAdapter(val formsList: List<FormBlueprint>?, val careplanId: String, val token: String, val isCaretaker: Boolean, private val isEditable: Boolean = true) : RecyclerView.Adapter<FormsListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val txtFormName: TextView? = itemView?.findViewById<TextView>(R.id.txt_form_name)
    }

    override fun getItemCount(): Int {
        // formsList must not be null while the adapter is attached; a null list throws here.
        return this.formsList?.size?:throw NullPointerException()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtFormName?.text = this.formsList?.get(position)?.mName
        holder.txtFormName?.setOnClickListener {
            // Uses the position captured at bind time. The type test ignores case, so "Evaluation"
            // also matches; a null type or a non-caretaker user goes to the else branch.
            val genType= this.formsList?.get(position)?.mType
            if (genType.equals("EVALUATION",true) && isCaretaker) {
                val intent: Intent = Intent(holder.txtFormName.context, EvaluationFormActivity::class.java)
                intent.putExtra(FormConstants.CAREPLANID, careplanId)
                intent.putExtra(FormConstants.EVALUATIONFORM, this.formsList?.get(position))
                holder.txtFormName.context.startActivity(intent)
            }else{
                val intent: Intent = Intent(holder.txtFormName.context, SelectedFormActivity::class.java)
                // Here the form is passed under the "CAREPLAN" key rather than a FormConstants
                // key.
                intent.putExtra("CAREPLAN", this.formsList?.get(position))
                intent.putExtra(FormConstants.IS_EDITABLE_KEY, isEditable)
                holder.txtFormName.context.startActivity(intent)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_form_name, parent, false)
        return ViewHolder(view)
    }
}
