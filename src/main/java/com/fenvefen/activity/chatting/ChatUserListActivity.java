/*
 * Keeps two live Firebase listeners: one on this user's Chatlist node for the ids of conversation
 * partners, and one on the whole Users node for their records. Each rebuilds its own state from
 * the full snapshot and calls showUsers, which joins the two into the list the adapter shows.
 * Either listener may fire first, so the join skips ids whose record has not arrived yet, and the
 * list fills in once both have. Both listeners are detached in onDestroy.
 */
package com.fenvefen.activity.chatting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fenvefen.R;
import com.fenvefen.model.chat.User;
import com.fenvefen.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat list: the users under Chatlist/{me} (written by MessageActivity when a message is sent
 * either way), each shown from Users/{id} by UserAdapter with the last message and online state.
 * A row opens the conversation; a long press deletes it from the list.
 */
public class ChatUserListActivity extends AppCompatActivity
{
    private static final String FIREBASE_URL = "https://your-project-id.firebaseio.com/";

    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private UserAdapter adapter;

    /**
     * Ids of the users I have a conversation with, in Chatlist order.
     */
    private final List<String> chatUserIds = new ArrayList<>();
    /**
     * Every Users record by id, kept current so online states refresh.
     */
    private final Map<String, User> allUsers = new HashMap<>();
    /**
     * The list handed to UserAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same object.
     */
    private final List<User> users = new ArrayList<>();

    private DatabaseReference chatListRef;
    private DatabaseReference usersRef;
    private ValueEventListener chatListListener;
    private ValueEventListener usersListener;

    /**
     * Keeps Chatlist order and drops ids with no User record; e.g. ids a, b, c with only a and c
     * loaded show a then c.
     */
    private void showUsers()
    {
        users.clear();
        for (String id : chatUserIds)
        {
            User user = allUsers.get(id);
            if (user != null)
            {
                users.add(user);
            }
        }
        adapter.notifyDataSetChanged();
        // With no matching record, for example before Users has loaded, the empty view shows in
        // place of the list.
        noDataLayout.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);
        AppCompatTextView titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText(getString(R.string.chats));
        AppCompatImageView backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(v -> finish());
        noDataLayout = findViewById(R.id.linNoData);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserAdapter(this, users, true);
        recyclerView.setAdapter(adapter);

        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        // String.valueOf turns the user id into the text key this user's chat list is stored
        // under.
        chatListRef = database.getReference("Chatlist").child(String.valueOf(AppPreferences.getInstance().getUserId()));
        chatListListener = chatListRef.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Each change delivers the whole node, so the ids are rebuilt from scratch; only
                // the keys are read and the values are ignored.
                chatUserIds.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    chatUserIds.add(snapshot.getKey());
                }
                showUsers();
            }

            // Nothing is done on cancel, so the last list stays on screen.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
        usersRef = database.getReference("Users");
        usersListener = usersRef.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Any change to any user resends the whole Users node, which is how online states
                // refresh; records that do not map to User are skipped.
                allUsers.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    User user = snapshot.getValue(User.class);
                    if (user != null)
                    {
                        allUsers.put(snapshot.getKey(), user);
                    }
                }
                showUsers();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Detaching both listeners stops callbacks into this activity's views after it is gone.
        chatListRef.removeEventListener(chatListListener);
        usersRef.removeEventListener(usersListener);
        super.onDestroy();
    }
}
