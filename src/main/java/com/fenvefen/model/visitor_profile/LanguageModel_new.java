package com.fenvefen.model.visitor_profile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving the language choice. Only status "1" shows a confirmation.
 */
public class LanguageModel_new {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
