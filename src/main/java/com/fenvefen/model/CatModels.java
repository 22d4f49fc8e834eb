package com.fenvefen.model;

import d.n.d.v.a;
import d.n.d.v.c_2;

import java.util.List;

public class CatModels {

    @a
    @c_2("status")
    private String status;
    /**
     * Holds a list of CatModel, not text. It starts null rather than empty, so check before
     * iterating.
     */
    @a
    @c_2("message")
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
