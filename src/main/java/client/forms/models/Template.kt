/*
 * Wraps a template as raw JSON text, kept unparsed for the Gson adapters.
 */
package client.forms.models

class Template(val templateString: String)
