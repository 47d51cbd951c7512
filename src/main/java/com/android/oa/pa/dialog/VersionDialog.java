/*
 * Dialog that shows a caller-supplied message with two buttons: cancel calls the onDissms callback
 * and text_ok calls the onTuiChuListener callback. Neither button dismisses the dialog itself, so
 * the registered callbacks must close it. With no callback set, a click does nothing.
 */
package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.oa.pa.R;

public class VersionDialog extends Dialog implements View.OnClickListener {

    String text;
    private TextView cancel;
    private TextView text_cont;
    private TextView text_ok;

    public VersionDialog(Context context, String text) {
        super(context, R.style.ShareDialog);
        // The text is stored until onCreate, which puts it in text_cont when the dialog is first
        // shown.
        this.text = text;
    }

    private onDissms onDissms;

    /**
     * Setting a new callback replaces the old one; passing null makes cancel do nothing.
     */
    public void onDissms(onDissms onDissms) {
        this.onDissms = onDissms;
    }

    public interface onDissms {
        void onClick();
    }

    private onTuiChuListener onTuiChuListener;

    public void onTuiChuListener(onTuiChuListener onTuiChuListener) {
        this.onTuiChuListener = onTuiChuListener;
    }

    public interface onTuiChuListener {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version);
        text_ok = findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);
        text_cont = findViewById(R.id.text_cont);
        text_cont.setText(text);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancel) {
            if (onDissms != null) {
                onDissms.onClick();
            }
        } else if (view == text_ok) {
            if (onTuiChuListener != null) {
                onTuiChuListener.onClick();
            }
        }
    }
}
