/*
 * Carries one video-call timeline entry: VideoCallDelegate builds the caller line from calledby
 * and receiver, the stamps from time, and the row body from message.
 */
package com.lanridor.caretaker.timeline

data class VideoCallTimelineUiModel (var calledby: String? = null,
                                     var receiver: String? = null,
                                     override var addedBy: String? = null,
                                     override var id: String? = null,
                                     override var time: Long? = null,
                                     override var addedFor: String? = null,
                                     var message: String? = null) : TimeLineUIModel()
