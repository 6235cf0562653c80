/*
 * Kinds of reading value; unmatched data types fall to INTEGER.
 */
package com.ralviRex

enum class VitalValueType {
  INTEGER,
  DECIMAL,
  STRING
}
