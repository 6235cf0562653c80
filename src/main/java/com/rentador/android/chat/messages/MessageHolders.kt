/*
 * getViewType turns a message into a row type whose sign gives the side and whose size gives the
 * content kind; createViewHolder turns such a type back into a layout and a holder built by
 * reflection. The setters return this so they chain, and createViewHolder reads the fields on each
 * call, so a setter affects only holders created after it. The holders take their media loader,
 * style and side from fields set on them after creation.
 */
package com.rentador.android.chat.messages

import android.support.annotation.LayoutRes
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.maps.MapView
import com.rentador.android.chat.R
import com.rentador.android.chat.commons.MediaLoader
import com.rentador.android.chat.commons.ViewHolder
import com.rentador.android.chat.commons.models.CustomMessageContentType
import com.rentador.android.chat.commons.models.ICustomMessage
import com.rentador.android.chat.utils.DateFormatter

/**
 * Which row layout and holder shows which message: text, image, file or location, each one's own
 * or another participant's. The image layouts and the holders of one's own messages can be set.
 */
class MessageHolders {

    @LayoutRes
    private var incomingImageLayout = R.layout.item_custom_incoming_image_message
    @LayoutRes
    private var outcomingImageLayout = R.layout.item_custom_outcoming_image_message
    /**
     * Any holder class set here needs a public constructor taking just a View, as createViewHolder
     * looks it up by reflection; without one it fails there with NoSuchMethodException.
     */
    private var outcomingTextHolder: Class<out BaseMessageViewHolder<*>> = OutcomingTextMessageViewHolder::class.java
    private var outcomingImageHolder: Class<out BaseMessageViewHolder<*>> = OutcomingImageMessageViewHolder::class.java

    fun setIncomingImageLayout(@LayoutRes layout: Int): MessageHolders {
        incomingImageLayout = layout
        return this
    }

    fun setOutcomingImageLayout(@LayoutRes layout: Int): MessageHolders {
        outcomingImageLayout = layout
        return this
    }

    /**
     * The bound admits only subclasses of the outgoing text holder, so the replacement still binds
     * text.
     */
    fun setOutcomingTextHolder(holder: Class<out OutcomingTextMessageViewHolder<*>>): MessageHolders {
        outcomingTextHolder = holder
        return this
    }

    fun setOutcomingImageHolder(holder: Class<out OutcomingImageMessageViewHolder<*>>): MessageHolders {
        outcomingImageHolder = holder
        return this
    }

    /** Tells whether a message carries content of a custom type. */
    interface ContentChecker<MESSAGE : ICustomMessage> {
        fun hasContentFor(message: MESSAGE, type: Byte): Boolean
    }

    /** The row type of a message: its content kind, negative for one's own. */
    internal fun getViewType(message: ICustomMessage, senderId: String): Int {
        // The order settles a message of several kinds: image before file, file before location. A
        // kind whose value is null falls through to the next check and finally to text.
        val content = when {
            message is CustomMessageContentType.Image && message.getImageUrl() != null -> VIEW_TYPE_IMAGE
            message is CustomMessageContentType.File && message.getFileUrl() != null -> VIEW_TYPE_FILE
            message is CustomMessageContentType.Location && message.getLocation() != null -> VIEW_TYPE_LOCATION
            else -> VIEW_TYPE_TEXT
        }
        // Own messages get the negative: one's own image gives -2, someone else's gives 2.
        return if (message.customChatUser.getId() == senderId) -content else content
    }

