/*
 * Shows the template's image options as grid cells, each with a Picasso-loaded image, a label and
 * a check mark drawn from the option's isChecked flag. The adapter never changes flags itself. A
 * tap on a cell only forwards that cell's position to the registered OnItemsetCheckedListner. The
 * listener must update the flags and call notifyItemChanged before the cell redraws.
 */
package com.rentador.forms.fields.image_radio_button

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rentador.forms.R
import com.rentador.forms.fields.ImageFieldProperty
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class ImageRadioButtonAdapter(var context: Context, var imageRadioTemplate: ImageRadioTemplate?) : RecyclerView.Adapter<ImageRadioButtonAdapter.ViewHolder>() {


    /**
     * The click handler set in onBindViewHolder reads this at tap time, so it can be set after
     * cells are bound.
     */
    var itemSetCheckedListner: OnItemsetCheckedListner?=null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.image_checkbox_layout,parent,false)
        return ViewHolder(view,itemSetCheckedListner)
    }

    fun setICheckedListner(itemsetCheckedListner: OnItemsetCheckedListner) {
        this.itemSetCheckedListner =itemsetCheckedListner
    }

    override fun getItemCount(): Int {
        // Zero when the template or its list is null, which leaves the grid empty.
        return imageRadioTemplate?.imageFieldProperties?.nullSafe { it.size } ?: 0
    }

    /**
     * Normalizing the flag before bind lets bind pick one of its two states instead of skipping
     * the styling.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing checked state is normalized to false
        imageRadioTemplate?.imageFieldProperties?.nullSafe { it[position] }?.nullSafe { it.isChecked = imageRadioTemplate?.imageFieldProperties?.nullSafe { it[position] }?.isChecked ?: false}
        holder.bind(context,imageRadioTemplate?.imageFieldProperties?.get(position),imageRadioTemplate)
        // Each bind replaces the previous click listener, so a recycled cell reports the position
        // it now shows.
        holder.constraintLayout?.setOnClickListener({
            itemSetCheckedListner?.nullSafe {
                it.onItemChange(position)
            }
        })
    }


   /**
    * Finds the cell's views once, when it is created, and bind refills them for each option.
    */
   public class ViewHolder(itemView: View,
                    itemsetCheckedListner: OnItemsetCheckedListner?) : RecyclerView.ViewHolder(itemView) {
        val txtLabel  = itemView.findViewById<TextView>(R.id.txt_label)
        val imageCheckBox = itemView.findViewById<CircleImageView>(R.id.img_cb)
        val imageView     = itemView.findViewById<ImageView>(R.id.img_check)
        val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.image_cb_rb_layout)

        fun bind(context: Context,imageFieldProperty: ImageFieldProperty?, imageRadioTemplate: ImageRadioTemplate?) {
                Picasso.get().load(imageFieldProperty?.url).into(imageCheckBox)
                txtLabel.setText(imageFieldProperty?.label)
                // Checked shows the check mark with a black border, and unchecked hides it (GONE)
                // with a dark gray border. A null flag skips both branches and leaves the recycled
                // cell's old styling.
                imageFieldProperty?.isChecked?.nullSafe {
                    if (imageFieldProperty.isChecked!!){
                        imageView.visibility = View.VISIBLE
                        imageCheckBox.setBorderColor(context.resources.getColor(android.R.color.black))
                    }else{
                        imageView.visibility = View.GONE
                        imageCheckBox.setBorderColor(context.resources.getColor(android.R.color.darker_gray))
                    }
                }

        }

    }
    /**
     * Receives the adapter position of the tapped cell.
     */
    interface OnItemsetCheckedListner{
        fun onItemChange(position: Int)
    }
}
