/*
 * Pairs a total score with its maximum, both mutable non-null Ints.
 */
package client.patient.models

import java.io.Serializable

data class HealthScore (
   var totalScore : Int,
   var outOfScore : Int
) : Serializable
