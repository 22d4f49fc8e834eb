// Stand-in for Facebook Audience Network's AdError (not served here). The stand-in's ads always load,
// so none is ever made; the type is there for the listeners' onError.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
