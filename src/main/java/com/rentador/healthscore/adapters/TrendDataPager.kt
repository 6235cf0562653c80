/*
 * Pages through score history, one TrendDataFragment per ScoreCalculationHistory. Three lists stay
 * parallel by index: addFragment appends to each, and removeFragment drops the same index from
 * each, while getCount follows trendDataList alone. Neither method notifies the pager; the caller
 * must do that after changing the lists.
 */
package com.rentador.healthscore.adapters

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rentador.healthscore.R
import com.rentador.healthscore.fragments.TrendDataFragment
import com.rentador.healthscore.models.ScoreCalculationHistory

class TrendDataPager(context: Context, var fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var trendDataList: ArrayList<ScoreCalculationHistory> = ArrayList()
    var dateList: ArrayList<String> = ArrayList()
    var scoreList: ArrayList<String> = ArrayList()
    var mContext: Context? = null

    init {
        mContext = context
    }

    /**
     * Reporting every page as gone makes the pager rebuild all fragments after a data change, so
     * no removed entry keeps its page.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return TrendDataFragment.newInstance(trendDataList.get(position))
    }

    fun addFragment(scoreCalculationHistory: ScoreCalculationHistory, titleDate: String, score: String) {
        trendDataList.add(scoreCalculationHistory)
        dateList.add(titleDate)
        scoreList.add(score)
    }

    fun removeFragment(position: Int) {
        // A position at or past a list's end is skipped for that list rather than throwing.
        if (trendDataList.size > position) trendDataList.removeAt(position)
        if (dateList.size > position) dateList.removeAt(position)
        if (scoreList.size > position) scoreList.removeAt(position)
    }

    override fun getCount(): Int {
        return trendDataList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dateList[position]
    }

    fun getTabView(position: Int): View {
        val tab = LayoutInflater.from(mContext).inflate(R.layout.tab_header, null)
        // A title of the form "D at T" splits into "D " and " T", spaces kept; without "at" both
        // fields get the whole title.
        tab.findViewById<TextView>(R.id.txtHeaderDate).text = getPageTitle(position).toString().substringBefore("at")
        tab.findViewById<TextView>(R.id.txtHeaderTime).text = getPageTitle(position).toString().substringAfter("at")
        // Only text after a literal 'at' in quotes is cut away; a score without it is shown
        // unchanged.
        tab.findViewById<TextView>(R.id.txtHeaderScore).text = scoreList.get(position).toString().substringAfter("'at'")
        return tab
    }
}
