package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One profile category. Serializable because the category list is passed to
 * MultipleCategoryActivity as an Intent extra.
 */
public class CatModel implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
