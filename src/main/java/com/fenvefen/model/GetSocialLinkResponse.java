package com.fenvefen.model;

import d.n.d.v.c_2;

/**
 * Only getters are declared, so the fields stay null unless set from outside these accessors.
 */
public class GetSocialLinkResponse {

    @c_2("status")
    private String status;

    @c_2("message")
    private String message;

    @c_2("payload")
    private SocialLinkPayload payload;

    public String getMessage() {
        return message;
    }

    public SocialLinkPayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }
}
