/*
 * Holds the health-score API base address as mutable shared state.
 */
package com.rentador.healthscore

class HealthScoreLibrary {
    companion object {
        var BASE_URL : String = "https://api.healthapp.example/ehealth/"
    }
}
