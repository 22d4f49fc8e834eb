/*
 * Binds a list of users to rows that show a name and a profile picture, and opens MessageActivity
 * for the tapped user. When built as a chat list, each row also shows online or offline status and
 * the last message exchanged with that user. Long-pressing the row offers to delete the
 * conversation from the Chatlist node in Firebase. The last message comes from a listener on the
 * whole Chats node: the listener scans every chat for ones between the two users and keeps the
 * last match.
 */
package com.fenvefen.activity.chatting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fenvefen.R;
import com.fenvefen.model.chat.Chat;
import com.fenvefen.model.chat.User;
import com.fenvefen.util.AppPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder>
{

    private Context context;
    private List<User> users;

    /**
     * Scratch value shared by every row's listener. "default" means no matching message was found.
     * It is reset before and after each scan, so no value carries over from one row to another.
     */
    String lastMessage;
    /**
     * Chosen at construction: true enables the last message, the status icons and the
     * delete-on-long-press behaviour. False hides or clears them.
     */
    private boolean isChatList;

    public UserAdapter(Context context, List<User> users, boolean isChatList)
    {
        this.users = users;
        this.context = context;
        this.isChatList = isChatList;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position)
    {

        final User user = users.get(position);
        holder.username.setText(user.getUsername());
        // A stored image URL of "default" or an empty string means the bundled placeholder is
        // shown instead of loading with Glide.
        if (user.getImageURL().equals("default") || user.getImageURL().equals(""))
        {
            holder.profileImage.setImageResource(R.drawable.profile2);
        }
        else
        {
            com.bumptech.glide.Glide.with(context).load(user.getImageURL()).into(holder.profileImage);
        }
        if (isChatList)
        {
            // Registers, or re-registers for a recycled row, a live listener that keeps this row's
            // last-message text and time current.
            loadLastMessage(user.getId(), holder.lastMessage, holder.lastMessageTime);
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    AlertDialog alert = new AlertDialog.Builder(context, R.style.AlertDialogTheme2).create();
                    alert.setMessage(context.getString(R.string.sure_want_to_delete_conversation));
                    // Deleting removes the entry under Chatlist / current user id / other user id.
                    // The messages themselves under Chats are left in place.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.delete), (dialogInterface, which) ->
                    {
                        FirebaseDatabase.getInstance("https://your-project-id.firebaseio.com/").getReference("Chatlist")
                                .child(String.valueOf(AppPreferences.getInstance().getUserId()))
                                .child(user.getId())
                                .getRef().removeValue();
                        dialogInterface.dismiss();
                    });
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss());
                    alert.show();
                    // The button backgrounds are set after show(), because AlertDialog returns its
                    // buttons only once the dialog has been shown.
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.ripple_effect);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.ripple_effect);
                    return true;
                }
            });
        }
        else
        {
            // Clears any delete handler left from when the holder was bound in chat-list mode.
            holder.mainLayout.setOnLongClickListener(null);
            holder.lastMessage.setVisibility(View.GONE);
        }
        if (isChatList)
        {
            // Any status value other than exactly "online" counts as offline.
            if (!user.getStatus().equals("online"))
            {
                holder.onlineIcon.setVisibility(View.GONE);
                holder.offlineIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.onlineIcon.setVisibility(View.VISIBLE);
                holder.offlineIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.onlineIcon.setVisibility(View.GONE);
            holder.offlineIcon.setVisibility(View.GONE);
        }
        // The tapped user's id is passed as "userid" to open that conversation.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("userid", user.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder
    {
        public TextView username;
        public ImageView profileImage;
        private ImageView onlineIcon;
        private ImageView offlineIcon;
        private TextView lastMessage;
        private TextView lastMessageTime;
        private RelativeLayout mainLayout;

        public UserViewHolder(View itemView)
        {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.rlMain);
            username = itemView.findViewById(R.id.username);
            profileImage = itemView.findViewById(R.id.profile_image);
            onlineIcon = itemView.findViewById(R.id.img_on);
            offlineIcon = itemView.findViewById(R.id.img_off);
            lastMessage = itemView.findViewById(R.id.last_msg);
            lastMessageTime = itemView.findViewById(R.id.last_msg_time);
        }
    }

    /**
     * Returns the raw relative span string. Unlike the ChatAdapter version, it does not map zero
     * minutes here; the caller does that mapping. Any exception yields "date".
     */
    public static String formatTime(long time)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            long currentTime = Calendar.getInstance().getTimeInMillis();
            return (String) DateUtils.getRelativeTimeSpanString(date.getTime(), currentTime, DateUtils.MINUTE_IN_MILLIS);
        }
        catch (Exception e)
        {
            return "date";
        }
    }

    /**
     * The ValueEventListener is stored as the tag of the last-message view. A later bind of the
     * same view can therefore find it and remove it before adding a new one.
     */
    private void loadLastMessage(final String userId, final TextView lastMessage, final TextView lastTime)
    {
        this.lastMessage = "default";
        DatabaseReference chatsRef = FirebaseDatabase
                .getInstance("https://chat-db.example/")
                .getReference("Chats");
        // A recycled row drops the listener of the user it showed before.
        if (lastMessage.getTag() instanceof ValueEventListener)
        {
            chatsRef.removeEventListener((ValueEventListener) lastMessage.getTag());
        }
        // addValueEventListener returns the listener it registered, so the call result can be
        // stored straight into the tag.
        lastMessage.setTag(chatsRef
                .addValueEventListener(new ValueEventListener()
                {
                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // Every chat under Chats is scanned on each change. The last matching chat
                        // in snapshot order wins, because each match overwrites the shared field.
                        for (DataSnapshot snapshot1 : dataSnapshot.getChildren())
                        {
                            Chat chat = snapshot1.getValue(Chat.class);
                            /*only messages between the current user and this user that the current user has not deleted*/
                            if (String.valueOf(AppPreferences.getInstance().getUserId()) == null)
                                continue;
                            if (chat == null)
                                continue;
                            // A chat is kept only if it runs between the current user and userId
                            // in either direction. For example, with current user "7" and userId
                            // "12", both 7→12 and 12→7 pass and 7→30 is skipped.
                            if (!(chat.getReceiver().equals(String.valueOf(AppPreferences.getInstance().getUserId()))
                                    && chat.getSender().equals(userId))
                                    && !(chat.getReceiver().equals(userId)
                                    && chat.getSender().equals(String.valueOf(AppPreferences.getInstance().getUserId()))))
                                continue;
                            // A delete value equal to the current user's id marks a message that
                            // this user removed on their side, so it is not shown as the last
                            // message.
                            if (chat.getDelete().equals(String.valueOf(AppPreferences.getInstance().getUserId())))
                                continue;

                            // The time label is updated only for text messages. After a file
                            // message the time of the earlier text message stays on screen.
                            if (!chat.getMessage().equals(""))
                            {
                                UserAdapter.this.lastMessage = chat.getMessage();
                                String time = formatTime(chat.getTimestamp());
                                lastTime.setText(time.equals("0 minutes ago") ? "Just moment ago" : time);
                            }
                            else
                            {
                                UserAdapter.this.lastMessage = "File";
                            }
                        }
                        // "No Message" is shown when no chat matched. Otherwise the text of the
                        // last match is shown, or "File" when that match had no text.
                        if ("default".equals(UserAdapter.this.lastMessage))
                        {
                            lastMessage.setText("No Message");
                        }
                        else
                        {
                            lastMessage.setText(UserAdapter.this.lastMessage);
                        }
                        // The reset lets the next row's scan start from "default" rather than
                        // inheriting this row's result.
                        UserAdapter.this.lastMessage = "default";
                    }
                }));
    }
}
