package com.fenvefen.model.chat;

/**
 * One chat message as stored under Chats in the realtime database. Field names are the database
 * keys MessageActivity writes.
 */
public class Chat {

    private String id;
    private String sender;
    private String receiver;
    private String message;
    /**
     * URL of an attached photo, video or audio file; "" for a text message.
     */
    private String file;
    /**
     * Id of the user who deleted the message for themselves; "" when nobody has.
     */
    private String delete;
    private boolean isseen;
    /**
     * Server time in milliseconds.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMessage() {
        return message;
    }

    public String getFile() {
        return file;
    }

    public String getDelete() {
        return delete;
    }

    public boolean isIsseen() {
        return isseen;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
