/*
 * Describes an image option by label and url, with a nullable checked state.
 */
package client.forms.models

data class ImageFieldProperty(
    var label: String?,
    var url: String?,
    var isChecked: Boolean?
)
