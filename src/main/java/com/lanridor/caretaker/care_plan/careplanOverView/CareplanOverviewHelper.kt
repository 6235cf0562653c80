/*
 * Declares CareplanOverviewHelper, an empty class that has no members or behavior.
 */
package com.lanridor.caretaker.care_plan.careplanOverView

class CareplanOverviewHelper {




}
