// Small working replacement for material-dialogs' progress dialog (its releases need support
// libraries that can't be had here): a Dialog showing a title and content in the given colours on
// the given background, above an indeterminate progress bar.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private MaterialDialog(Builder builder) {
        super(builder.context);
        setCancelable(builder.cancelable);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(builder.backgroundColor);
        layout.addView(text(builder.title, builder.titleColorRes, 20));
        layout.addView(text(builder.content, builder.contentColorRes, 16));
        // Material-dialogs adds a progress bar only after progress(...) is called, but this stub
        // adds one to every dialog.
        ProgressBar progress = new ProgressBar(builder.context);
        progress.setIndeterminate(builder.indeterminate);
        layout.addView(progress);
        setContentView(layout);
    }

    private TextView text(CharSequence value, int colorRes, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        if (colorRes != 0) {
            view.setTextColor(getContext().getResources().getColor(colorRes));
        }
        return view;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content;
        private boolean cancelable = true, indeterminate;
        private int titleColorRes, contentColorRes, backgroundColor = 0xFFFFFFFF;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            contentColorRes = colorRes;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Only the indeterminate bar is drawn; max is not used. */
        public Builder progress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
