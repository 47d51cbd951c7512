package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;

import com.android.oa.pa.R;

/**
 * Busy spinner shown while a request runs. A tap outside does not close it; Back does.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.ShareDialog);
        // Fully qualified: this package has its own ProgressBar dialog.
        setContentView(new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        setCanceledOnTouchOutside(false);
    }
}
