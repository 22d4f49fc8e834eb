/*
 * Gson-mapped response with a string status and a "message" key that holds a list of CatModel
 * items.
 */
package com.fenvefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatModels {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private List<CatModel> message = null;

    public List<CatModel> getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(List<CatModel> message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