    internal fun createViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder<*> {
        val outgoing = viewType < 0
        // Math.abs recovers the content kind; any other size falls to the text row.
        val (layout, holder) = when (Math.abs(viewType)) {
            // Only image and text rows choose their layout or holder by side; file and location
            // rows use one layout and one holder for both.
            VIEW_TYPE_IMAGE -> if (outgoing) outcomingImageLayout to outcomingImageHolder else incomingImageLayout to IncomingImageMessageViewHolder::class.java
            VIEW_TYPE_FILE -> R.layout.item_chat_file_message to FileMessageViewHolder::class.java
            VIEW_TYPE_LOCATION -> R.layout.item_chat_location_message to LocationMessageViewHolder::class.java
            else -> R.layout.item_chat_text_message to if (outgoing) outcomingTextHolder else IncomingTextMessageViewHolder::class.java
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // the rows that both sides share stand at the end for one's own messages, at the start for others'
        (view as? LinearLayout)?.gravity = if (outgoing) Gravity.END else Gravity.START
        // getConstructor finds only a public constructor with exactly one View parameter; the
        // nested open classes here each have one.
        return holder.getConstructor(View::class.java).newInstance(view)
    }

    /** A message row: the time it was sent, its bubble in the list's colours, and the loader of its media. */
    abstract class BaseMessageViewHolder<MESSAGE : ICustomMessage>(itemView: View) : ViewHolder<MESSAGE>(itemView) {
        @JvmField
        protected val time: TextView = itemView.findViewById(R.id.messageTime)
        /**
         * With no loader, image, file and location rows load nothing; with no style, the bubble
         * keeps its layout's colour.
         */
        internal var mediaLoader: MediaLoader? = null
        internal var style: MessageListStyle? = null
        /**
         * Picks which of the style's two bubble colours is used; it starts false, which gives the
         * incoming colour.
         */
        internal var outgoing = false

        override fun onBind(data: MESSAGE) {
            time.text = DateFormatter.format(data.createdAt, DateFormatter.Template.TIME)
            // The bubble is looked up with a safe call, so a layout without one just skips the
            // colour.
            style?.let { style ->
                itemView.findViewById<View>(R.id.bubble)?.setBackgroundColor(if (outgoing) style.outcomingBubbleColor else style.incomingBubbleColor)
            }
        }
    }

    open class IncomingTextMessageViewHolder<MESSAGE : ICustomMessage>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val text: TextView = itemView.findViewById(R.id.messageText)
        private val userName: TextView = itemView.findViewById(R.id.messageUserName)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            text.text = data.text
            // Both text holders share one layout, so each sets the name's visibility on every
            // bind: shown here, hidden for one's own.
            userName.visibility = View.VISIBLE
            userName.text = data.customChatUser.getName()
        }
    }

    open class OutcomingTextMessageViewHolder<MESSAGE : ICustomMessage>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val text: TextView = itemView.findViewById(R.id.messageText)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            text.text = data.text
            itemView.findViewById<View>(R.id.messageUserName).visibility = View.GONE
        }
    }

    open class IncomingImageMessageViewHolder<MESSAGE : CustomMessageContentType.Image>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.image)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            // getViewType gives the image type only when this url is non-null, so the let guards a
            // message that changed since.
            data.getImageUrl()?.let { mediaLoader?.loadImage(image, it) }
        }
    }

    open class OutcomingImageMessageViewHolder<MESSAGE : CustomMessageContentType.Image>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.image)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            data.getImageUrl()?.let { mediaLoader?.loadImage(image, it) }
        }
    }

    /** A file shown in a web view; a tap on it goes to the list's web view listener. */
    open class FileMessageViewHolder<MESSAGE : CustomMessageContentType.File>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val webView: WebView = itemView.findViewById(R.id.webView)
        internal val webViewCover: View = itemView.findViewById(R.id.webViewCover)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            data.getFileUrl()?.let { mediaLoader?.loadFile(webView, it) }
        }
    }

    open class LocationMessageViewHolder<MESSAGE : CustomMessageContentType.Location>(itemView: View) : BaseMessageViewHolder<MESSAGE>(itemView) {
        private val mapView: MapView = itemView.findViewById(R.id.mapView)

        override fun onBind(data: MESSAGE) {
            super.onBind(data)
            // The text goes to the loader as it is; the loader in MessagesActivity splits it at
            // ':' into two doubles.
            data.getLocation()?.let { mediaLoader?.loadLocation(mapView, it) }
        }
    }

    private companion object {
        /**
         * Kinds start at 1, so a negated kind never equals another kind and 0 is never a row type.
         */
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_IMAGE = 2
        const val VIEW_TYPE_FILE = 3
        const val VIEW_TYPE_LOCATION = 4
    }
}
