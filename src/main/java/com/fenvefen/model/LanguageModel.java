/*
 * Holds a language name and whether it is checked. Both fields are public and also have getters
 * and setters.
 */
package com.fenvefen.model;

public class LanguageModel {
    public String languageName;
    /**
     * Read and written through getCheck and setCheck. The field's name differs from the
     * constructor argument only in case.
     */
    public boolean IsCheck;
    public LanguageModel(String title, boolean isCheck) {
        this.languageName = title;
        this.IsCheck = isCheck;
    }


    public boolean getCheck() {
        return IsCheck;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
