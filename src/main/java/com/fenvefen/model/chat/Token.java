package com.fenvefen.model.chat;

/**
 * A user's push token as stored under Tokens in the realtime database.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
