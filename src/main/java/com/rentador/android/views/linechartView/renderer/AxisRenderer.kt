package com.rentador.android.views.linechartView.renderer

/** How a chart axis shows its labels. */
class AxisRenderer private constructor() {
    enum class LabelPosition { NONE, OUTSIDE, INSIDE }
}
