/*
 * Click listener that opens ChangeLogActivity by building an explicit Intent from the fragment's
 * context and starting it through the fragment.
 */
package com.lanridor.caretaker.dashboard.fragments

import android.content.Intent
import android.view.View

import com.lanridor.caretaker.profile.ChangeLogActivity

internal class ProfileFragmentOnViewCreatedClosure (private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Needs the fragment attached to its host, since context is null otherwise and
        // Fragment.startActivity throws.
        fragment.startActivity(
                Intent(
                        fragment.context,
                        ChangeLogActivity::class.java
                )
        )
    }
}
