/*
 * Chat message model for the UI that can carry an optional image, file, location or voice
 * attachment beside its text. Each attachment URL getter returns null until the matching setter
 * has stored an attachment.
 */
package com.rentador.android.chat.commons.models.ui

import com.rentador.android.chat.commons.models.CustomMessageContentType
import com.rentador.android.chat.commons.models.ICustomMessage

import java.util.Date

class ChatMessageUIModel @JvmOverloads constructor(override val id: String,
                       override val customChatUser: ChatUserUIModel,
                       override var text: String?,
                       override var createdAt: Date = Date()): ICustomMessage, CustomMessageContentType.Image,
        CustomMessageContentType.File,
        CustomMessageContentType.Location,
        CustomMessageContentType {

    override fun getImageUrl(): String? {
        return image?.url
    }

    override fun getFileUrl(): String? {
       return file?.url
    }

    override fun getLocation(): String? {
       return  locationItem?.url
    }

    fun setImage(image: Image) {
        this.image = image
    }

    fun setFile(file: File) {
        this.file = file
    }

    fun setLocation(location: Location) {
        this.locationItem = location
    }

    class Voice(val url: String,
                val duration: Int)

    class Image(val url: String)
    class File(val url: String)
    class Location(val url: String)

    private var image: Image? = null
    var voice: Voice? = null
    private var file: File? = null
    private var locationItem:Location? = null
   /**
    * Fixed value: every message reports "Sent" whatever its real delivery state.
    */
   val status: String
       get() = "Sent"
}
