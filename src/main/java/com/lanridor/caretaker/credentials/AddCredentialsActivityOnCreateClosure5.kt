/*
 * Click listener that calls the activity's datePicker with cal_upto and a callback forwarding the
 * picked value to updateValidTo.
 */
package com.lanridor.caretaker.credentials

import android.view.View

internal class AddCredentialsActivityOnCreateClosure5( private val activity: AddCredentialsActivity ) : View.OnClickListener {

    override fun onClick(view: View?) {

        activity.datePicker( activity.cal_upto, {
            activity.updateValidTo(it) } )

    }

}
