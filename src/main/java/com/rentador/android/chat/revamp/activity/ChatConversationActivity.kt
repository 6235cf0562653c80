/*
 * Runs one chat conversation screen. It reads the chat, session, user, patient and token extras,
 * loads the group through ChatViewModel when no chat was passed in, then fills the message list
 * from the Room message DAO and keeps a websocket open for live messages. Outgoing text, uploaded
 * images and files, and locations each become a ChatMessage that Gson serializes and a background
 * thread sends over the websocket session. At the same time a UI model is added to the top of the
 * list. Incoming websocket messages from other users in the same session are mapped to UI models
 * the same way. The chat held in the companion object is shared state that onCreate, onResume,
 * onActivityResult and the observers all replace, and init must run only after it is set.
 */
package com.rentador.android.chat.revamp.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import client.chat.models.ChatType

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.CustomWebSocketConnector
import com.rentador.android.chat.R
import com.rentador.android.chat.activities.MessagesActivity
import com.rentador.android.chat.commons.models.ICustomMessage
import client.chat.models.ChatMessage
import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.features.demo.custom.media.holders.CustomOutcomingImageMessageViewHolder
import com.rentador.android.chat.features.demo.custom.media.holders.CustomOutcomingTextMessageViewHolder
import com.rentador.android.chat.messages.InputMessage
import com.rentador.android.chat.messages.MessageHolders
import com.rentador.android.chat.messages.MessageList
import com.rentador.android.chat.messages.MessageListAdapter
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.viewmodels.ChatViewModel
import com.rentador.android.chat.utils.AppUtils
import com.rentador.android.chat.utils.CTUtility
import com.rentador.android.chat.utils.FileUploadCallback
import com.rentador.android.chat.utils.FileUploadManager
import com.rentador.android.chat.utils.GPSTracker
import com.rentador.android.chat.utils.MediaType
import com.rentador.android.chat.utils.StorageAccessPermissionHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import javax.websocket.MessageHandler

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

/**
 * Implements the input, attachment, dialog, adapter click and web-view listeners itself, so
 * InputMessage, MessageListAdapter and the attachment dialog all call back into this activity.
 */
