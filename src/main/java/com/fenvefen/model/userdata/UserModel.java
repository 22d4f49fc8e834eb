package com.fenvefen.model.userdata;

/**
 * Payload type of UserModelPayLoad, which no code uses; so nothing is read from it.
 */
public class UserModel {
}
