/*
 * Supplies one AssessmentFragment page per section of the response model, titled with that
 * section's heading. Only the final section's page is built with the last-page flag set.
 */
package com.rentador.healthscore.adapters

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.rentador.healthscore.fragments.AssessmentFragment
import com.rentador.healthscore.models.HIResponseModel

class FragmentAdapter(fm: FragmentManager, private val context: Context, private var data: HIResponseModel) : FragmentStatePagerAdapter(fm) {

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * With 4 sections, position 3 gets true and positions 0 to 2 get false.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == count - 1) {
            AssessmentFragment.instance(data.mSectionList!![position], true)
        } else {
            AssessmentFragment.instance(data.mSectionList!![position], false)
        }
    }

    /**
     * A response without a section list throws here.
     */
    override fun getCount(): Int {
        return data.mSectionList!!.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return data.mSectionList!![position].mSectionHeading!!
    }
}
