/*
 * Wraps one page of ResultItem records with its offset and total count.
 */
package client.vital.models.vitalsbytype

data class VitalsByTypeResponse(

	val result: List<ResultItem>? = null,

	val offset: Int? = 0,

	val totalCount: Int? = 0
)
