/*
 * Opens a full-screen text editor and hands back a styled TextStyle. show() copies the caller's
 * style into the dialog, and onCreateView builds the editor from that copy. The font, colour and
 * shadow lists then write their choices straight into the copy. Done, cancel, back and
 * dismissDialog all go through finish, which reports to the listener at most once and then
 * dismisses the dialog.
 */
package com.fenvefen.activity.post.photo.features.addtext;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.addtext.adapter.FontAdapter;
import com.fenvefen.activity.post.photo.features.addtext.adapter.ShadowAdapter;
import com.fenvefen.activity.post.photo.features.palette.ColorAdapter;
import com.fenvefen.activity.post.photo.font.FontLoader;

import java.util.List;

/**
 * Full-screen text editor: the text, then its font, colour and shadow from the lists below it. The
 * lists sit where the keyboard is, so the text stays above the keyboard. Done hands a new TextStyle
 * to TextEditorListener.onDone; cancel (or back) calls onCancel. A style given in is copied, so
 * cancelling leaves it as it was.
 */
public class TextInputDialog extends DialogFragment {

    private TextStyle textStyle;
    private TextEditorListener listener;
    private CustomEditText editText;
    private LinearLayout textPanel;
    private int keyboardHeight;
    private boolean finished;

    public static TextInputDialog show(AppCompatActivity activity) {
        return show(activity, TextStyle.createDefault());
    }

    public static TextInputDialog show(AppCompatActivity activity, TextStyle style) {
        TextInputDialog dialog = new TextInputDialog();
        // Edits go to this copy, so the caller's object stays as it was until onDone hands the
        // copy over.
        dialog.textStyle = copy(style);
        // The retained fragment keeps the style, listener and keyboard height across a rotation.
        dialog.setRetainInstance(true);
        dialog.show(activity.getSupportFragmentManager(), "TextInputDialog");
        return dialog;
    }

    private static TextStyle copy(TextStyle style) {
        TextStyle copy = new TextStyle();
        copy.setText(style.getText());
        copy.setFontName(style.getFontName());
        copy.setBold(style.isBold());
        copy.setItalic(style.isItalic());
        copy.setFontSize(style.getFontSize());
        copy.setTextColor(style.getTextColor());
        copy.setAlpha(style.getAlpha());
        copy.setShadow(style.getShadow());
        copy.setShadowAlpha(style.getShadowAlpha());
        copy.setStrokeWidth(style.getStrokeWidth());
        copy.setStrokeColor(style.getStrokeColor());
        copy.setShader(style.getShader());
        copy.setPadding(style.getPadding());
        copy.setPaddingX(style.getPaddingX());
        return copy;
    }

    public void setOnTextEditorListener(TextEditorListener listener) {
        this.listener = listener;
    }

    /** The lists below the text take the keyboard's height. */
    public void updateKeyboardHeight(int height) {
        keyboardHeight = height;
        if (textPanel != null && height > 0) {
            textPanel.getLayoutParams().height = height;
            textPanel.requestLayout();
        }
    }

    /** Closes the editor without changing the text. */
    public void dismissDialog() {
        finish(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system after the app was killed, the dialog has lost the style that
        // show() gave it, so it closes.
        if (textStyle == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.text_input_dialog, container, false);
        editText = view.findViewById(R.id.add_text_edit_text);
        editText.setDialogFragment(this);
        editText.setText(textStyle.getText());
        editText.setTextColor(textStyle.getTextColor());
        textPanel = view.findViewById(R.id.textPanel);
        updateKeyboardHeight(keyboardHeight);

        List<String> fonts = FontLoader.getFonts(getContext());
        FontAdapter fontAdapter = new FontAdapter(getContext(), fonts);
        // indexOf returns -1 when the style's font is null or not in the list. Math.max turns that
        // into 0, so the first font is marked, but the style's font name is left unchanged.
        fontAdapter.setSelectedPosition(Math.max(0, fonts.indexOf(textStyle.getFontName())));
        // This runs before any click, so a style that already names a font opens in that typeface.
        applyFont();
        fontAdapter.setListener((v, position) -> {
            textStyle.setFontName(fonts.get(position));
            applyFont();
        });
        setUpList(view, R.id.rvFonts, fontAdapter);

        setUpList(view, R.id.rvColors, new ColorAdapter(getContext(), color -> {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            textStyle.setTextColor(Color.parseColor(color));
            editText.setTextColor(textStyle.getTextColor());
        }));

        List<TextStyle.TextShadow> shadows = TextStyle.createShadowPresets();
        ShadowAdapter shadowAdapter = new ShadowAdapter(getContext(), shadows);
        // Only the style is changed here. The edit text's own look is not touched.
        shadowAdapter.setListener((v, position) -> textStyle.setShadow(shadows.get(position)));
        setUpList(view, R.id.rvShadows, shadowAdapter);

        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> finish(true));
        view.findViewById(R.id.add_text_cancel).setOnClickListener(v -> finish(false));
        editText.requestFocus();
        return view;
    }

    private void setUpList(View view, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = view.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void applyFont() {
        // With no font name or no fonts loaded, this is skipped and the edit text keeps its
        // current typeface.
        if (textStyle.getFontName() != null && !FontLoader.getFonts(getContext()).isEmpty()) {
            editText.setTypeface(FontLoader.getTypeface(getContext(), textStyle.getFontName()));
        }
    }

    /** Done with text hands the style on; anything else cancels. Runs once. */
    private void finish(boolean done) {
        // Done, cancel, back and dismissDialog can all reach this method. The flag makes sure the
        // listener hears only the first of them.
        if (finished) {
            return;
        }
        finished = true;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The text is trimmed before the check, so Done with "   " counts as empty and calls
        // onCancel instead of onDone.
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (listener != null) {
            if (done && !text.isEmpty()) {
                textStyle.setText(text);
                listener.onDone(textStyle);
            } else {
                listener.onCancel();
            }
        }
        dismiss();
    }

    /** Back with the keyboard already down. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        finish(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B3000000")));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public interface TextEditorListener {
        void onCancel();

        void onDone(TextStyle textStyle);
    }
}
