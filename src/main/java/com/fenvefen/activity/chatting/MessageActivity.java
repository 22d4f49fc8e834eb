/*
 * Runs a one-to-one chat screen between the signed-in user and the user whose id arrives as the
 * "userid" extra, using the Firebase Realtime Database nodes Chats, Chatlist, Users and Tokens,
 * plus Firebase Storage for attachments. onCreate wires the views and starts a Users listener that
 * fills the header; on each change that listener reattaches the Chats listener through
 * loadMessages, and onCreate also starts markMessagesSeen. Text, picked files and hold-to-record
 * audio all end in sendMessage; files and audio first pass through sendFile and uploadFile, whose
 * download URL becomes the message's file field. Long-clicks store the chosen message in shared
 * fields that the toolbar menu handlers act on, while onResume and onPause switch online status
 * and the seen listener.
 */
package com.fenvefen.activity.chatting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.net.Uri;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.fenvefen.R;
import com.fenvefen.activity.chatting.notification.Data;
import com.fenvefen.activity.chatting.notification.MyResponse;
import com.fenvefen.activity.chatting.notification.Sender;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.OtherProfile;
import com.fenvefen.model.chat.Chat;
import com.fenvefen.model.chat.Token;
import com.fenvefen.model.chat.User;
import com.fenvefen.model.visitor_profile.VisitorProfileData;
import com.fenvefen.model.visitor_profile.VisitorProfileResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;
import data.remote.api.ApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends AppCompatActivity implements View.OnLongClickListener
{
    /**
     * Database URL passed to every FirebaseDatabase.getInstance call in the class, so the Chats,
     * Chatlist, Users and Tokens paths all resolve against one database.
     */
    private static final String FIREBASE_URL = "https://your-project-id.firebaseio.com/";
    /**
     * Request code sent with the document picker intent; onActivityResult handles a result only
     * when it carries this code.
     */
    private static final int RC_FILE_PICKER = 671;
    /**
     * Request code sent with the microphone permission request from the record button's touch
     * handler.
     */
    private static final int RC_RECORD_AUDIO = 672;

    private CircleImageView profileImage;
    private TextView usernameText;
    private TextView statusText;
    private LinearLayoutCompat userDetailsLayout;

    private DatabaseReference databaseRef;
    /**
     * Listener that marks incoming messages as seen; null means it is detached. onPause sets it to
     * null so that onResume knows to attach a new one.
     */
    private ValueEventListener chatListener;
    /**
     * Kept so that loadMessages can detach the previous Chats listener before adding another,
     * because loadMessages runs again on every change to the other user's Users entry.
     */
    private ValueEventListener messagesListener;

    private RecyclerView recyclerView;
    private ChatAdapter chatAdapter;

    private List<Chat> chatList;
    private RelativeLayout messageLayout;
    private AppCompatTextView errorText;

    private EditText messageInput;
    private ImageButton sendButton;
    private ImageButton audioSendButton;
    private ImageButton imageButton;
    private Intent intent;
    private String otherUserId;
    /**
     * Set to true by the send button and by sendFile, and cleared inside sendMessage's Users
     * lookup. A notification goes out only while it is true, so at most one is sent per
     * user-started send.
     */
    private boolean sendPending;


    private FrameLayoutFixed recordPanel;
    private LinearLayout slideText;
    private TextView recordingTimeText;
    /**
     * X position, in the record panel's coordinates, where the slide-to-cancel drag was first
     * captured; -1 means no origin has been captured yet.
     */
    private float start_x = -1;
    /**
     * Horizontal drag distance in pixels that maps the slide text's alpha from 1 to 0, and whose
     * negative is the cancel point for a drag. It starts at 80dp and is recomputed from the panel
     * width when a drag origin is captured.
     */
    private float dragToCancel_x = dpToPx(AUDIO_CANCEL_SLIDE_THRESHOLD_DP);
    private Timer timerForRecording;
    private static final float AUDIO_CANCEL_SLIDE_THRESHOLD_DP = 80F;
    private static final float LEFT_MARGIN_DP = 30F;
    /**
     * startTimestamp is an uptimeMillis reading taken when recording starts. The timer task
     * derives elapsed and ms from it, and ms also adds interruptedMs.
     */
    private long startTimestamp = 0;
    private long interruptedMs = 0;
    private long elapsed = 0;
    private long ms = 0;
    private MediaRecorder mediaRecorder = null;
    /**
     * File path of the current recording; an empty string means no recording file is pending, and
     * stopRecording then shows an error instead of uploading.
     */
    private String path = "";
    Toolbar toolbar;

    private VisitorProfileData profileData;
    /**
     * copiedMessage, selectedMessageId and selectedMessageSender are filled by the adapter's
     * long-click callbacks and read by onOptionsItemSelected. An empty sender makes the delete
     * actions only hide the message for this user, while a non-empty one removes it for both
     * users.
     */
    private String copiedMessage="";
    private String selectedMessageId = "";
    private String selectedMessageSender = "";


    /**
     * Sends the block or unblock request for user_id on behalf of the signed-in user, with type
     * chosen in onBlockConfirmed. Nothing happens when no network is available, and the activity
     * closes only when the response status is "1", compared without regard to case.
     */
    private void blockUser(int user_id, int type)
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            ApiClient.getService().changestatus(user_id, AppPreferences.getInstance().getUserId(), type).enqueue(new ApiCallback<ApiCommonResponse>()
            {
                @Override
                public void onFailure(Error error)
                {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ApiCommonResponse apiResponse)
                {
                    if (apiResponse.getStatus().equalsIgnoreCase("1"))
                    {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Writes the id under "currentuser" in the private "PREFS" file: the other user's id while
     * this screen is resumed, and "none" after onPause.
     */
    private void saveCurrentUser(String id)
    {
        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
        editor.putString("currentuser", id);
        editor.apply();
    }

    /**
     * Rounds up density times dp. For example, at density 2.75, 80dp gives 220px and 30dp gives
     * 82.5, which becomes 83px. It reads the system display metrics, so it works in field
     * initializers before onCreate.
     */
    public static int dpToPx(float valueInDp)
    {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * valueInDp);
    }

    /**
     * Builds a unique name from the current millisecond time inside the app-specific external
     * files directory.
     */
    private String createAudioFilePath()
    {
        String path = getExternalFilesDir(null).getAbsolutePath();
        return path + "/" + System.currentTimeMillis() + ".mp3";
    }

    /**
     * Asks the server for the other user's profile and sets the input area, error banner and
     * toolbar menu from its two block flags. If isBlockedByYou is "1", input is hidden with one
     * message. Otherwise, if isUserBlockedYou is "1", input is hidden with another message and the
     * blocked menu is kept by returning early. Otherwise input is shown. Every path except the
     * early return ends with the simple menu.
     */
    private void loadProfile(int userId)
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            OtherProfile otherProfile = new OtherProfile();
            otherProfile.setOther_user_id(userId);
            otherProfile.setUser_id(AppPreferences.getInstance().getUserId());
            ApiClient.getService().getOtherprofile(AppPreferences.getInstance().getUserId(), userId).enqueue(new ApiCallback<VisitorProfileResponse>()
            {
                @Override
                public void onFailure(Error error)
                {
                    Toast.makeText(MessageActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(VisitorProfileResponse visitorProfileResponse)
                {
                    // profileData is also read by showBlockDialog, onBlockConfirmed and the header
                    // click handlers, so those act only after this callback has run.
                    profileData = visitorProfileResponse.getPayload();
                    if (profileData.isBlockedByYou().equals("1"))
                    {
                        errorText.setVisibility(View.VISIBLE);
                        messageLayout.setVisibility(View.GONE);
                        errorText.setText("This user has blocked you");
                    }
                    else
                    {
                        if (profileData.isUserBlockedYou().equals("1"))
                        {
                            errorText.setVisibility(View.VISIBLE);
                            messageLayout.setVisibility(View.GONE);
                            errorText.setText("You have blocked this profile, Unblock to send message");
                            toolbar.getMenu().clear();
                            toolbar.inflateMenu(R.menu.menu_chat_simple_blocked);
                            return;
                        }
                        else
                        {
                            errorText.setVisibility(View.GONE);
                            messageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.menu_chat_simple);
                }
            });
        }
    }

    /**
     * Picks the request type from isUserBlockedYou. "0" is the case where showBlockDialog offered
     * "Block" and sends type 1; any other value, including null, sends type 0. The target id comes
     * from the launch intent's "userid" extra, so a non-numeric extra throws
     * NumberFormatException.
     */
    private void onBlockConfirmed(Dialog dialog, View view)
    {
        dialog.dismiss();
        int userId;
        int type;
        if (profileData.isUserBlockedYou() != null && profileData.isUserBlockedYou().equals("0"))
        {
            userId = Integer.parseInt(intent.getStringExtra("userid"));
            type = 1;
        }
        else
        {
            userId = Integer.parseInt(intent.getStringExtra("userid"));
            type = 0;
        }
        blockUser(userId, type);
    }

    /**
     * Uploads fileUri to storageReference and, once the download URL resolves, sends it as a
     * message with empty text. The file argument "a" marks audio, which is uploaded with an
     * audio/mpeg content type; anything else uploads without explicit metadata. Success and
     * failure listeners are tied to this activity, so the Tasks API drops them when the activity
     * stops.
     */
    private void uploadFile(StorageReference storageReference, Uri fileUri, String key, String file)
    {

        StorageMetadata metadata = null;

        if (file.equals("a"))
        {
            metadata = new StorageMetadata.Builder()
                    .setContentType("audio/mpeg")
                    .build();
            storageReference.putFile(fileUri, metadata).addOnSuccessListener(
                    MessageActivity.this, new OnSuccessListener<UploadTask.TaskSnapshot>()
                    {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                        {
                            // Get a URL to the uploaded content
                            taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(
                                    new OnSuccessListener<Uri>()
                                    {
                                        @Override
                                        public void onSuccess(Uri uri)
                                        {
                                            // This is the step that writes the chat entry for an
                                            // attachment; if the upload or URL lookup fails, no
                                            // message is created and only a warning is logged.
                                            sendMessage(
                                                    String.valueOf(AppPreferences.getInstance().getUserId()), otherUserId,
                                                    "", uri.toString()
                                            );
                                        }
                                    }
                            );
                        }
                    }
            ).addOnFailureListener(MessageActivity.this, new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                    Log.w("TAG", "File upload task was not successful.", e);
                }
            });
        }
        else
        {
            storageReference.putFile(fileUri).addOnSuccessListener(
                    MessageActivity.this, new OnSuccessListener<UploadTask.TaskSnapshot>()
                    {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                        {
                            // Get a URL to the uploaded content
                            taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(
                                    new OnSuccessListener<Uri>()
                                    {
                                        @Override
                                        public void onSuccess(Uri uri)
                                        {
                                            sendMessage(
                                                    String.valueOf(AppPreferences.getInstance().getUserId()), otherUserId,
                                                    "", uri.toString()
                                            );
                                        }
                                    }
                            );
                        }
                    }
            ).addOnFailureListener(MessageActivity.this, new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                    Log.w("TAG", "File upload task was not successful.", e);
                }
            });
        }
    }


    /**
     * Attaches a listener to the whole Chats node and, on every change, rebuilds chatList from
     * scratch with the messages exchanged between myid and userid in either direction. Messages
     * whose delete field equals myid are skipped, which is how a delete for this user only works.
     * imageurl is handed to the adapter with the list.
     */
    private void loadMessages(String myid, String userid, String imageurl)
    {
        chatList = new ArrayList<>();

        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL).getReference("Chats");
        databaseRef = reference;
        // Removing the previous listener stops several Chats listeners from piling up when the
        // Users listener in onCreate calls this method again.
        if (messagesListener != null)
        {
            reference.removeEventListener(messagesListener);
        }
        messagesListener = reference.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    // The list is cleared on every snapshot, because the snapshot holds every
                    // message, not only the changes.
                    chatList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    {
                        Chat chat = snapshot.getValue(Chat.class);

                        // The && terms bind before ||, so the test reads as (me receiver and them
                        // sender) or (them receiver and me sender).
                        if (chat.getReceiver().equals(myid) && chat.getSender().equals(userid)
                                || chat.getReceiver().equals(userid) && chat.getSender().equals(myid))
                        {
                            // A message hidden by one side stores that user's id in delete, so it
                            // stays visible to the other side.
                            if (!chat.getDelete().equals(myid))
                            {
                                chatList.add(chat);
                            }
                        }
                        // A new adapter with fresh long-click callbacks is built and set after
                        // each child, so the adapter left after the loop shows every matching
                        // message. Each callback stores the selection and swaps the toolbar to a
                        // menu that depends on the kind of message.
                        chatAdapter = new ChatAdapter(MessageActivity.this, chatList, imageurl, new ChatAdapter.ChatActionListener()
                        {
                            @Override
                            public void onPrimaryLongClick(String messageId, String senderId)
                            {

                                selectedMessageId = messageId;
                                selectedMessageSender = senderId;
                                toolbar.getMenu().clear();
                                toolbar.inflateMenu(R.menu.menu_chat_option);
                            }

                            @Override
                            public void onSecondaryLongClick(String messageId, String senderId)
                            {

                                selectedMessageId = messageId;
                                selectedMessageSender = senderId;
                                toolbar.getMenu().clear();
                                toolbar.inflateMenu(R.menu.menu_chat_option_left);
                            }

                            @Override
                            public void onTextLongClick(String messageId, String senderId, String message)
                            {
                                copiedMessage = message;
                                selectedMessageId = messageId;
                                selectedMessageSender = senderId;
                                toolbar.getMenu().clear();
                                toolbar.inflateMenu(R.menu.menu_chat_option2_left);
                            }

                            @Override
                            public void onMessageDelete(String messageId, String senderId, String message)
                            {
                                copiedMessage = message;
                                selectedMessageId = messageId;
                                selectedMessageSender = senderId;
                                toolbar.getMenu().clear();
                                toolbar.inflateMenu(R.menu.menu_chat_option2);
                            }
                        });
                        recyclerView.setAdapter(chatAdapter);
                    }
                }
                catch (Exception ignored)
                {
                    // Any exception in the loop, including a null field from a malformed Chat
                    // entry, ends processing of that snapshot and leaves the list built so far.
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
    }

    /**
     * Listens to all of Chats and sets isseen to true on every message sent by userid to the
     * signed-in user, each time the node changes. Because it keeps firing while attached, onPause
     * detaches it so that messages arriving while the screen is hidden stay unseen.
     */
    private void markMessagesSeen(String userid)
    {
        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL).getReference("Chats");
        databaseRef = reference;
        chatListener = reference.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    {
                        Chat chat = snapshot.getValue(Chat.class);

                        if (chat.getReceiver().equals(String.valueOf(AppPreferences.getInstance().getUserId())) && chat.getSender().equals(userid))
                        {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("isseen", true);
                            // updateChildren writes only isseen, leaving the message's other
                            // fields untouched. Each such write changes Chats again and fires this
                            // listener again.
                            snapshot.getRef().updateChildren(hashMap);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
    }

    /**
     * Sets sendPending so that the later sendMessage posts a "New File" notification, then uploads
     * under userId/key/lastPathSegment. The push key is used only as a unique folder name; nothing
     * is written at that Chats key here.
     */
    private void sendFile(Uri file, String type)
    {
        sendPending = true;
        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL).getReference("Chats");
        databaseRef = reference;
        String key = reference.push().getKey();
        uploadFile(
                FirebaseStorage.getInstance().getReference(String.valueOf(AppPreferences.getInstance().getUserId())).child(key).child(file.getLastPathSegment()), file, key, type
        );
    }

    /**
     * Writes one Chats entry under a new push key with an empty delete field, isseen false and a
     * server timestamp. It then updates both users' Chatlist entries so that each side's
     * conversation list points at the other user. An empty file means a text message, and a
     * non-empty file holds an attachment URL. receiver is expected to equal otherUserId, since the
     * Chatlist paths use otherUserId.
     */
    private void sendMessage(String sender, String receiver, String message, String file)
    {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference()
                .child("Chats");
        String generateId = databaseReference.push().getKey();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", generateId);
        hashMap.put("sender", sender);
        hashMap.put("receiver", receiver);
        hashMap.put("delete", "");
        hashMap.put("message", message);
        hashMap.put("file", file);
        hashMap.put("isseen", false);
        hashMap.put("timestamp", ServerValue.TIMESTAMP);
        databaseReference.child(generateId).setValue(hashMap);

        final DatabaseReference chatRef = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Chatlist")
                .child(String.valueOf(AppPreferences.getInstance().getUserId()))
                .child(otherUserId);
        // Writes the sender-side Chatlist id only when no entry exists yet; the setValue calls at
        // the end of the method also write both entries.
        chatRef.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    if (!dataSnapshot.exists())
                    {
                        chatRef.child("id").setValue(otherUserId);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });

        final DatabaseReference chatRef2 = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Chatlist")
                .child(otherUserId)
                .child(String.valueOf(AppPreferences.getInstance().getUserId()));
        chatRef2.child("id").setValue(String.valueOf(AppPreferences.getInstance().getUserId()));

        final String msg = message;

        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Users").child(String.valueOf(AppPreferences.getInstance().getUserId()));
        // Reads the sender's own Users entry to get the display name for the notification text:
        // the typed text for text messages, or "New File" for attachments.
        reference.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    User user = dataSnapshot.getValue(User.class);
                    if (sendPending)
                    {
                        if (file.isEmpty())
                        {
                            sendNotification(receiver, user.getUsername(), msg);
                        }
                        else
                        {
                            sendNotification(receiver, user.getUsername(), "New File");
                        }
                    }
                    // Cleared whether or not a notification was sent, so a second sendMessage call
                    // before another user action sends none.
                    sendPending = false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });

        // setValue replaces each Chatlist entry with id plus a server timestamp, so every send
        // refreshes the conversation's timestamp on both sides.
        DatabaseReference chatRefReceiver = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Chatlist")
                .child(otherUserId);
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("id", String.valueOf(AppPreferences.getInstance().getUserId()));
        valueMap.put("timestamp", ServerValue.TIMESTAMP);
        chatRefReceiver.child(String.valueOf(AppPreferences.getInstance().getUserId())).setValue(valueMap);

        DatabaseReference chatRefSender = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Chatlist")
                .child(String.valueOf(AppPreferences.getInstance().getUserId()));
        HashMap<String, Object> valueMap2 = new HashMap<>();
        valueMap2.put("id", otherUserId);
        valueMap2.put("timestamp", ServerValue.TIMESTAMP);
        chatRefSender.child(otherUserId).setValue(valueMap2);
    }

    /**
     * Looks up the receiver's entry in Tokens by key and, for each match, posts a notification
     * carrying "username: msg" through ApiService. No matching token means no notification.
     * Network failures are ignored, and a toast appears only when the HTTP code is 200 but the
     * body's success field is not 1.
     */
    private void sendNotification(String receiver, String username, String msg)
    {
        DatabaseReference tokens = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Tokens");
        Query query = tokens.orderByKey().equalTo(receiver);
        query.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren())
                    {
                        Token token = snapshot.getValue(Token.class);
                        Data data = new Data(
                                String.valueOf(AppPreferences.getInstance().getUserId()), R.mipmap.ic_launcher, username + ": " + msg, "New Message", otherUserId
                        );
                        Sender sender = new Sender(data, token.getToken());
                        try
                        {
                            ApiService.getInstance().sendNotification(sender).enqueue(new Callback<MyResponse>()
                            {
                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t)
                                {
                                }

                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response)
                                {
                                    if (response.code() == 200 && response.body().success != 1)
                                    {
                                        Toast.makeText(MessageActivity.this, "Failed!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
    }

    /**
     * Starts the once-per-second display timer, then sets up the microphone recorder writing to a
     * new file path. If prepare or start throws, discardRecording stops the timer and clears the
     * path, so the later stopRecording takes its 00:00 branch or finds no path. The vibration runs
     * in either case.
     */
    private void startRecording()
    {
        try
        {
            // start recording
            startTimestamp = SystemClock.uptimeMillis();
            timerForRecording = new Timer();
            RecordingTimerTask recordingTimerTask = new RecordingTimerTask();
            // The first tick comes after one second, so the time text stays "00:00" for at least
            // that long; stopRecording relies on this to drop very short presses.
            timerForRecording.schedule(recordingTimerTask, 1000, 1000);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Setters are called in the order MediaRecorder requires: source, then output format,
            // then encoder and output file, then prepare and start.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            path = createAudioFilePath();
            mediaRecorder.setOutputFile(path);

            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
            {
                @Override
                public void onError(MediaRecorder mr, int what, int extra)
                {
                    Log.e("Error: ", what + ", " + extra);
                }
            });

            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
            {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra)
                {
                    Log.e("Warning: ", what + ", " + extra);
                }
            });

            try
            {
                mediaRecorder.prepare();
                mediaRecorder.start();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                discardRecording();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                discardRecording();
            }
            vibrate2();
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }
    }

    /**
     * Uses updateChildren so that only the status key of the signed-in user's Users entry changes.
     * The onCreate listener of the other user's device reads this field for its header.
     */
    private void setStatus(String status)
    {
        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Users")
                .child(String.valueOf(AppPreferences.getInstance().getUserId()));
        databaseRef = reference;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", status);
        reference.updateChildren(hashMap);
    }

    /**
     * Runs on the Timer's background thread, computes the elapsed time as mm:ss and posts the text
     * to the UI thread, because views must only be touched there.
     */
    class RecordingTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // For example, ms = 75,000: toMinutes gives 1 and toHours gives 0, so the minutes part
            // is 01; toSeconds gives 75, minus 60, so the seconds part is 15, and the text is
            // "01:15". Minutes wrap at 60 because whole hours are subtracted.
            elapsed = SystemClock.uptimeMillis() - startTimestamp;
            ms = interruptedMs + elapsed;
            final String timeText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(
                    ms) - TimeUnit.HOURS
                            .toMinutes(TimeUnit.MILLISECONDS
                                    .toHours(
                                            ms)),
                    TimeUnit.MILLISECONDS.toSeconds(
                            ms) - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(
                                            ms))

            );

            long times = TimeUnit.MILLISECONDS.toSeconds(
                    ms) - TimeUnit.MINUTES
                    .toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes(
                                    ms));
            System.out.println(times + " hms " + timeText);
            MessageActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (recordingTimeText != null)
                        {
                            recordingTimeText.setText(timeText);
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });
        }
    }

    /**
     * Ends a press on the record button. A text still reading "00:00" means no timer tick has
     * happened, or discardRecording already reset it, so the recording is thrown away instead of
     * sent. Otherwise the recorder is stopped and released, and the file is uploaded as audio with
     * type "a".
     */
    private void stopRecording()
    {
        // stop recording
        if (timerForRecording != null)
        {
            timerForRecording.cancel();
        }
        if (recordingTimeText.getText().toString().equals("00:00"))
        {
            discardRecording();
            return;
        }
        if (mediaRecorder != null)
        {
            // The recorder is released and nulled before uploading, so the file is closed and a
            // later discardRecording does not touch the old instance.
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (path.length() > 0)
        {
            sendFile(Uri.fromFile(new File(path)), "a");
            path = "";
        }
        else
        {
            Toast.makeText(this, "Something went wrong...Please try again later.", Toast.LENGTH_LONG).show();
        }
        recordingTimeText.setText("00:00");
        vibrate2();
    }

    /**
     * Cancels the timer, stops and releases any recorder, and clears the path and time text. The
     * RuntimeException from stop, which MediaRecorder throws when too little was recorded, is
     * caught so that release still runs. Resetting the text to "00:00" is what makes a following
     * stopRecording call discard.
     */
    private void discardRecording()
    {
        if (timerForRecording != null)
        {
            timerForRecording.cancel();
        }
        if (mediaRecorder != null)
        {
            try
            {
                mediaRecorder.stop();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        path = "";
        recordingTimeText.setText("00:00");
    }

    /**
     * Gives a 200 ms vibration at the start and end of recording; any exception from the service
     * is printed and otherwise ignored.
     */
    private void vibrate2()
    {
        try
        {
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog whose title and message depend on isUserBlockedYou: "1" offers
     * unblocking and anything else offers blocking. The confirm button is wired only once
     * profileData has loaded, so before that only Cancel does anything.
     */
    public void showBlockDialog()
    {
        final Dialog dialog = new Dialog(MessageActivity.this);
        dialog.setContentView(R.layout.dialog_block_user);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView blockTitle = dialog.findViewById(R.id.txtBlockTitle);
        AppCompatTextView blockMsg = dialog.findViewById(R.id.txtBlockMsg);
        AppCompatTextView txtConfirm = dialog.findViewById(R.id.TXT_CONFIRM);
        AppCompatTextView txtCancel = dialog.findViewById(R.id.TXT_CANCEL);
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        if (profileData != null)
        {
            if (profileData.isUserBlockedYou() != null && profileData.isUserBlockedYou().equals("1"))
            {
                blockTitle.setText("Unblock this user ?");
                blockMsg.setText("The user will be able to see your information on Snapfolio.");
            }
            else
            {
                blockTitle.setText("Block this user ?");
                blockMsg.setText("The user will not be able to see your information on Snapfolio.");
            }
            txtConfirm.setOnClickListener(view -> onBlockConfirmed(dialog, view));
        }
        dialog.show();
    }

    /**
     * A picked image or video is uploaded with an empty type, so uploadFile uploads it without
     * audio metadata. Cancelled picks and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Process the result only in the correct request code and when a file has been chosen
        Log.d("TAG", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == RC_FILE_PICKER && resultCode == Activity.RESULT_OK && data != null)
        {
            //the selected file
            Uri file = data.getData();
            Log.d("TAG", "Uri: " + file.toString());
            sendFile(file, "");
        }
    }

    /**
     * Sets up the screen. Opening the chat needs a numeric "userid" extra, because it is parsed
     * with Integer.parseInt here and in several handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_message);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // CLEAR_TOP returns to an existing chat list activity in the task, clearing the
                // activities above it, instead of stacking a new copy.
                startActivity(
                        new Intent(MessageActivity.this, ChatUserListActivity.class).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                );
            }
        });
        loadProfile(Integer.parseInt(getIntent().getStringExtra("userid")));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout starts filling from the bottom, so adapter position 0 sits at the bottom
        // of the list.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        profileImage = findViewById(R.id.profile_image);
        userDetailsLayout = findViewById(R.id.llUserDetails);
        usernameText = findViewById(R.id.username);
        statusText = findViewById(R.id.userStatus);
        sendButton = findViewById(R.id.btn_send);
        audioSendButton = findViewById(R.id.audioSendButton);
        slideText = findViewById(R.id.slideText);
        recordPanel = findViewById(R.id.record_panel);
        recordingTimeText = findViewById(R.id.recording_time_text);
        imageButton = findViewById(R.id.btnImage);
        messageInput = findViewById(R.id.text_send);
        messageLayout = findViewById(R.id.rlMessageView);
        errorText = findViewById(R.id.tvError);
        intent = getIntent();
        otherUserId = intent.getStringExtra("userid");

        // Shows the send button while there is text and the microphone button when the field is
        // empty, so only one of the two actions is offered at a time.
        messageInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.toString().length() > 0)
                {
                    sendButton.setVisibility(View.VISIBLE);
                    audioSendButton.setVisibility(View.GONE);
                }
                else
                {
                    sendButton.setVisibility(View.GONE);
                    audioSendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent (Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory (Intent.CATEGORY_OPENABLE);
                i.setType ("*/*");
                i.putExtra (Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
                startActivityForResult (i, RC_FILE_PICKER);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // sendPending is set before the empty check, so an empty press leaves it true for
                // the next sendMessage.
                sendPending = true;
                String msg = messageInput.getText()
                        .toString();
                if (!msg.equals(""))
                {
                    sendMessage(String.valueOf(AppPreferences.getInstance().getUserId()), otherUserId, msg, "");
                }
                else
                {
                    Toast.makeText(MessageActivity.this, "You can't send empty message", Toast.LENGTH_SHORT)
                            .show();
                }
                messageInput.setText("");
            }
        });

        // Implements hold-to-record: press starts recording, release sends it, and sliding left
        // past dragToCancel_x discards it. The slide text follows the finger and fades as it moves
        // left.
        audioSendButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // The microphone needs the user's consent first; the next press records.
                    if (ContextCompat.checkSelfPermission(MessageActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(MessageActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, RC_RECORD_AUDIO);
                        return true;
                    }
                    // Resets the slide text to its 30dp resting margin and full opacity and clears
                    // the drag origin before each new recording.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                    params.leftMargin = dpToPx(LEFT_MARGIN_DP);
                    slideText.setLayoutParams(params);
                    ViewAlphaHelper.setViewAlpha(slideText, 1.0f);
                    start_x = -1;
                    startRecording();
                    // Stops parent views from taking over the gesture during a move, which would
                    // send ACTION_CANCEL and end the recording early.
                    audioSendButton.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                    recordPanel.setVisibility(View.VISIBLE);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    start_x = -1;
                    stopRecording();
                    recordPanel.setVisibility(View.GONE);
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                    // event.getX is relative to the button, so a negative value means the finger
                    // is left of the button. Once it passes the cancel distance the recording is
                    // discarded, and the later ACTION_UP reaches stopRecording's 00:00 branch.
                    if (x < -dragToCancel_x)
                    {
                        discardRecording();
                    }

                    // Converts x to the parent's coordinates so that it can be compared with the
                    // slide text's position and start_x.
                    x += ViewAlphaHelper.getViewX(audioSendButton);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                    if (start_x != -1)
                    {
                        params.leftMargin = dpToPx(LEFT_MARGIN_DP) + (int) (x - start_x);
                        slideText.setLayoutParams(params);

                        // Maps the drag distance to opacity. For example, with dragToCancel_x =
                        // 220 and a drag of -110px, alpha = -110 / 220 + 1 = 0.5. It is clamped to
                        // the range 0 to 1.
                        float mAlpha = (x - start_x) / dragToCancel_x + 1f;
                        if (mAlpha > 1)
                        {
                            mAlpha = 1;
                        }
                        else if (mAlpha < 0)
                        {
                            mAlpha = 0;
                        }
                        ViewAlphaHelper.setViewAlpha(slideText, mAlpha);
                    }
                    // The drag origin is captured when the finger first reaches the right edge of
                    // the slide text plus its margin, so the text starts following only from
                    // there.
                    if (x <= ViewAlphaHelper.getViewX(slideText) + slideText.getWidth() + dpToPx(LEFT_MARGIN_DP))
                    {
                        if (start_x == -1)
                        {
                            start_x = x;
                            // Half the panel width left after the slide text and 48dp. For
                            // example, at density 2.75 with a 1080px panel and 400px text: (1080 -
                            // 400 - 132) / 2 = 274, which is above 220 and so is capped to 80dp =
                            // 220px. Zero or negative results also fall back to 220px.
                            dragToCancel_x =
                                    (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() -
                                            dpToPx(48))
                                            / 2f;
                            if (dragToCancel_x <= 0 || dragToCancel_x > dpToPx(AUDIO_CANCEL_SLIDE_THRESHOLD_DP))
                            {
                                dragToCancel_x = dpToPx(AUDIO_CANCEL_SLIDE_THRESHOLD_DP);
                            }
                        }
                    }
                    // Dragging right of the resting spot snaps the text back and clears the
                    // origin, so a later leftward drag starts again from the edge test.
                    if (params.leftMargin > dpToPx(LEFT_MARGIN_DP))
                    {
                        params.leftMargin = dpToPx(LEFT_MARGIN_DP);
                        slideText.setLayoutParams(params);
                        ViewAlphaHelper.setViewAlpha(slideText, 1.0f);
                        start_x = -1;
                    }
                }
                // Passing the event to the view keeps the button's own pressed-state handling;
                // returning true keeps the following events of the gesture coming to this
                // listener.
                view.onTouchEvent(event);
                return true;
            }
        });
        DatabaseReference reference = FirebaseDatabase.getInstance(FIREBASE_URL)
                .getReference("Users")
                .child(otherUserId);
        databaseRef = reference;
        // Fires on every change to the other user's Users entry: it refreshes name, status and
        // avatar, with fallbacks for missing values, and calls loadMessages again with the avatar
        // URL or "default".
        reference.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                try
                {
                    User user = dataSnapshot.getValue(User.class);
                    if (user == null || user.getUsername() == null)
                    {
                        usernameText.setText("newUser");
                    }
                    else
                    {
                        usernameText.setText(user.getUsername());
                    }

                    if (user == null || user.getStatus() == null)
                    {
                        statusText.setText("Offline");
                    }
                    else
                    {
                        statusText.setText(user.getStatus());
                    }

                    if (user == null || user.getImageURL() == null)
                    {
                        profileImage.setImageResource(R.drawable.profile2);
                    }
                    else
                    {
                        if (user.getImageURL()
                                .equals("default") || user.getImageURL()
                                .equals(""))
                        {
                            profileImage.setImageResource(R.drawable.profile2);
                        }
                        else
                        {
                            Glide.with(MessageActivity.this.getApplicationContext())
                                    .load(user.getImageURL())
                                    .into(profileImage);
                        }
                    }
                    profileImage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The other user's profile opens only after profileData has loaded and
                            // both block flags are "0".
                            if (profileData != null && profileData.isBlockedByYou().equals("0") && profileData.isUserBlockedYou().equals("0")){

                            Intent intent = new Intent(MessageActivity.this, VisitorProfileActivity.class);
                            intent.putExtra("ID", Integer.parseInt(otherUserId));
                            startActivity(intent);
                            }
                        }
                    });
                    userDetailsLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (profileData != null && profileData.isBlockedByYou().equals("0") && profileData.isUserBlockedYou().equals("0")) {

                            Intent intent = new Intent(MessageActivity.this, VisitorProfileActivity.class);
                            intent.putExtra("ID", Integer.parseInt(otherUserId));
                            startActivity(intent);
                            }
                        }
                    });
                    if (user != null && user.getImageURL() != null)
                    {
                        loadMessages(
                                String.valueOf(AppPreferences.getInstance().getUserId()), otherUserId, user.getImageURL()
                        );
                    }
                    else
                    {
                        loadMessages(String.valueOf(AppPreferences.getInstance().getUserId()), otherUserId, "default");
                    }
                }
                catch (Exception ignored)
                {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
            }
        });
        // Attaches the seen listener here; onResume then sees chatListener set and does not attach
        // a second one.
        markMessagesSeen(otherUserId);

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_chat_simple);
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View view){
        return false;

    }
    /**
     * Handles the menus that the long-click callbacks and loadProfile place on the toolbar, and
     * puts the simple menu back after each handled action. Copy puts copiedMessage on the
     * clipboard. Block and unblock go through showBlockDialog. The two delete entries use the
     * message selected by the last long click.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        Object systemService;
        ClipData clip;
        int id = item.getItemId();
        AlertDialog dialog;
        switch (id) {
            case R.id.copy: // Copy message
            case R.id.copyLeft:
                systemService = getSystemService(Context.CLIPBOARD_SERVICE);

                clip = ClipData.newPlainText("CHAT_MESSAGE",copiedMessage);
                ((ClipboardManager) systemService).setPrimaryClip(clip);
                Toast.makeText (this, getString(R.string.message_copied_to_clipboard), Toast.LENGTH_LONG).show();
                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_chat_simple);
                return super.onOptionsItemSelected(item);
            case R.id.delete: //delete message
                dialog = new AlertDialog.Builder(MessageActivity.this, R.style.AlertDialogTheme1).create();
                dialog.setMessage(getString(R.string.what_do_you_want_to_do_with_this_message));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.unsend), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // Unsend removes the whole Chats node, so the message disappears for both
                        // users.
                        FirebaseDatabase.getInstance(FIREBASE_URL).getReference ("Chats")
                            .child(selectedMessageId).getRef().removeValue();
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // With an empty sender the delete field is set to this user's id, which
                        // loadMessages then hides only for this user; otherwise the whole node is
                        // removed.
                        if (selectedMessageSender.equals(""))
                        {
                            FirebaseDatabase.getInstance(FIREBASE_URL).getReference ("Chats")
                                .child(selectedMessageId).child("delete").getRef().setValue(String.valueOf(AppPreferences.getInstance().getUserId()));
                        }
                        else
                        {
                            FirebaseDatabase.getInstance(FIREBASE_URL).getReference ("Chats")
                                .child(selectedMessageId).getRef ().removeValue();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                // getButton returns the buttons only after show, so the backgrounds are set after
                // the dialog is shown.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.ripple_effect);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.ripple_effect);

                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_chat_simple);
                return super.onOptionsItemSelected(item);
            case R.id.block: // Block
            case R.id.unblock: // UnBlock
                showBlockDialog();

                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_chat_simple);
                return super.onOptionsItemSelected(item);
            case R.id.deleteLeft:// delete message
                dialog = new AlertDialog.Builder(MessageActivity.this, R.style.AlertDialogTheme2).create();
                dialog.setMessage(getString(R.string.sure_want_to_delete_message));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (selectedMessageSender.equals(""))
                        {
                            FirebaseDatabase.getInstance(FIREBASE_URL).getReference ("Chats")
                                .child(selectedMessageId).child("delete").getRef().setValue(String.valueOf(AppPreferences.getInstance().getUserId()));
                        }
                        else
                        {
                            FirebaseDatabase.getInstance(FIREBASE_URL).getReference ("Chats")
                                .child(selectedMessageId).getRef ().removeValue();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.ripple_effect);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.ripple_effect);

                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_chat_simple);
                return super.onOptionsItemSelected(item);
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the seen listener so that messages arriving while the screen is hidden are not
     * marked seen, then publishes "offline" and clears the stored current chat to "none".
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        FirebaseDatabase.getInstance(FIREBASE_URL).getReference("Chats").removeEventListener(chatListener);
        chatListener = null;
        setStatus("offline");
        saveCurrentUser("none");
    }

    /**
     * Puts the simple menu back whenever the system prepares the options menu, which replaces any
     * long-click menu still showing.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_chat_simple);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Publishes "online", records the open chat partner and reattaches the seen listener if
     * onPause removed it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        setStatus("online");
        saveCurrentUser(otherUserId);
        if (chatListener == null)
        {
            markMessagesSeen(otherUserId);
        }
    }
}
