/*
 * Mutable model of a form field; type and title come from the constructor, archived starts true
 * and both timestamps start at zero.
 */
package com.rentador.forms.fields

class Field (type : String, title : String? = null) {

    var applicationId : String? = null;
    var archived : Boolean? = true
    var createdOn : Long = 0;
    var externalId : String? = null;
    var tenantId : String? = null;
    var type : String = type;
    var updateOn : Long = 0;
    var title : String? = title;
    var template : Template? = null;

}
