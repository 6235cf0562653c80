/*
 * Serializable holder that pairs an item type and a message with a double rate.
 */
package client.careplan.models

import java.io.Serializable

class CareplanSummary : Serializable {
    var itemType: String? = null

    var message: String? = null

    var rateIndicator: Double = 0.toDouble()
}
