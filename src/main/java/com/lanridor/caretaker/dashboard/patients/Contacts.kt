/*
 * Declares an empty interface with no members; it can serve only as a type marker.
 */
package com.lanridor.caretaker.dashboard.patients

interface Contacts
