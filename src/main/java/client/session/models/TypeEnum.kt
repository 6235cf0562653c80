/*
 * Lists the allowed account types, each printing its stored text through toString.
 */
package client.session.models

enum class TypeEnum(private var value: String) {
  PATIENT("PATIENT"),
  TENANT("TENANT"),
  GUARDIAN("GUARDIAN"),
  ADMIN("ADMIN"),
  CARE_TAKER("CARE_TAKER"),
  USER("USER"),
  GROUP_ADMIN("GROUP_ADMIN")
  ;

  /**
   * Returns the constructor string rather than relying on the enum name.
   */
  override fun toString(): String {
    return value
  }

}
