// Stand-in for the SweetAlertDialog library's dialog (not served by any registry here):
// a plain Dialog with a title, a content text, an optional progress bar and confirm / cancel buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleView;
    private final TextView contentView;
    private final ProgressBar progressBar;
    private final Button confirmButton;
    private final Button cancelButton;
    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        Context c = getContext();
        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(c);
        contentView = new TextView(c);
        contentView.setVisibility(View.GONE);
        progressBar = new ProgressBar(c);
        progressBar.setIndeterminate(true);
        // Only PROGRESS_TYPE changes anything here; the library also shows an icon for the type,
        // such as the warning sign for WARNING_TYPE.
        progressBar.setVisibility(type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton = new Button(c);
        confirmButton.setText("OK");
        cancelButton = new Button(c);
        cancelButton.setVisibility(View.GONE);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(progressBar);
        layout.addView(confirmButton);
        layout.addView(cancelButton);
        setContentView(layout);
        progressHelper = new ProgressHelper(progressBar);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    // Dismisses at once; the library's default also closes the dialog, but with
                    // its closing animation.
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public void dismissWithAnimation() {
        // Plain dismiss here; the library animates the dialog out first.
        dismiss();
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public static class ProgressHelper {
        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setBarColor(int color) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
