// Stand-in for material-dialogs 0.9's MaterialDialog (served only before AndroidX): the progress
// dialog that its Builder makes, a spinner (or a bar, when not indeterminate) beside the content text.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(context, null, builder.indeterminate
                ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(builder.indeterminate);
        progress.setMax(builder.max);
        layout.addView(progress);
        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setPadding(padding, 0, 0, 0);
        layout.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(layout);
        setCancelable(builder.cancelable);
    }

    /**
     * Only content, progress and cancelable are offered here, while the library's Builder also
     * sets a title, buttons, theming and callbacks. A dialog built by this stub therefore holds
     * just the bar and the text.
     */
    public static class Builder {

        private final Context context;

        private CharSequence content;

        private boolean indeterminate;

        private int max;

        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
