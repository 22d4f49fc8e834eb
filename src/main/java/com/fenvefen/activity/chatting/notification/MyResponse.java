/*
 * Carries a single public integer, success, with no methods or logic.
 */
package com.fenvefen.activity.chatting.notification;

public class MyResponse {
    public int success;
}
