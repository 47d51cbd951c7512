/*
 * A two-button dialog set up through its nested Builder. The Builder creates the dialog at once
 * and writes its private fields; create returns that same instance. show calls the framework show
 * first, which runs onCreate on the first showing so the views exist, and then copies the title,
 * message, button texts and listeners onto those views. A null or empty text leaves the layout's
 * own text in place. A button with no listener set cancels the dialog.
 */
package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.oa.pa.R;

public class BaseDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMsg;

    private TextView tvLeft;
    private TextView tvRight;

    private String mTitle;
    private String mMessage;

    private String leftText;
    private String rightText;

    /**
     * cancel() runs any OnCancelListener that was set and then dismisses the dialog.
     */
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    /**
     * Both buttons share the cancelling default until a Builder setter replaces it. Passing a null
     * listener leaves that button with no click action.
     */
    private View.OnClickListener onLeftListener = onDefaultClickListener;
    private View.OnClickListener onRightListener = onDefaultClickListener;

    /**
     * Private, so instances come only from Builder.
     */
    private BaseDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_qx_dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_message);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(): the first showing calls onCreate, which looks up the
        // TextViews. Before that they are null. Every later show reapplies the current field
        // values.
        show(this);
    }

    /**
     * Texts are applied only when non-empty, so an empty value never blanks a view that was filled
     * earlier.
     */
    private void show(BaseDialog dialog) {
        if (!TextUtils.isEmpty(dialog.mTitle)) {
            dialog.tvTitle.setText(dialog.mTitle);
        }
        if (!TextUtils.isEmpty(dialog.mMessage)) {
            dialog.tvMsg.setText(dialog.mMessage);
        }
        dialog.tvRight.setOnClickListener(dialog.onRightListener);
        if (!TextUtils.isEmpty(dialog.rightText)) {
            dialog.tvRight.setText(dialog.rightText);
        }
        dialog.tvLeft.setOnClickListener(dialog.onLeftListener);
        if (!TextUtils.isEmpty(dialog.leftText)) {
            dialog.tvLeft.setText(dialog.leftText);
        }
    }

    public static class Builder {

        /**
         * A single instance per Builder: each setter mutates it, and repeated create calls return
         * the same object.
         */
        private BaseDialog mDialog;

        public Builder(Context context) {
            mDialog = new BaseDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setLeftClick(View.OnClickListener listener) {
            mDialog.onLeftListener = listener;
            return this;
        }

        public Builder setLeftClick(String text, View.OnClickListener listener) {
            mDialog.leftText = text;
            mDialog.onLeftListener = listener;
            return this;
        }

        public Builder setRightClick(View.OnClickListener listener) {
            mDialog.onRightListener = listener;
            return this;
        }

        public Builder setRightClick(String text, View.OnClickListener listener) {
            mDialog.rightText = text;
            mDialog.onRightListener = listener;
            return this;
        }

        /**
         * Applied to the dialog immediately, not deferred to show.
         */
        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            mDialog.setOnCancelListener(cancelListener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mDialog.setOnDismissListener(dismissListener);
            return this;
        }

        public BaseDialog create() {
            return mDialog;
        }
    }

}
