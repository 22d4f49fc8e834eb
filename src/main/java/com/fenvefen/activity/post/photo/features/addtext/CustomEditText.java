/*
 * An EditText that, when Back is pressed while the soft keyboard is open, hides the keyboard and
 * dismisses its TextInputDialog before the IME handles the key.
 */
package com.fenvefen.activity.post.photo.features.addtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set through setDialogFragment before Back is pressed; otherwise onKeyPreIme fails on
     * null.
     */
    private TextInputDialog dialogFragment;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            dialogFragment.dismissDialog();
        }
        // Returning false lets the key event continue to the IME and the normal key handling.
        return false;
    }

    public void setDialogFragment(TextInputDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
