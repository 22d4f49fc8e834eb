/*
 * Binds a list of Chat messages to rows of a RecyclerView. Each row is laid out as right or left
 * depending on whether the sender is the current user. getItemViewType picks the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder fills the inflated views. A message with
 * text is shown as text. A message with an empty text is shown as a file, and the file's type
 * decides how it is shown: video, photo, audio or other. Taps open the matching viewer activity.
 * Long presses are passed to the ChatActionListener with the message id and its delete field.
 */
package com.fenvefen.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.chat.Chat;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.FileTypeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder>
{
    /**
     * Receives every long press the rows report. The adapter only forwards the message's id and
     * delete value, and leaves the deletion or action itself to this listener.
     */
    private ChatActionListener listener;

    interface ChatActionListener
    {
        void onMessageDelete(String key, String delete, String message);

        void onTextLongClick(String key, String delete, String message);

        void onPrimaryLongClick(String key, String delete);

        void onSecondaryLongClick(String key, String delete);
    }

    private Context context;
    private List<Chat> chats;
    /**
     * One profile picture URL is used for every row. The value "default" or an empty string means
     * the bundled placeholder drawable is used instead.
     */
    private String imageUrl;

    public ChatAdapter(Context context, List<Chat> chats, String imageUrl, ChatActionListener listener)
    {
        this.chats = chats;
        this.context = context;
        this.imageUrl = imageUrl;
        this.listener=listener;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A view type of 1, which getItemViewType returns for messages from the current user, gets
        // the right-hand layout. Every other type gets the left-hand layout.
        if (viewType == 1)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_right, parent, false);
            return new ChatViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_left, parent, false);
            return new ChatViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position)
    {
        final Chat chat = chats.get(position);
        // An empty message text marks a file message: the file URL is in getFile and its type
        // decides the branch below.
        if (!chat.getMessage().equals(""))
        {
            holder.messageView.setVisibility(View.VISIBLE);
            // findViewById returns null for ids that the inflated layout lacks. That is why each
            // optional view is checked before use. Every branch also resets visibility, because
            // the same holder is recycled across message kinds.
            if (holder.audioMessage != null)
                holder.audioMessage.setVisibility(View.GONE);
            if (holder.audioMessageLeft != null)
                holder.audioMessageLeft.setVisibility(View.GONE);
            holder.fileLayout.setVisibility(View.GONE);
            holder.messageView.setText(chat.getMessage());
        }
        else
        {
            holder.messageView.setVisibility(View.GONE);
            holder.fileLayout.setVisibility(View.VISIBLE);
            // Only one of the two image views is expected to exist in a given layout, so the file
            // thumbnail goes to whichever one was found.
            if (holder.image != null)
            {
                com.bumptech.glide.Glide.with(context).load(chat.getFile()).into(holder.image);
            }
            else
            {
                com.bumptech.glide.Glide.with(context).load(chat.getFile()).into(holder.imageLeft);
            }
            // getFileType is called again in each else-if, and its string result is compared
            // against "video", "photo" and "audio" in turn.
            if (FileTypeUtils.getFileType(chat.getFile()).equals("video"))
            {
                holder.playIcon.setVisibility(View.VISIBLE);
                if (holder.audioMessage != null)
                    holder.audioMessage.setVisibility(View.GONE);
                if (holder.audioMessageLeft != null)
                    holder.audioMessageLeft.setVisibility(View.GONE);

                // Both image views get the same tap behaviour. They differ only in which listener
                // method their long press calls: primary for image, secondary for imageLeft.
                if (holder.image != null)
                {
                    holder.image.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("videoUrl", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.image.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            // Returning true consumes the long press, so the tap listener does not
                            // also fire.
                            listener.onPrimaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }
                if (holder.imageLeft != null)
                {
                    holder.imageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("videoUrl", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.imageLeft.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            listener.onSecondaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }
            }
            else if (FileTypeUtils.getFileType(chat.getFile()).equals("photo"))
            {
                holder.playIcon.setVisibility(View.GONE);
                if (holder.audioMessage != null)
                    holder.audioMessage.setVisibility(View.GONE);
                if (holder.audioMessageLeft != null)
                    holder.audioMessageLeft.setVisibility(View.GONE);
                if (holder.image != null)
                {
                    holder.image.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            // The extra key is "videoUrl" even for photos, because
                            // ImageViewActivity reads the URL under that same key.
                            intent.putExtra("videoUrl", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.image.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            listener.onPrimaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }
                if (holder.imageLeft != null)
                {
                    holder.imageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.putExtra("videoUrl", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.imageLeft.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            listener.onSecondaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }
            }
            else if (FileTypeUtils.getFileType(chat.getFile()).equals("audio"))
            {
                // Audio messages show a tappable audio label instead of the thumbnail. For that
                // reason the file layout set visible above is hidden again here.
                if (holder.audioMessage != null)
                    holder.audioMessage.setVisibility(View.VISIBLE);
                if (holder.audioMessageLeft != null)
                    holder.audioMessageLeft.setVisibility(View.VISIBLE);
                holder.messageView.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);

                if (holder.audioMessage != null)
                {
                    holder.audioMessage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(context, AudioPlayerActivity.class);
                            // The audio player screen reads the URL under "AudioLink", unlike the
                            // image and video viewers, which use "videoUrl".
                            intent.putExtra("AudioLink", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.audioMessage.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            listener.onPrimaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }

                if (holder.audioMessageLeft != null)
                {
                    holder.audioMessageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(context, AudioPlayerActivity.class);
                            intent.putExtra("AudioLink", chat.getFile());
                            context.startActivity(intent);
                        }
                    });

                    /*long clicked on messages*/
                    holder.audioMessageLeft.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            listener.onSecondaryLongClick(chat.getId(), chat.getDelete());
                            return true;
                        }
                    });
                }
            }
            else
            {
                // For any other file type, the click and long-click listeners are cleared so that
                // a recycled row does not keep actions from a previous video or photo.
                holder.playIcon.setVisibility(View.GONE);
                if (holder.audioMessage != null)
                    holder.audioMessage.setVisibility(View.GONE);
                if (holder.audioMessageLeft != null)
                    holder.audioMessageLeft.setVisibility(View.GONE);
                if (holder.image != null)
                {
                    holder.image.setOnClickListener(null);
                    holder.image.setOnLongClickListener(null);
                }
                if (holder.imageLeft != null)
                {
                    holder.imageLeft.setOnClickListener(null);
                    holder.imageLeft.setOnLongClickListener(null);
                }
            }
        }
        // The profile picture is loaded for every row, whatever the message kind.
        if (imageUrl.equals("default") || imageUrl.equals(""))
        {
            com.bumptech.glide.Glide.with(context).load(R.drawable.profile2).into(holder.profileImage);
        }
        else
        {
            com.bumptech.glide.Glide.with(context).load(imageUrl).into(holder.profileImage);
        }
        // formatTime already turns a zero-minute span into "Just moment ago", so this second check
        // only passes through what formatTime returned.
        String messageTime = formatTime(chat.getTimestamp());
        holder.timeView.setText(messageTime.equals("In 0 minutes") || messageTime.equals("0 minutes ago") ? "Just moment ago" : messageTime);
        /*for display seen*/
        if (position == chats.size() - 1)
        {
            // Only the last row shows the status label, e.g. with 5 messages only position 4 shows
            // "Seen" or "Delivered", taken from that message's isIsseen flag.
            holder.seenView.setVisibility(View.VISIBLE);
            if (chat.isIsseen())
            {
                holder.seenView.setText("Seen");
            }
            else
            {
                holder.seenView.setText("Delivered");
            }
        }
        else
        {
            holder.seenView.setVisibility(View.GONE);
        }

        if (holder.mainLayout != null)
        {
            // A long press on the main layout is routed through onLongPress to onMessageDelete. A
            // long press on the left layout goes to onTextLongClick, and both pass the message
            // text along.
            holder.mainLayout.setOnLongClickListener(view -> onLongPress(chat, view));
        }
        if (holder.mainLayoutLeft != null)
        {
            holder.mainLayoutLeft.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    listener.onTextLongClick(chat.getId(), chat.getDelete(), chat.getMessage());
                    return true;
                }
            });
        }
    }

    /**
     * Always returns true so that the long press counts as handled.
     */
    private boolean onLongPress(Chat chat, View view)
    {
        listener.onMessageDelete(chat.getId(), chat.getDelete(), chat.getMessage());
        return true;
    }

    @Override
    public int getItemCount()
    {
        return chats.size();
    }

    /* 1 for messages sent by the current user, 0 otherwise */
    @Override
    public int getItemViewType(int position)
    {
        // The sender id is stored as a string and the stored user id is numeric, so the user id is
        // converted with String.valueOf before the comparison. Any mismatch, including another
        // user's id, yields 0.
        if (chats.get(position).getSender().equals(String.valueOf(AppPreferences.getInstance().getUserId())))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Looks up every view once per inflated row. Views absent from the chosen layout stay null,
     * which the binding code checks for.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout fileLayout;
        private RelativeLayout mainLayout;
        private RelativeLayout mainLayoutLeft;

        private TextView messageView;
        private TextView audioMessage;
        private TextView audioMessageLeft;
        private ImageView image;
        private ImageView imageLeft;
        private ImageView playIcon;
        private ImageView profileImage;
        private TextView timeView;
        private TextView seenView;

        public ChatViewHolder(View chatView)
        {
            super(chatView);
            messageView = chatView.findViewById(R.id.show_message);
            audioMessage = chatView.findViewById(R.id.play_audio_message);
            audioMessageLeft = chatView.findViewById(R.id.play_audio_message_left);
            image = chatView.findViewById(R.id.showImage);
            imageLeft = chatView.findViewById(R.id.showImageLeft);
            playIcon = chatView.findViewById(R.id.ivPlay);
            profileImage = chatView.findViewById(R.id.profile_image);
            timeView = chatView.findViewById(R.id.txtMessageTime);
            seenView = chatView.findViewById(R.id.txt_seen);
            fileLayout = chatView.findViewById(R.id.rlFile);
            mainLayout = chatView.findViewById(R.id.rlMain);
            mainLayoutLeft = chatView.findViewById(R.id.rlMainLeft);
        }

    }

    /**
     * Turns a millisecond timestamp into a span relative to now, at minute resolution. For
     * example, a message sent 30 seconds ago gives "0 minutes ago", which is mapped to "Just
     * moment ago". A message sent 3 minutes ago stays "3 minutes ago".
     */
    public static String formatTime(long time)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The Calendar round trip leaves the millisecond value unchanged. The relative span is
            // measured against the current time taken just before this call.
            String relativeTime = (String) DateUtils.getRelativeTimeSpanString(date.getTime(), currentTime, DateUtils.MINUTE_IN_MILLIS);
            return relativeTime.equals("In 0 minutes") || relativeTime.equals("0 minutes ago") ? "Just moment ago" : relativeTime;
        }
        catch (Exception e)
        {
            // Any exception during formatting yields the fixed text "date" rather than failing the
            // bind.
            return "date";
        }
    }
}
