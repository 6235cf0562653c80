/*
 * Serves a view pager from a fixed list of titled fragments, so the page count, each tab title and
 * each page all come from the same list positions.
 */
package com.lanridor.caretaker.profile

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ProfileDashboardAdapter(
    private val fm: FragmentManager,
    private val list: List<ProfileDashboardFragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getPageTitle(tabPosition: Int): CharSequence? = list[tabPosition].title

    /**
     * Only the first page wants the FAB; any other position, even one past the list's end, gives
     * false.
     */
    fun getIsFabNeeded(position: Int): Boolean = when (position) {
        0 -> true
        else -> false
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment = list[position].fragment

    data class ProfileDashboardFragment(
        val title: String,
        val fragment: Fragment
    )

}
