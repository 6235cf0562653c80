/*
 * Lists the authentication types, and toString returns each constant's string, which matches its
 * name.
 */
package client.session.models

enum class AuthenticationTypeEnum(private var value: String) {
    EMAIL("EMAIL"),
    PHONE_NUMBER("PHONE_NUMBER"),
    USER_NAME("USER_NAME");

    override fun toString(): String {
        return value
    }

}
