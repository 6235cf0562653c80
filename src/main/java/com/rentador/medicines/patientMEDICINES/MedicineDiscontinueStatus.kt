/*
 * States of a medicine discontinue request, which the list fragment observes.
 */
package com.rentador.medicines.patientMEDICINES

sealed class MedicineDiscontinueStatus{
    object Loading: MedicineDiscontinueStatus()
    object Sucess: MedicineDiscontinueStatus()
    object Error: MedicineDiscontinueStatus()
}