class ChatConversationActivity : MessagesActivity(), InputMessage.InputListener,
        InputMessage.AttachmentsListener,
        MessageHolders.ContentChecker<ChatMessageUIModel>,
        DialogInterface.OnClickListener, MessageListAdapter.OnMessageClickListener<ChatMessageUIModel>, MessageListAdapter.WebViewClickListener {

    /**
     * Replaced on every emission of the Room message observer, then handed to the adapter in
     * updateUI.
     */
    internal var messages = ArrayList<ChatMessageUIModel>()
    /**
     * Created anew by initializeWebSockets. It is closed in onUserLeaveHint and onDestroy, and
     * reopened in onRestart.
     */
    internal var customWebSocketConnector: CustomWebSocketConnector? = null
    /**
     * The participant whose id equals userID, set in init; sendMediaAsMessage dereferences it with
     * !!, so sending needs init to have succeeded.
     */
    var chatUser: ChatUserUIModel? = null
    private var messageList: MessageList? = null
    internal lateinit var progressDialog: ProgressDialog
    internal var gson: Gson = GsonBuilder().create()
    /**
     * These four keep their empty defaults unless the matching extra is present. They are passed
     * to ChatViewModel.initialize and forwarded to the details screen.
     */
    internal var chatSessionID = ""
    internal var userID = ""
    internal var patientID = ""
    internal var xToken = ""
    /**
     * Starts from the KEY_CAN_EDIT extra (default true) but onCreate forces it to false for
     * individual chats; it drives the add-people menu item.
     */
    var canEditParticipants: Boolean = true
    var canSeeInfo: Boolean = true
    private lateinit var fileUploadManager: FileUploadManager
    private lateinit var gpsTracker: GPSTracker
    /**
     * Lazy, so the view model is only fetched once the activity exists; ViewModelProviders returns
     * the same instance for this activity across configuration changes.
     */
    internal val viewModel: ChatViewModel by lazy { ViewModelProviders.of(this).get(ChatViewModel::class.java) }

    override fun onPause() {
        super.onPause()
        Log.e("PAUSE", "PAUSE")
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Log.e("LEAVE HINT", "HINT")
        // Leaving through home closes the socket; onRestart opens a fresh one when the user comes
        // back.
        customWebSocketConnector?.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_conversation)

        // Relaxes the thread policy so StrictMode raises no penalty for disk or network calls made
        // on the main thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.please_wait))
        progressDialog.isIndeterminate = true
        // Cancelling the loading dialog, for example with back, closes the screen rather than
        // leaving an empty conversation.
        progressDialog.setOnCancelListener {
            finish()
        }

        progressDialog.show()

        // May be null. The group is then fetched by id at the end of onCreate, and init runs from
        // the data observer instead.
        chat = intent.getSerializableExtra(CTConstants.KEY_CHAT) as ChatGroupUIModel?

        intent.getStringExtra(CTConstants.KEY_CHAT_SESSIONID)?.let {
            // Each extra only overwrites the empty default when present, so a missing extra leaves
            // "".
            chatSessionID = it
        }

        intent.getStringExtra(CTConstants.KEY_USERID)?.let {
            userID = it
        }

        intent.getStringExtra(CTConstants.KEY_PATIENTID)?.let {
            patientID = it
        }

        intent.getStringExtra(CTConstants.KEY_X_TOKEN)?.let {
            xToken = it
        }
        canEditParticipants = intent.getBooleanExtra(CTConstants.KEY_CAN_EDIT, true)

        // One-to-one chats hide both the add-people and the info menu items; group chats always
        // show info.
        if (chat?.chatType == ChatType.INDIVIDUAL.toString()) {
            canEditParticipants = false
            canSeeInfo = false
        } else {
            canSeeInfo = true
        }

        gpsTracker = GPSTracker(this)
        fileUploadManager = FileUploadManager(applicationContext)
        messageList = findViewById<View>(R.id.messagesList) as MessageList
        val input = findViewById<View>(R.id.input) as InputMessage
        input.setInputListener(this)
        input.setAttachmentsListener(this)
        // The view model must be initialized before any query. The adapter must exist before the
        // observers, because updateUI and sendMessage use messagesAdapter.
        viewModel.initialize(userID, patientID, xToken)
        initAdapter()
        setUpDataObserver()
        // Two paths lead to init: directly when the chat came in the intent, or through
        // setUpDataObserver once getChatGroup publishes the group.
        if (chat == null) {
            viewModel.getChatGroup(chatSessionID)
        } else {
            init()
        }

    }

    override fun onResume() {
        chat?.let {
            // Re-reads the group from Room each time the screen returns, so participant or name
            // changes made in the details screen reach the toolbar; the !! requires a row for
            // chatSessionID.
            val updatedChat = viewModel.chatDataBase.ChatGroupDao().getChatGroupItem(chatSessionID)
            chat = ChatListHelper.convertGroupRoomToGroupUI(updatedChat!!)
            updateToolbar()
        }
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // This branch is chosen by the result code, not the request code. The returned extras must
        // then carry a ChatGroupUIModel, because the cast is non-null.
        if (resultCode == CTConstants.CREATE_GROUP_REQUEST_CODE) {
            chat = intent?.extras?.getSerializable(CTConstants.KEY_CHAT) as ChatGroupUIModel
            Snackbar.make(findViewById(R.id.toolbar), R.string.users_added, Snackbar.LENGTH_LONG).show()
            updateToolbar()
        }

        if (requestCode == CTConstants.CAMERA_ACCESS_REQUEST_CODE) { //Request code for Image
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Set in showImageUploader just before the camera starts; it lives in the
                    // companion object, so it is a class-level value shared by all instances.
                    val photoURI: Uri? = photoURI
                    try {
                        // The upload name is the media type's string, a dot, and the extension
                        // CTUtility reports for the URI; the same pattern is used for gallery and
                        // file picks.
                        val fileName = MediaType.IMAGE.toString() + "." + CTUtility.getFileExtension(this, photoURI!!)
                        val inputStream = contentResolver.openInputStream(photoURI)
                        // The camera upload is started inside a UI coroutine, while the gallery
                        // and file branches call uploadFileWithURI directly.
                        launch(UI) {
                            fileUploadManager.uploadFileWithURI(fileName, inputStream!!, fileUploadCallback, "IMAGE")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    AppUtils.showToast(this, "Cancelled", false)
                }
                else -> {
                    AppUtils.showToast(this, R.string.something_went_wrong, true)
                }
            }
        }

        // The gallery branch does not check resultCode; a cancelled pick is skipped only because
        // it brings back no data URI.
        if (requestCode == CTConstants.GALLERY_ACCESS_REQUEST_CODE) {
            if (intent != null && intent.data != null) {
                val uri = intent.data!!
                var cursor: Cursor? = null
                if (uri.scheme != "file") {
                    cursor = contentResolver.query(uri, arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME), null, null, null)
                }
                cursor?.close()
                try {
                    val fileName = MediaType.IMAGE.toString() + "." + CTUtility.getFileExtension(this, uri)
                    val inputStream = contentResolver.openInputStream(uri)
                    fileUploadManager.uploadFileWithURI(fileName, inputStream!!, fileUploadCallback, "IMAGE")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The upload type follows the URI scheme: "file" gives "FILE", "content" gives "content",
        // and anything else is treated as "IMAGE" with an IMAGE file name.
        if (requestCode == CTConstants.FILE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val uri = intent.data!!
                val fileType: String
                val fileName = if (uri.scheme == "file") {
                    fileType = "FILE"
                    MediaType.FILE.toString() + "." + CTUtility.getFileExtension(this, uri)
                } else if (uri.scheme == "content") {
                    fileType = "content"
                    MediaType.FILE.toString() + "." + CTUtility.getFileExtension(this, uri)
                } else {
                    fileType = "IMAGE"
                    MediaType.IMAGE.toString() + "." + CTUtility.getFileExtension(this, uri)
                }
                try {
                    val inputStream = contentResolver.openInputStream(uri)
                    fileUploadManager.uploadFileWithURI(fileName, inputStream!!, fileUploadCallback, fileType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Turns a finished upload into a chat message whose content is the returned URL, so other
     * users receive the link rather than the bytes.
     */
    private var fileUploadCallback: FileUploadCallback = object : FileUploadCallback {
        override fun imageUploaded(url: String) {
            sendMediaAsMessage(url, MediaType.IMAGE)
        }

        override fun fileUploaded(url: String) {
            sendMediaAsMessage(url, MediaType.FILE)
        }

    }

    /**
     * The dialog's items come from R.array.view_types_dialog, and the activity's onClick handles
     * the choice by index.
     */
    override fun onAddAttachments() {
        AlertDialog.Builder(this)
                .setItems(R.array.view_types_dialog, this)
                .show()
    }

    /**
     * Only voice content is reported, and only when a voice object with a non-empty URL exists;
     * every other custom type has no content here.
     */
    override fun hasContentFor(message: ChatMessageUIModel, type: Byte): Boolean {
        if (type == CONTENT_TYPE_VOICE) {
            return message.voice != null && !message.voice!!.url.isEmpty()
        }
        return false
    }

    /**
     * The indices follow the order of R.array.view_types_dialog: image, file, then location.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (i) {
            0 -> showImageUploader()
            1 -> showFileUploader()
            2 -> getLocation()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.conversation_actions_menu, menu)

        // Visibility follows the flags set in onCreate, so the items only disappear for chats
        // where editing or info is not allowed.
        if (!canEditParticipants) {
            menu!!.findItem(R.id.action_add_people).isVisible = false
        }

        if (!canSeeInfo) {
            menu!!.findItem(R.id.action_chat_info).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }


//region Inherited methods implementation

    override fun onSubmit(input: CharSequence?): Boolean {
        // Typed text goes through the same path as media, with type TEXT. Returning true reports
        // the input as accepted.
        sendMediaAsMessage(input!!.toString(), MediaType.TEXT)
        return true
    }

    /**
     * Fields here are shared by every instance of the activity, so a second conversation screen
     * overwrites the first's chat and photo URI.
     */
    companion object {
        private val CONTENT_TYPE_VOICE: Byte = 1
        internal var chat: ChatGroupUIModel? = null
        var photoURI: Uri? = null // For image upload
    }


    override fun onWebViewClicked(message: ICustomMessage?) {
        // Only a ChatMessageUIModel with a file URL opens a viewer; other custom messages are
        // ignored.
        if (message !is ChatMessageUIModel) return
        if (message.getFileUrl() != null)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.getFileUrl())))
    }

    /**
     * Each attachment present starts its own ACTION_VIEW intent, so a message with several kinds
     * opens several viewers in turn.
     */
    override fun onMessageClick(message: ChatMessageUIModel) {
        message.getImageUrl()?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.getImageUrl())))
        }

        message.getFileUrl()?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.getFileUrl())))
        }

        message.getLocation()?.let { location ->
            location.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                val lat = it[0].toDouble()
                val lng = it[1].toDouble()
                val data = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", lat, lng, lat, lng)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Both menu items open the details screen with the same extras, and only once a chat is
        // loaded; the item is consumed either way.
        if (id == R.id.action_add_people) {
            if (chat != null)
                startActivity(Intent(this, ChatConversationDetailsActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_SESSIONID, chat!!.id)
                        .putExtra(CTConstants.KEY_USERID, userID)
                        .putExtra(CTConstants.KEY_X_TOKEN, xToken)
                        .putExtra(CTConstants.KEY_PATIENTID, patientID)
                        .putExtra(CTConstants.KEY_CAN_EDIT, canEditParticipants)
                )
            return true
        }

        if (id == R.id.action_chat_info) {
            if (chat != null)
                startActivity(Intent(this, ChatConversationDetailsActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_SESSIONID, chat!!.id)
                        .putExtra(CTConstants.KEY_USERID, userID)
                        .putExtra(CTConstants.KEY_X_TOKEN, xToken)
                        .putExtra(CTConstants.KEY_PATIENTID, patientID)
                        .putExtra(CTConstants.KEY_CAN_EDIT, canEditParticipants)
                )
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onRestart() {
        super.onRestart()
        // Pairs with onUserLeaveHint, which closed the socket, so messages keep arriving after the
        // user returns.
        initializeWebSockets()
    }

    override fun onDestroy() {
        // The socket is closed before the activity is torn down, so no handler outlives the
        // screen.
        customWebSocketConnector?.close()
        super.onDestroy()
    }


    //endregion

//region Utils

    fun init() {

        try {
            // first() throws if the current user is not among the participants. The catch below
            // then stops init before the toolbar, socket and observers are set up.
            val myUser = chat!!.chatParticipants?.filter { it.id == userID }
            chatUser = myUser!!.first()
            updateToolbar()
            initializeWebSockets()
            // The message observer is attached before the conversation is requested, so whatever
            // the fetch stores in Room reaches updateUI.
            setUpMessagesObserver()
            getChatMessages()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns null when the chat or its participants are missing, but first() throws if no
     * participant has that id.
     */
    private fun getFromUser(fromUserId: String): ChatUserUIModel? {
        val fromUser = chat?.chatParticipants?.filter { it.id == fromUserId }
        return fromUser?.first()
    }


    private fun initializeWebSockets() {

        if (chat != null) {
            // Each connection is keyed by chat id, user id and this device's UUID.
            val deviceID = CTUtility.getDeviceUUID(this)
            customWebSocketConnector?.close()
            customWebSocketConnector = CustomWebSocketConnector(chat!!.id, userID, deviceID, this)
            customWebSocketConnector?.connect(object : MessageHandler.Whole<String> {

                override fun onMessage(message: String) {
                    // Each text frame is parsed as one JSON ChatMessage, the same shape
                    // sendMediaAsMessage writes.
                    val chatMessage = gson.fromJson(message, ChatMessage::class.java)

                    // Frames for other sessions and echoes of the user's own messages are dropped,
                    // because own messages were already added locally when sent.
                    if (chat?.id == chatMessage.sessionId)
                        if (chatMessage.fromUserId != userID) {
                            val fromUser = getFromUser(chatMessage.fromUserId ?: "")
                            // The UI id is the low 64 bits of a random UUID as a decimal string;
                            // fromUser!! requires the sender to be a known participant.
                            val msgModel: ChatMessageUIModel = ChatMessageUIModel(UUID.randomUUID().leastSignificantBits.toString(), fromUser!!, chatMessage.content)
                            msgModel.createdAt = Date(chatMessage.sentOn)
                            // The message type picks the attachment to attach; TEXT and unknown
                            // types stay plain text with the raw content.
                            when (chatMessage.type) {
                                "LOCATION" -> {
                                    msgModel.setLocation(ChatMessageUIModel.Location(chatMessage.content))
                                }
                                "FILE" -> {
                                    msgModel.setFile(ChatMessageUIModel.File(chatMessage.content))
                                }
                                "IMAGE" -> {
                                    msgModel.setImage(ChatMessageUIModel.Image(chatMessage.content))
                                }
                            }
                            sendMessage(msgModel)
                        }
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Each grant re-runs the action that asked for it. Only a location denial shows a toast;
        // denied storage or camera requests end silently.
        if (requestCode == StorageAccessPermissionHelper.CAMERA_AND_STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageUploader()
            }
        } else if (requestCode == StorageAccessPermissionHelper.STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileUploader()
            }
        } else if (requestCode == CTConstants.LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation()
                // Permission granted
            } else {
                AppUtils.showToast(this, R.string.permission_denied, true)
            }
        }
    }


    /**
     * Builds the title and subtitle from the other participants. With others [X] and no name, the
     * title is "X" and the subtitle is hidden. With others [X, Y], the subtitle is "X, Y", because
     * the list's "[X, Y]" text has its brackets removed.
     */
    private fun updateToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        chat?.run {
            val title = toolbar.findViewById<TextView>(R.id.toolbarTitle)
            val subtitle = toolbar.findViewById<TextView>(R.id.toolbarSubTitle)

            Log.v("CHAT", chat.toString())

            // The !! requires a non-null participant list; an empty list leaves the title views
            // untouched.
            this.chatParticipants!!.let {
                if (it.isNotEmpty()) {
                    val userList = ArrayList<String>()
                    for (i in 0 until chat!!.chatParticipants!!.size) {
                        val chatUser = chat!!.chatParticipants!![i]
                        if (chatUser.id != userID)
                            userList.add(chatUser.name!!)
                    }
                    val strUsers = userList.toString().replace("[", "").replace("]", "")

                    // A named chat always shows its name as the title; an unnamed one falls back
                    // to R.string.unnamed unless it has exactly one other participant.
                    if (chat!!.name != null) {
                        title.text = chat!!.name
                    } else {
                        title.text = getString(R.string.unnamed)
                    }
                    if (userList.size == 1 && chat!!.name == null) {
                        title.text = "".plus(strUsers.removeSuffix(","))
                        subtitle.visibility = View.GONE
                    } else {
                        if (userList.size == 1) {
                            subtitle.visibility = View.VISIBLE
                            subtitle.text = "".plus(strUsers.removeSuffix(","))
                        } else {
                            subtitle.visibility = View.VISIBLE
                            subtitle.text = "".plus(strUsers)
                        }
                    }
                }
            }

        }

        // The toolbar is installed as the action bar after its texts are set, and the up button is
        // enabled on it.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Tapping the toolbar opens the same details screen as the menu items, with the same
        // extras.
        toolbar.setOnClickListener {
            if (chat != null)
                startActivity(Intent(this@ChatConversationActivity, ChatConversationDetailsActivity::class.java)
                        .putExtra(CTConstants.KEY_CHAT_SESSIONID, chat!!.id)
                        .putExtra(CTConstants.KEY_USERID, userID)
                        .putExtra(CTConstants.KEY_X_TOKEN, xToken)
                        .putExtra(CTConstants.KEY_PATIENTID, patientID)
                        .putExtra(CTConstants.KEY_CAN_EDIT, canEditParticipants)
                )

        }

    }

    private fun initAdapter() {
        val holdersConfig = MessageHolders()
                .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
                .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message)
                .setOutcomingTextHolder(CustomOutcomingTextMessageViewHolder::class.java)
                .setOutcomingImageHolder(CustomOutcomingImageMessageViewHolder::class.java)

        // The adapter gets userID so it can tell the user's own messages from incoming ones when
        // choosing layouts.
        messagesAdapter = MessageListAdapter<ChatMessageUIModel>(userID, holdersConfig, mediaLoader, this)
        messagesAdapter.enableSelectionMode(this)
        messagesAdapter.setLoadMoreListener(this)
        messagesAdapter.setOnMessageClickListener(this)
        messageList!!.setAdapter(messagesAdapter)


        // New messages are inserted at position 0 by addToStart, so scrolling there keeps the
        // newest message in view.
        messagesAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    messageList?.smoothScrollToPosition(positionStart)
                }
            }
        })
    }

    private fun setUpMessagesObserver() {
        // Observes by chatSessionID. A non-empty emission clears the adapter and rebuilds messages
        // from Room rows; a null or empty emission keeps the old list, but updateUI still runs and
        // dismisses the loading dialog.
        viewModel.chatDataBase.ChatMessageDao().getChatMessagesByChatGroupId(chatSessionID).observe(this, Observer {
            if (it != null && it.isNotEmpty() && chat != null) {
                messagesAdapter?.clear()
                messages = ChatListHelper.convertChatMessageRoomToChatMessageUIModel(chat!!, it)
            }
            updateUI()

        })

    }

    private fun setUpDataObserver() {
        // Every group that arrives replaces chat and runs init again, which opens a new socket
        // and adds another message observer.
        viewModel.chatGroupResponse.observe(this, ChatConversationActivitySetUpDataObserverClosure(this))

    }

    private fun getChatMessages() {
        viewModel.getConversation(chat!!.id)
    }

    private fun updateUI() {
        // Appends the whole current list; the observer clears the adapter beforehand, so rows are
        // not duplicated.
        messagesAdapter.addToEnd(messages, false)

        if (messages.size > 0) {
            messageList?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_noMessages).visibility = View.GONE
        } else {
            messageList?.visibility = View.GONE
            findViewById<TextView>(R.id.txt_noMessages).visibility = View.VISIBLE
        }
        // The first update after loading ends the dialog shown in onCreate.
        progressDialog.dismiss()
    }

    fun sendMediaAsMessage(text: String, mediaType: MediaType) {
        // The local id is drawn the same way as for incoming messages and copied into the outgoing
        // ChatMessage below.
        val userMessage = ChatMessageUIModel(UUID.randomUUID().leastSignificantBits.toString(), chatUser!!, text)
        when (mediaType) {

            MediaType.IMAGE -> {
                userMessage.setImage(ChatMessageUIModel.Image(text))
            }
            MediaType.FILE -> {
                userMessage.setFile(ChatMessageUIModel.File(text))
            }
            MediaType.LOCATION -> {
                userMessage.setLocation(ChatMessageUIModel.Location(text))
            }
        }



        // The three timestamps come from separate clock reads, so they can differ by a
        // millisecond.
        val msg = ChatMessage(0, 0, null, null, false, null, true, "", "", "", null, null, 0)
        msg.createdOn = Calendar.getInstance().timeInMillis
        msg.updatedOn = Calendar.getInstance().timeInMillis
        msg.id = userMessage.id
        msg.content = text
        msg.type = mediaType.toString()
        msg.fromUserId = userID
        msg.sessionId = chat!!.id
        msg.sentOn = Calendar.getInstance().timeInMillis

        try {
            val resultJson = gson.toJson(msg)

            // sendText blocks, so it runs on a new thread. A missing session or send error is only
            // printed, and the message is still shown locally.
            val runnable = Runnable {
                try {
                    customWebSocketConnector?.session!!.basicRemote.sendText(resultJson)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            (Thread(runnable)).start()


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Added to the list whatever the send outcome, which is why incoming echoes from this user
        // are skipped.
        sendMessage(userMessage)
    }

    fun sendMessage(message: ChatMessageUIModel) {
        try {
            // Inserts at the top with scrolling on and shows the list, even if the empty-state
            // text was showing.
            messagesAdapter.addToStart(
                    message, true)
            messageList?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_noMessages).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private
    fun showImageUploader() {
        val storageAccessPermissionHelper = StorageAccessPermissionHelper()
        // Needs both camera and storage permission. Otherwise a snackbar's Allow action asks for
        // them, and onRequestPermissionsResult calls back here on a grant.
        if ((storageAccessPermissionHelper.checkCameraPermission(this) && storageAccessPermissionHelper.checkStoragePermission(this))) {
            val options = arrayOf<CharSequence>(getString(R.string.take_photo), getString(R.string.choose_from_gallery))
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.image_upload))
            builder.setItems(options, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, item: Int) {
                    // The chosen label is compared with the option labels, so index 0 means camera
                    // and index 1 means gallery.
                    if (options[item] == options[0]) {
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        if (takePictureIntent.resolveActivity(packageManager) != null) {
                            // The camera always writes to the same temp.jpg in external storage.
                            // The file is shared through FileProvider under the package name plus
                            // ".provider", and the result returns with CAMERA_ACCESS_REQUEST_CODE.
                            val file = File(Environment.getExternalStorageDirectory(), "temp.jpg")
                            photoURI = FileProvider.getUriForFile(this@ChatConversationActivity, application.packageName + ".provider", file)
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            startActivityForResult(takePictureIntent, CTConstants.CAMERA_ACCESS_REQUEST_CODE)
                        }

                    }
                    if (options[item] == options[1]) {
                        // Gallery picks return through GALLERY_ACCESS_REQUEST_CODE in
                        // onActivityResult.
                        val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        intent.type = "image/*"
                        startActivityForResult(intent, CTConstants.GALLERY_ACCESS_REQUEST_CODE)
                    }
                }
            })
            builder.setNegativeButton(getString(R.string.cancel), null)
            builder.show()
        } else {
            val snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.permission_to_access_storage_and_camera), Snackbar.LENGTH_LONG)
            snackbar.setAction(getString(R.string.allow)) {
                storageAccessPermissionHelper.requestCameraAndStoragePermission(this)
            }
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            snackbar.view
                    .findViewById<TextView>(android.support.design.R.id.snackbar_action).setTextColor(Color.YELLOW)
            textView.setTextColor(Color.WHITE)
            snackbar.show()
        }
    }


    private fun showFileUploader() {
        val storageAccessPermissionHelper = StorageAccessPermissionHelper()
        if (storageAccessPermissionHelper.checkStoragePermission(this)) {
            val builder = android.support.v7.app.AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.file_upload))
            builder.setMessage(getString(R.string.please_select_file_upload))
            builder.setPositiveButton(getString(R.string.ok), object : android.content.DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    startActivityForResult(intent, CTConstants.FILE_CHOOSER_REQUEST_CODE)
                }
            })
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
        } else {
            val snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.permission_to_access_storage), Snackbar.LENGTH_LONG)
            snackbar.setAction(getString(R.string.allow)) {
                storageAccessPermissionHelper.requestStoragePermission(this)
            }
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            snackbar.view
                    .findViewById<TextView>(android.support.design.R.id.snackbar_action).setTextColor(Color.YELLOW)
            textView.setTextColor(Color.WHITE)
            snackbar.show()
        }

    }

    private fun getLocation() {
        // Both coarse and fine location must be granted; otherwise both are requested, and a grant
        // calls getLocation again.
        if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            val location = gpsTracker.location
            // When the tracker has no fix, nothing is sent and no message is shown.
            if (location != null) {
                // "lat:lng" is the format onMessageClick splits on ":" to build the geo URI.
                val loc = location.latitude.toString() + ":" + location.longitude
                sendMediaAsMessage(loc, MediaType.LOCATION)

            }
        } else
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION), CTConstants.LOCATION_PERMISSION_REQUEST_CODE)
    }


//endregion
}
