/*
 * Holds the title, icon and fragment shown for one dashboard page.
 */
package com.lanridor.caretaker.dashboard

import android.support.v4.app.Fragment

data class DashBoardFragment(
        val title: String,
        val icon: Int,
        val fragment: Fragment
)
