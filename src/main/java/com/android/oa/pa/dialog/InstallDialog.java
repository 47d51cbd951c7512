/*
 * A confirmation dialog that shows the text passed to its constructor, with a cancel view and a
 * confirm view. onCreate sets the text and registers the dialog as the click listener. Each click
 * goes to an optional callback that is set through the methods named like the interfaces. Neither
 * click closes the dialog itself.
 */
package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.oa.pa.R;

public class InstallDialog extends Dialog implements View.OnClickListener {
	String text;
	public InstallDialog(Context context,String text) {
		super(context, R.style.ShareDialog);
		this.text=text;
	}
	private onDissms onDissms;
	public void onDissms(onDissms onDissms
			) {
		this.onDissms = onDissms;
	}

	private TextView cancel, text_ok,text_cont;
	private onTuiChuListener onTuiChuListener;
	public void onTuiChuListener(onTuiChuListener onTuiChuListener
			) {
		this.onTuiChuListener = onTuiChuListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_install);
		text_ok = (TextView) findViewById(R.id.text_ok);
		text_ok.setOnClickListener(this);
		text_cont = (TextView) findViewById(R.id.text_cont);
		// The text is read only here, so it stays fixed once the dialog has been created.
		text_cont.setText(text);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
        // Compares the clicked view by reference with the views looked up in onCreate; other views
        // are ignored.
        if (v == cancel){
        	if(onDissms!=null){
        		onDissms.onClick();
        	}
        }else if(v==text_ok){
        	if(onTuiChuListener!=null){
        		onTuiChuListener.onClick();
        	}
        }
        
	}

	public interface onDissms {
		void onClick();
	}
	public interface onTuiChuListener {
		void onClick();
	}
}
