/*
 * Retry click handler: it hides the error layout, then calls getAllCareplans on the callback's
 * activity again.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.view.View

class RetryOnResponseClickListener(val callback: AllCareplansCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.activityCareplanListBinding!!.errorLayout.visibility = View.INVISIBLE
        callback.activity.getAllCareplans()
    }
}
