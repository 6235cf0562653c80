/*
 * Fills each grid cell with one vital: a translucent circle in the vital's color, the name's first
 * letter in the solid color, and the full name. A cell reuses convertView when the grid passes one
 * and is inflated otherwise. Tapping a cell calls func with that vital's id.
 */
package com.lanridor.caretaker.addVital

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.lanridor.caretaker.R

import de.hdodenhof.circleimageview.CircleImageView

class AddVitalListGridAdapter(
        private val context: Context,
        val gridItems : MutableList<SheetItemVitalUIModel>,
        var func : (vitalId : String) -> Unit
) : BaseAdapter() {

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {

        val returnView = convertView ?: LayoutInflater.from(context).inflate(R.layout.rv_item_optionitem, parent, false)!!

        val imgCircleBg = returnView.findViewById<CircleImageView>(R.id.img_circleBg)!!
        val txtLetter = returnView.findViewById<TextView>(R.id.txt_letter)!!
        val txtTitle = returnView.findViewById<TextView>(R.id.txt_optionTitle)!!
        val constLayout = returnView.findViewById<ConstraintLayout>(R.id.const_lt_option_item)

        val alphaValue = 64

        val color = gridItems[pos].vitalColor

        // This changes the model's own ColorDrawable: alpha 255 gives the opaque color for the
        // letter, then alpha 64 (about a quarter of 255) tints the circle, and the drawable keeps
        // alpha 64 afterwards.
        color.alpha = 255
        txtLetter.setTextColor(color.color)
        color.alpha = alphaValue

        imgCircleBg.setImageDrawable(color)

        // first() throws when vitalName is empty.
        txtLetter.text = gridItems[pos].vitalName.first().toUpperCase().toString()
        txtTitle.text = gridItems[pos].vitalName

        constLayout.setOnClickListener {
            func (gridItems[pos].vitalId)
        }
        return returnView
    }

    override fun getItem(pos: Int): SheetItemVitalUIModel {
        return gridItems[pos]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return gridItems.size
    }
}
