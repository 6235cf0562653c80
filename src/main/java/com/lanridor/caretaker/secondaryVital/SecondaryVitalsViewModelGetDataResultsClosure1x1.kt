/*
 * Supplies the fetch step for a getData closure: it asks the view model for one page of secondary
 * vitals at the closure's offset and the model's current limit.
 */
package com.lanridor.caretaker.secondaryVital

import apiUtils.Either
import apiUtils.Failure
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import kotlinx.coroutines.experimental.CoroutineScope

internal class SecondaryVitalsViewModelGetDataResultsClosure1x1(
   private val dataLambda: SecondaryVitalsViewModelGetDataClosure
) : suspend CoroutineScope.() -> Either<Failure, VitalsByTypeResponse> {
   override suspend fun invoke(scope: CoroutineScope): Either<Failure, VitalsByTypeResponse> {
      return dataLambda.model.getSecondaryVitals(dataLambda.explicitOffset, dataLambda.model.limit)
   }
}
