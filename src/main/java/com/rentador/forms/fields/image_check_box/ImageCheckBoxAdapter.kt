/*
 * Shows the image options of an ImageCheckBoxTemplate in a RecyclerView, one tile per
 * ImageFieldProperty. Binding a tile loads its image with Picasso and sets its label. A checked
 * tile shows the check mark with a black border, and an unchecked one hides it and uses a gray
 * border. A tap flips the flag on the template object, which ImageCheckBoxGroupView shares and
 * later filters to build its answer, and then redraws the list.
 */
package com.rentador.forms.fields.image_check_box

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

class ImageCheckBoxAdapter(
        var context: Context,
        var imageCheckBoxTemplate: ImageCheckBoxTemplate?
) : RecyclerView.Adapter<ImageCheckBoxAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.image_checkbox_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With no template or no list the count is 0, so the grid stays empty.
        return imageCheckBoxTemplate?.imageFieldProperties?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageFieldProperty = imageCheckBoxTemplate?.imageFieldProperties?.get(position)
        // Writes false over a null flag on the model itself, so every tile that has been bound
        // holds a definite value for the toggle and the answer filter.
        imageFieldProperty?.isChecked = imageFieldProperty?.isChecked ?: false
        holder.bind(context, imageFieldProperty)
        holder.constraintLayout?.setOnClickListener {
            imageFieldProperty?.isChecked
            // Toggle the checked state of the tapped item
            imageCheckBoxTemplate?.imageFieldProperties?.get(position)?.isChecked = !(imageFieldProperty?.isChecked
                    ?: throw NullPointerException())
            // Rebinds every item, not just this one; bind reads the flag, so the tapped tile's
            // mark and border follow the new value.
            notifyDataSetChanged()
        }
    }

    /**
     * Finds the four child views once per inflated tile; a view may be null if the layout lacks
     * its id, so every use goes through a safe call.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val constraintLayout: ConstraintLayout?
        val imageCheckBox: CircleImageView?
        val txtLabel: TextView?
        val imageView: ImageView?

        init {
            constraintLayout = this.itemView.findViewById(R.id.image_cb_rb_layout)
            imageCheckBox = this.itemView.findViewById(R.id.img_cb)
            txtLabel = this.itemView.findViewById(R.id.txt_label)
            imageView = this.itemView.findViewById(R.id.img_check)
        }


        fun bind(context: Context, imageFieldProperty: ImageFieldProperty?) {
            Picasso.get().load(imageFieldProperty?.url).into(imageCheckBox)
            txtLabel?.setText(imageFieldProperty?.label)
            // Mark visibility and border color both follow the flag; a null flag leaves whatever a
            // previous binding set on this recycled holder.
            imageFieldProperty?.isChecked?.let {
                if (imageFieldProperty.isChecked ?: throw NullPointerException()) {
                    imageView?.visibility = View.VISIBLE
                    imageCheckBox?.setBorderColor(context.resources.getColor(android.R.color.black))
                } else {
                    imageView?.visibility = View.GONE
                    imageCheckBox?.setBorderColor(context.resources.getColor(android.R.color.darker_gray))
                }
            }
        }
    }
}
