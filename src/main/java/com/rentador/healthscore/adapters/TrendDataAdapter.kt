/*
 * Supplies the rows of an expandable list: each ScoreParametersSection in trendDataList becomes a
 * group header showing its sectionName in bold, and each ScoreParameter inside it becomes a child
 * row showing its prompt and value. Group and child views reuse a recycled convertView when one is
 * passed and otherwise inflate a new one. Every field is then rebound, so nothing from an earlier
 * row survives. Ids are plain positions, and no row can be selected.
 */
package com.rentador.healthscore.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.rentador.healthscore.R
import com.rentador.healthscore.models.ScoreParameter
import com.rentador.healthscore.models.ScoreParametersSection

class TrendDataAdapter(var context: Context, var trendDataList: List<ScoreParametersSection>): BaseExpandableListAdapter() {

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    /**
     * Every section must have a non-null scoreParameters list; a null one makes the !! throw a
     * NullPointerException here and in getChild.
     */
    override fun getChildrenCount(groupPosition: Int): Int = trendDataList[groupPosition].scoreParameters!!.size

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?) : View {
        val headerData = getGroup(groupPosition)
        val headerView: View
        if (convertView != null) {
            headerView = convertView
        } else {
            // Inflating against parent with attachToRoot false gives the row its parent's layout
            // params while leaving attachment to the list view.
            headerView = LayoutInflater.from(context).inflate(R.layout.item_header_trend_data, parent, false)
        }

        // The bold style is reapplied on every bind, so a recycled header is bold whatever it
        // showed before.
        headerView.findViewById<TextView>(R.id.txt_trend_data_title).setTypeface(null, Typeface.BOLD)
        headerView.findViewById<TextView>(R.id.txt_trend_data_title).text = headerData.sectionName
        return headerView
    }

    override fun getGroupCount(): Int = trendDataList.size

    override fun getChild(groupPosition: Int, childPosition: Int): ScoreParameter = trendDataList[groupPosition].scoreParameters!![childPosition]

    override fun getGroup(groupPosition: Int): ScoreParametersSection = trendDataList[groupPosition]

    override fun hasStableIds(): Boolean = true

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val trendDataItem = getChild(groupPosition, childPosition)
        val trendDataView: View
        if (convertView != null) {
            trendDataView = convertView
        } else {
            trendDataView = LayoutInflater.from(context).inflate(R.layout.item_trend_data,  parent, false)
        }

        trendDataView.findViewById<TextView>(R.id.txt_trend_item_name).text = trendDataItem.prompt
        trendDataView.findViewById<TextView>(R.id.txt_trend_item_value).text = trendDataItem.value

        return trendDataView
    }

    /**
     * Child ids are their positions within the group, so each child in a group has its own id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }
}
