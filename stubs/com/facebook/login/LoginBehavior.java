// Stand-in for Facebook Login's LoginBehavior (not served here): how the login is shown, which the
// stand-in's login does not look at.
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
