/*
 * Serves dashboard pages to a pager from a fixed list, where each position reads its fragment,
 * title and icon from the same DashBoardFragment entry.
 */
package com.lanridor.caretaker.dashboard

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class DashBoardPagerAdapter(fm: FragmentManager,
                            private val list: List<DashBoardFragment>)
    : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = list[position].fragment

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): String = list[position].title

    /**
     * Takes the same position range as getItem and getPageTitle.
     */
    fun getTabIcon(position: Int): Int = list[position].icon
}
