/*
 * Gson TypeToken subclass that captures ArrayList<FeedBackInput>, so a JSON array can be parsed
 * into that list despite type erasure.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import com.google.gson.reflect.TypeToken
import com.lanridor.caretaker.actionGroup.models.FeedBackInput

import java.util.ArrayList

class ActionGroupViewModelShowFeedbackDialogParameterMapFeedBackInputClosure internal constructor() : TypeToken<ArrayList<FeedBackInput>>() {

}
