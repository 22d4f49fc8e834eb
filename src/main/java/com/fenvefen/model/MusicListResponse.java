/*
 * Gson-mapped response with string status and message, and a "payload" list of MusicData items.
 */
package com.fenvefen.model;

import com.fenvefen.model.music.MusicData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicListResponse {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("payload")
    private List<MusicData> payload = null;

    public String getMessage() {
        return message;
    }

    public List<MusicData> getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The list is stored as passed.
     */
    public void setPayload(List<MusicData> payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
