/*
 * Holds shared keys for a vital's id, type, graph flag and save status, plus a request code.
 */
package com.rentador.android.vitals

class VitalConstants {
    companion object {
        const val VITAL_ID = "vital_id"
        const val VITAL_SAVE_REQUEST_CODE = 9001
        const val VITAL_TYPE = "vital_type"
        const val VITAL_GRAPH_AVAILABLE = "vital_graph"
        const val VITAL_SAVE_STATUS = "vital_save_status"
    }
}
