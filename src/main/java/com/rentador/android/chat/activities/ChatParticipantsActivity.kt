/*
 * Shows the participants of a chat group in a read-only list. onCreate reads the group passed in
 * the intent extras, sets up the toolbar, converts each participant into a User and passes the
 * list to UsersListAdapter with checkboxes disabled. As a result, every member appears checked and
 * cannot be toggled. The toolbar's up arrow is routed to back navigation.
 */
package com.rentador.android.chat.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import com.rentador.android.chat.adapters.UsersListAdapter
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.common.vo.User

class ChatParticipantsActivity : AppCompatActivity() {
    var chatDialog: ChatGroupUIModel? = null
    var listOfUser: MutableList<ChatUserUIModel>? = null
    var userLisAdapter: UsersListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_group_participants)
        findViewById<RecyclerView>(R.id.membersList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.membersList).setHasFixedSize(true)
        // The launching intent must carry extras, or the non-null assertion throws. If the group
        // has no participants, no adapter is created and the list stays empty.
        chatDialog = intent.extras!!.getSerializable(CTConstants.KEY_CHAT) as ChatGroupUIModel?
        listOfUser = chatDialog?.chatParticipants
        displayToolbar()
        if (listOfUser != null) {
            userLisAdapter = UsersListAdapter(this.parseCustomUserToUser(listOfUser!!), true);
            findViewById<RecyclerView>(R.id.membersList).adapter = userLisAdapter
            userLisAdapter?.notifyDataSetChanged()

        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun displayToolbar() {

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Chat Members"
    }

    /**
     * Builds Users from participants by splitting each name on single spaces: "Ann Lee" gives
     * first "Ann" and last "Lee", "Ann" gives an empty last name, and any words after the second
     * are dropped. Every user is marked selected. Any exception stops the loop and is printed, and
     * the users converted so far are returned.
     */
    private fun parseCustomUserToUser(chatUsers: List<ChatUserUIModel>): ArrayList<User> {
        val users: ArrayList<User> = ArrayList();
        try {
            val iterator = chatUsers.listIterator();
            while (iterator.hasNext()) {
                var chatUser = iterator.next();
                var user: User = User();
                var nameParts = chatUser.name?.split(" ");
                user.firstName = if (nameParts!!.size > 0) nameParts.get(0) else "";
                user.lastName = if (nameParts.size > 1) nameParts.get(1) else "";
                user.id = chatUser.id;
                user.isSelected = true;
                users.add(user);
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }
        return users;
    }

}
