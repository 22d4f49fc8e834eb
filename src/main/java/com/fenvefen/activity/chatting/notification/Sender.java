package com.fenvefen.activity.chatting.notification;

/**
 * The body of a push "send" call: the data, and the receiver's push token it goes to.
 */
public class Sender {
    public Data data;
    public String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
