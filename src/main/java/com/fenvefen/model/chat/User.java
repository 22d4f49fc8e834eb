package com.fenvefen.model.chat;

/**
 * A chat user as stored under Users/{id} in the realtime database (written at sign-in and on
 * profile update).
 */
public class User {

    private String id;
    private String username;
    /**
     * Avatar URL; "" or "default" means none.
     */
    private String imageURL;
    /**
     * "online" or "offline".
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getStatus() {
        return status;
    }
}
