/*
 * Wraps the field list that ContextFieldGsonDeserializer builds; the list itself is nullable.
 */
package client.forms.models

class ContextFields(
        var fields: List<Field>?
)
