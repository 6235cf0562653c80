/*
 * Stands in for the scale SDK's kind of user information (com.calrovia.ble.core; no registry serves
 * the SDK). DeviceMemberInfo only holds one; no file names a kind.
 */
package com.calrovia.ble.core

enum class UserInfoType
