/*
 * Lists the states a medicine list load posts: loading, success with its response, or error.
 */
package com.rentador.medicines.home_page

import client.medicines.models.MedicineResponse

sealed class MedicineListResponse {
    object IsProgress : MedicineListResponse()
    data class Success(var medicineResponse: MedicineResponse) :
        MedicineListResponse()

    object Error : MedicineListResponse()
}
