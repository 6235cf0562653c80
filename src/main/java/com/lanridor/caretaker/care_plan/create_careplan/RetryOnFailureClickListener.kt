/*
 * Retry click handler: it hides the error layout and makes the callback's activity fetch the care
 * plans again.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.view.View

class RetryOnFailureClickListener(val callback: AllCareplansCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.activityCareplanListBinding!!.errorLayout.visibility = View.INVISIBLE
        callback.activity.getAllCareplans()
    }
}
