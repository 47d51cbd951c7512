/*
 * Wraps one Android Dialog, which the constructor creates with a centred window and no title bar.
 * Callers load one of several layouts into it through the init_ methods. Each init_ method looks
 * up views by fixed ids and wires their clicks. Most button clicks go through the shared
 * mOnClickListener, which calls whichever callback interface has been set. Call an init_ method
 * first, then setTitle, setMessage or the animation methods, because those use view fields that
 * the init_ methods fill. Then call show.
 */
package com.android.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.wechat.R;

public class MyDialog {// 自定义常用Dialog

	Context context;
	/**
	 * Created once in the constructor; each init_ call replaces its content view, so the view
	 * fields always refer to the most recently set layout.
	 */
	Dialog dialog;
	private Button pop_cancle,pop_comfirm;
	private TextView pop_title,pop_message;
	/**
	 * The listener fields stay null until their setters run, and every callback site checks for
	 * null, so an unset listener just means no callback.
	 */
	private CancleClickListener cancleClickListener;
	private ConfirmClickListener confirmClickListener;
    private ListItemlClickListener listItemlClickListener;//提供取一个Listview点击事件接口
    private ButtonClickListener buttonClickListener;
	private Button pop_Btn01,pop_Btn02,pop_Btn03,pop_Btn04,pop_Btn05,pop_Btn06;
    Animation loadanim;
    private ImageView pop_imageView;
    /**
     * Passes the clicked row's zero-based position on to listItemlClickListener.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	        if(listItemlClickListener != null){
	        	listItemlClickListener.listOnItemlClick(position);
	        }
		}
    	
    };

    /**
     * Shared by every button that an init_ method wires, and dispatched by view id. The confirm
     * button only calls back. The cancel button and Button01 to Button06 call back first and then
     * dismiss.
     */
    OnClickListener mOnClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_comfirm:
				// 确定按钮不关闭对话框，由回调决定
				if (confirmClickListener != null) {
					confirmClickListener.confirmBtnClick();
				}
				break;
			case R.id.pop_cancle:
				if (cancleClickListener != null) {
					cancleClickListener.cancleBtnClick();
				}
				dismiss();
				break;
			// Button01 to Button06 are reported as 1 to 6, so Button03 calls BtnClick(3).
			case R.id.Button01:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(1);
				}
				dismiss();
				break;
			case R.id.Button02:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(2);
				}
				dismiss();
				break;
			case R.id.Button03:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(3);
				}
				dismiss();
				break;
			case R.id.Button04:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(4);
				}
				dismiss();
				break;
			case R.id.Button05:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(5);
				}
				dismiss();
				break;
			case R.id.Button06:
				if (buttonClickListener != null) {
					buttonClickListener.BtnClick(6);
				}
				dismiss();
				break;
			default:
				break;
		}
	}
	};
	/**
	 * 提供 确认接口，由 外部 实现，提供回调（回调确定事件）.
	 */
	public interface ConfirmClickListener {
		void confirmBtnClick();
	}

	/**
	 * 提供 取消接口，由 外部 实现，提供回调（回调取消事件）.
	 */
	public interface CancleClickListener {
		void cancleBtnClick();
	}
	/**
	 * 提供 点击列表接口，由 外部 实现，提供回调.
	 */
	public interface ListItemlClickListener {
		void listOnItemlClick(int position);
	}
	public interface ButtonClickListener {
		void BtnClick(int button);
	}

	public MyDialog(Context con) {
		this.context = con;
		// The dialog must exist before any init_ or setter runs, because all of them dereference
		// this field without a check.
		dialog = new Dialog(context, R.style.CustomDialogStyle);// 创建dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		Window dialogWindow = dialog.getWindow();
		
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

		dialogWindow.setGravity(Gravity.CENTER);// 居中
		dialogWindow.setBackgroundDrawableResource(com.android.oa.pa.R.color.white);
	}

    /**
     * 添加只有 确定按钮（回调确定事件）的提示框.
     */
	public void init_Confirm_Click(int layout){
	        // The layout must contain a pop_comfirm button, or the setOnClickListener call below
	        // fails on a null view. Clicks on it reach confirmClickListener and do not dismiss.
	        dialog.setContentView(layout);
	        pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
	        pop_title = (TextView) dialog.findViewById(R.id.pop_title);
	        pop_message = (TextView) dialog.findViewById(R.id.pop_message);
	        pop_comfirm.setOnClickListener(mOnClickListener);
	}
	/**
     * 添加提示动画框.
     */
	public void init_Waiting(int layout){
		dialog.setContentView(layout);
		// The animation is loaded once and reused on later init_Waiting calls.
		if (loadanim == null){
			loadanim = AnimationUtils.loadAnimation(context, R.anim.refresh_ni);
		}
		pop_imageView = (ImageView) dialog.findViewById(R.id.pop_imageView);
		dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
	}
	/**
	 * Works only after init_Waiting, which sets pop_imageView; startAnimation also needs the
	 * loadanim that it loads.
	 */
	public void cleanAnimation(){
		pop_imageView.clearAnimation();
	}
	public void startAnimation(){
		pop_imageView.startAnimation(loadanim);
	}
	/**
     * 添加只有 确定按钮 的提示框.
     */
    public void init_Confirm(int layout){
        dialog.setContentView(layout);
    	pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);   
    	pop_title = (TextView) dialog.findViewById(R.id.pop_title);
    	pop_message = (TextView) dialog.findViewById(R.id.pop_message);
    	// Unlike init_Confirm_Click, this confirm button only dismisses and never calls
    	// confirmClickListener.
    	pop_comfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
    }
    /**
     * 添加 取消和确定 按钮的提示框.
     */
	public void init_Upgrade(int layout){
        dialog.setContentView(layout);
        pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
        pop_cancle = (Button) dialog.findViewById(R.id.pop_cancle);
        pop_title = (TextView) dialog.findViewById(R.id.pop_title);
        pop_message = (TextView) dialog.findViewById(R.id.pop_message);
        pop_comfirm.setOnClickListener(mOnClickListener);
        pop_cancle.setOnClickListener(mOnClickListener);
	}
    /**
     * 添加 只有一条进度的提示框.
     */
	public void init_Down(int layout){
		dialog.setContentView(layout);
        // Sets a system alert window type and makes the dialog non-cancelable, so Back does not
        // close it.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key; every other key returns false and gets
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
	}
	/**
	 * 设置对话框内容
	 */
	public TextView setTextViewText(int id,String text){
		// Returns null, setting nothing, when the id is not in the current layout.
		TextView view=(TextView) dialog.findViewById(id);
		if (view!=null) {
			view.setText(text);
		}
		return view;
	}
	public ImageView setImageView(int id,int img){
		ImageView imageView=(ImageView) dialog.findViewById(id);
		if(imageView!=null){
			imageView.setImageResource(img);
		}
		return imageView;
	}
	/**
	 * 设置对话框图片带点击取消事件
	 */
	public ImageView setImageViewDismiss(int id,int img){
		ImageView imageView=(ImageView) dialog.findViewById(id);
		if(imageView!=null){
			imageView.setImageResource(img);
			// A tap on the image dismisses the dialog directly, without any callback.
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		return imageView;
	}
	public ProgressBar setProgressBar(int id,int max,int rate,boolean indeterminate){
		ProgressBar progressBar=(ProgressBar) dialog.findViewById(id);
		if(progressBar!=null){
			// Max is set before progress because ProgressBar clamps progress to max: with max 100
			// and rate 40 the bar shows 40 percent.
			progressBar.setMax(max);
			progressBar.setProgress(rate);
			progressBar.setIndeterminate(indeterminate);
		}
		return progressBar;
	}
	 /**
		 * 添加 取消和确定 按钮的提示框.
		 */
		public void init_Confirm_Cancle(int layout){
		        dialog.setContentView(layout);
		        pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
		        // These labels overwrite whatever text the layout gave the two buttons.
		        pop_comfirm.setText("确定");
		        pop_cancle = (Button) dialog.findViewById(R.id.pop_cancle);
		        pop_cancle.setText("取消");
		        pop_title = (TextView) dialog.findViewById(R.id.pop_title);
		        pop_message = (TextView) dialog.findViewById(R.id.pop_message);
		        pop_comfirm.setOnClickListener(mOnClickListener);
		        pop_cancle.setOnClickListener(mOnClickListener);
		}
		/**
		 * The layout must contain all six button ids; each click reports its number through
		 * buttonClickListener and dismisses.
		 */
		public void init_BanJiDianDao(int layout){
			dialog.setContentView(layout);
			pop_Btn01 = (Button) dialog.findViewById(R.id.Button01);
			pop_Btn02 = (Button) dialog.findViewById(R.id.Button02);
			pop_Btn03 = (Button) dialog.findViewById(R.id.Button03);
			pop_Btn04 = (Button) dialog.findViewById(R.id.Button04);
			pop_Btn05 = (Button) dialog.findViewById(R.id.Button05);
			pop_Btn06 = (Button) dialog.findViewById(R.id.Button06);
			pop_Btn01.setOnClickListener(mOnClickListener);
			pop_Btn02.setOnClickListener(mOnClickListener);
			pop_Btn03.setOnClickListener(mOnClickListener);
			pop_Btn04.setOnClickListener(mOnClickListener);
			pop_Btn05.setOnClickListener(mOnClickListener);
			pop_Btn06.setOnClickListener(mOnClickListener);
		}
    /**
     * 设置标题.
     */
	public void setTitle(String title) {
		// Needs an earlier init_ call that looked up pop_title. Otherwise the field is null, or it
		// still points at a view from an older layout.
		pop_title.setText(title);
	}

    /**
     * 设置提示内容.
     */
	public void setMessage(String message) {
		pop_message.setText(message);
	}

    /**
     * 设置接口监听
     */
	public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setCancleClickListener(CancleClickListener cancleClickListener) {
		this.cancleClickListener = cancleClickListener;
	}
    public void setListItemlClickListener(ListItemlClickListener listItemlClickListener) {
        this.listItemlClickListener = listItemlClickListener;
    }
	public void setButtonClickListener(ButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}
	/**
	 * 设置点击Dialog外部区域是否关闭Dialog
	 */
	public void setCanceledOnTouchOutside(boolean cancel){
		// Delegates directly to the Dialog, so this can undo the outside-touch cancel that
		// init_Waiting turns on.
		dialog.setCanceledOnTouchOutside(cancel);
	}
	
	
	/**
	 * 显示.
	 */
    public void show() {
        if (dialog!=null) {
        	dialog.show();
        }
    }
	/**
	 * 隐藏.
	 */
    public void hide() {
        if (dialog!=null) {
        	dialog.hide();
        }
    }
	/**
	 * 取消.
	 */
    public void dismiss() {
        if (dialog != null) {
        	dialog.dismiss();
        }
    }
}
