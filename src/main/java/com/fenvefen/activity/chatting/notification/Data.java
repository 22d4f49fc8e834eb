package com.fenvefen.activity.chatting.notification;

/**
 * The data of a chat push: who sent it, the icon, the text and title the receiver shows, and
 * the conversation it opens.
 */
public class Data {
    private String user;
    private int icon;
    private String body;
    private String title;
    private String sented;

    public Data(String user, int icon, String body, String title, String sented) {
        this.user = user;
        this.icon = icon;
        this.body = body;
        this.title = title;
        this.sented = sented;
    }
}
