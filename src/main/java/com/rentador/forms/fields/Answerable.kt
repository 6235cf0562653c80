/*
 * Lets a field view report its answer as a pair of strings.
 */
package com.rentador.forms.fields

interface Answerable {

    val answer : Pair<String, String>

}
