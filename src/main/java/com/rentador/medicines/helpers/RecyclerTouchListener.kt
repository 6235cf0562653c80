/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the touched
 * child and its adapter position. A GestureDetector classifies each event. A completed tap
 * triggers onClick from onInterceptTouchEvent, and a long press triggers onLongClick from the
 * detector itself. The listener never intercepts, so scrolling keeps working.
 */
package com.rentador.medicines.helpers

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

class RecyclerTouchListener(context: Context, recycleView: RecyclerView, private val clicklistener: ClickListener?) :
    RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                // Returning true makes the detector report the tap's up event, and that result is
                // what fires onClick.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val child = recycleView.findChildViewUnder(e.x, e.y)
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child))
                    }
                }
            })
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        val child = rv.findChildViewUnder(e.x, e.y)
        // Short-circuiting means the detector only receives events that land on a child while a
        // listener exists. The position can be RecyclerView.NO_POSITION for a child that is not
        // bound.
        if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
            clicklistener.onClick(child, rv.getChildAdapterPosition(child))
        }
        // Returning false leaves every event with the RecyclerView and its children.
        return false

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }


}
