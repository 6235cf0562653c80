/*
 * Backs a grid of strings. Each cell shows the item's upper-cased first letter on a faded circle
 * of random color, with the full text as its title. Tapping the cell passes the item to func. The
 * item id is its position, and getCount limits positions to the list size.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import de.hdodenhof.circleimageview.CircleImageView

class SelectInterventionTypeAdapter(private val context: Context,
                                    val gridItems: List<String>,
                                    var func: (String) -> Unit
): BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView skips inflation, but the child lookups below still run on every
        // call.
        val rowView = convertView ?: LayoutInflater.from(context).inflate(R.layout.rv_item_optionitem, parent, false)
        val imgCircleBg = rowView.findViewById(R.id.img_circleBg) as CircleImageView
        val txtLetter = rowView.findViewById(R.id.txt_letter) as TextView
        val txtTitle = rowView.findViewById(R.id.txt_optionTitle) as TextView
        val constLayout = rowView.findViewById(R.id.const_lt_option_item) as ConstraintLayout

        // On a Drawable's 0–255 alpha scale, 64 is about a quarter opaque.
        val alphaValue = 64
        // A new color is chosen on each getView call, so a cell can change color when it is
        // redrawn or recycled.
        val color = Utils.getRandomColor()
        // The letter color is read before the alpha is lowered on the next line.
        txtLetter.setTextColor(color.color)
        color.alpha = alphaValue
        imgCircleBg.setImageDrawable(color)

        // first() throws on an empty string, so every item must have at least one character; for
        // example "wound care" shows "W".
        txtLetter.text = gridItems[position].first().toUpperCase().toString()
        txtTitle.text = gridItems[position]

        // The listener is set again on each bind, so a recycled cell reports the item at its
        // current position.
        constLayout.setOnClickListener {
            func.invoke(gridItems[position])
        }
        return rowView
    }

    override fun getItem(position: Int): String {
        return gridItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return gridItems.size
    }

}
