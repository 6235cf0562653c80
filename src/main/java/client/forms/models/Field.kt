/*
 * Describes one field by a required type and an optional title, Template and metadata; archived
 * starts as true and both timestamps start at zero.
 */
package client.forms.models

class Field(var type: String, var title: String? = null) {

    var applicationId: String? = null
    var archived: Boolean? = true
    var createdOn: Long = 0
    var externalId: String? = null
    var template: Template? = null
    var tenantId: String? = null
    var updateOn: Long = 0
}
