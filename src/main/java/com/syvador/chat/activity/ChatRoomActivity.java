/*
 * Switches a single container between the conversation list and one chat room. At start it opens
 * the chat room when Utils holds a chat user id that isValidString accepts, and otherwise opens
 * the list. Each switch method does nothing when the container already shows that fragment type;
 * otherwise it reuses a cached fragment instance, sets the action bar title and Up arrow, and
 * records the shown type in current_fragment_type. onBackPressed reads that type to go from the
 * chat room back to the list.
 */
package com.syvador.chat.activity;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.syvador.chat.R;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.base.BaseActivity;
import com.syvador.chat.base.BaseFragment;
import com.syvador.chat.model.MessageModel;

public class ChatRoomActivity extends BaseActivity {
    /* this class is just used for two fragments (one for chat room and other for group of chats)*/

    private static final int TYPE_CHAT_ROOM = 1;
    private static final int TYPE_CHAT_GROUP = 2;
    private int intentFlag;
    private MessageModel messageModel = null;
    private ChatRoomFragment chatRoomfragment;
    private ChatGroupsFragment groupFragment;
    /**
     * Stays -1 until a switch happens; onBackPressed treats any value but TYPE_CHAT_ROOM,
     * including -1, as a case for the default back handling.
     */
    private int current_fragment_type = -1;


    @Override
    public int getLayoutResourceId() {
        return R.layout.chat_activity_container;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.container;
    }

    @Override
    public void initializeComponent() {

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // The toolbar must be installed first, because setBar_title and the Up toggles call
            // getSupportActionBar without a null check.
            setBar_title("Conversation with shop.example");
        }

        if (isValidString(Utils.getChatUserId(ChatRoomActivity.this) )) {
            // intentFlag and messageModel are fields that nothing here assigns, so this passes 0
            // and null.
            gotoChatFragment(intentFlag, messageModel);
        } else {
            gotoGroupFragment();
        }


    }

    public void gotoChatFragment(int intentFlag, MessageModel messageModel) {
        setBar_title("shop.example");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When a ChatRoomFragment is already on top, nothing is replaced and current_fragment_type
        // keeps its value.
        if ((getLatestFragment(R.id.container) instanceof ChatRoomFragment)) {/*do nothing*/} else {
            if (chatRoomfragment == null) {
                chatRoomfragment = ChatRoomFragment.newInstance(intentFlag, messageModel);
                // On first creation the last argument, logged as isReplace, is false; later
                // switches to the cached instance pass true.
                changeFragment(chatRoomfragment, false, true, 0,false);
                Log.i(ChatRoomActivity.class.getSimpleName(),"gotoChatFragment : isReplace=false");
            } else {

                changeFragment(chatRoomfragment, false, true, 0,true);
                Log.i(ChatRoomActivity.class.getSimpleName(),"gotoChatFragment : isReplace=true");
            }

            current_fragment_type = TYPE_CHAT_ROOM;
        }

    }

    public void addChatFragment(int intentFlag, MessageModel messageModel) {
        setBar_title("shop.example");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if ((getLatestFragment(R.id.container) instanceof ChatRoomFragment)) {/*do nothing*/} else {
            if (chatRoomfragment == null) {
                // The arguments reach the fragment only when it is first created; later calls
                // reuse the cached instance and ignore the given intentFlag and messageModel.
                chatRoomfragment = ChatRoomFragment.newInstance(intentFlag, messageModel);
            }
            changeFragment(chatRoomfragment, false, true, 0,true);
            Log.i(ChatRoomActivity.class.getSimpleName(),"addChatFragment : isReplace=true");
            current_fragment_type = TYPE_CHAT_ROOM;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Respond to the action bar's close and Up / Home buttons
        if (id == R.id.action_close) {
            closeWindow();
        } else if (id == android.R.id.home) {
            // Up returns to the conversation list instead of finishing the activity.
            addGroupFragment();
        }

        // Returns true for every item, including unhandled ones, so none of them reaches the
        // default handling.
        return true;
    }

    public void closeWindow() {
        finish();
    }


    public void gotoGroupFragment() {
        setBar_title("Conversation with shop.example");
        // Up is hidden on the list, so only Back or the close item leave the list.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if ((getLatestFragment(R.id.container) instanceof ChatGroupsFragment)) {/*do nothing*/} else {
            if (groupFragment == null) {
                groupFragment = new ChatGroupsFragment();
                changeFragment(groupFragment, false, true, 0,false);
                Log.i(ChatRoomActivity.class.getSimpleName(),"gotoGroupFragment : isReplace=false");
            } else {
                changeFragment(groupFragment, false, true, 0,true);
                Log.i(ChatRoomActivity.class.getSimpleName(),"gotoGroupFragment : isReplace=true");
            }
            current_fragment_type = TYPE_CHAT_GROUP;
        }

    }
    public void addGroupFragment() {
        setBar_title("Conversation with shop.example");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if ((getLatestFragment(R.id.container) instanceof ChatGroupsFragment)) {/*do nothing*/} else {
            if (groupFragment == null) {
                groupFragment = new ChatGroupsFragment();
            }
            changeFragment(groupFragment, false, true, 0,true);
            Log.i(ChatRoomActivity.class.getSimpleName(),"addGroupFragment : isReplace=true");
            current_fragment_type = TYPE_CHAT_GROUP;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menubar, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void setBar_title(String bar_title) {
        getSupportActionBar().setTitle(bar_title);
    }

    @Override
    public void onBackPressed() {
        if (current_fragment_type == TYPE_CHAT_ROOM) {
            // From the chat room, Back shows the list instead of leaving; from the list it falls
            // through to the default handling.
            addGroupFragment();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
