package client.vital.models

import java.io.Serializable

/**
 * Reply to VitalsService.addVitalsInBatch. Callers only check that a reply came, so it declares no
 * fields and Gson skips the object's contents.
 */
class BatchVitalResponse : Serializable
