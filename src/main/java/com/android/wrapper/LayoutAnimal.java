/*
 * Binds and drives a screen's top bar and its loading and empty-state views, all looked up from a
 * root view passed in. An init method must run first to bind the widgets a later call uses,
 * because other methods use those fields directly and throw if theirs is unbound. The init
 * variants that wire clicks share one listener: back finishes the hosting Activity, title and
 * dropdown call the TopSpinnerClickListener, and refresh calls the TopBarClickListener. Spinner
 * animations for the loading and refresh buttons are loaded once and reused, and isLoading and
 * isPlay record whether each one is running.
 */
package com.android.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.oa.pa.R;

public class LayoutAnimal {

    /**
     * Loaded lazily from the same refresh animation resource: anim by startLoading and
     * startLogNoF, loadanim by startAnimation.
     */
    private Animation anim,loadanim;
    private Context context;
    private TextView topViewTitle;
    private TextView loadText;
    private Button loading,back, refresh;
    private ImageButton bt_dropdown;
    
    /**
     * Stays null until a start or clear call sets it; isLoading() unboxes it, so one of those
     * calls must come first.
     */
    private Boolean isLoading;
    private Boolean isPlay = true;
    private TopBarClickListener topBarClickListener;
    private TopSpinnerClickListener topSpinnerClickListener;
    private LinearLayout error_reload;
    /**
     * context must be an Activity, because the back click and gotoIntent cast it.
     */
    public LayoutAnimal(Context context) {
        super();
        this.context = context;
    }

    /**
     * Binds only the title and attaches no click handling.
     */
    public LayoutAnimal init(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        return this;
    }
    /**
     * Binds the container that setNoFiTxt and setNoVB use.
     */
    public LayoutAnimal initNoFind(View findViewById) {
        error_reload = (LinearLayout) findViewById.findViewById(R.id.error_reload);
        return this;
    }
    /**
     * Needed before startLoading, startLogNoF, seLoadVB, clearLoading and setLoadingTxt; these ids
     * come from a different R class than the title bar's.
     */
    public LayoutAnimal initLoading(View findViewById) {
    	loading =(Button) findViewById.findViewById(com.abc.wechat.R.id.loading);
        loadText = (TextView) findViewById.findViewById(com.abc.wechat.R.id.loadText);
        return this;
    }

    /**
     * Binds title and back; a back click finishes the Activity.
     */
    public LayoutAnimal initTwo(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        back = (Button) findViewById.findViewById(R.id.back);
        back.setOnClickListener(listener);
        return this;
    }

    /**
     * Adds the refresh button, whose clicks go to the TopBarClickListener.
     */
    public LayoutAnimal initThree(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        back = (Button) findViewById.findViewById(R.id.back);
        back.setOnClickListener(listener);
        refresh = (Button) findViewById.findViewById(R.id.refresh);
        refresh.setOnClickListener(listener);
        return this;
    }
    /**
     * Title and dropdown both call the TopSpinnerClickListener, so tapping the title acts like
     * tapping the dropdown.
     */
    public LayoutAnimal initFour(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        topViewTitle.setOnClickListener(listener);
        back = (Button) findViewById.findViewById(R.id.back);
        back.setOnClickListener(listener);
        bt_dropdown = (ImageButton) findViewById.findViewById(com.abc.wechat.R.id.bt_dropdown);
        bt_dropdown.setOnClickListener(listener);
        return this;
    }
    /**
     * Binds back, refresh, a clickable title and the dropdown, combining initThree and initFour.
     */
    public LayoutAnimal initFive(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        topViewTitle.setOnClickListener(listener);
        back = (Button) findViewById.findViewById(R.id.back);
        back.setOnClickListener(listener);
        refresh = (Button) findViewById.findViewById(R.id.refresh);
        refresh.setOnClickListener(listener);
        bt_dropdown = (ImageButton) findViewById.findViewById(com.abc.wechat.R.id.bt_dropdown);
        bt_dropdown.setOnClickListener(listener);
        return this;
    }
    /**
     * Same widgets as initThree, plus a clickable title.
     */
    public LayoutAnimal initEight(View findViewById) {
        topViewTitle = (TextView) findViewById.findViewById(R.id.title);
        topViewTitle.setOnClickListener(listener);
        back = (Button) findViewById.findViewById(R.id.back);
        back.setOnClickListener(listener);
        refresh = (Button) findViewById.findViewById(R.id.refresh);
        refresh.setOnClickListener(listener);
        return this;
    }
    /**
     * Requires refresh to be bound by initThree, initFive or initEight.
     */
    public void setBackgroundResource(int BackgroundResource){
    	refresh.setBackgroundResource(BackgroundResource);
    }
    public LayoutAnimal setTitle(String titleTxt) {
        topViewTitle.setText(titleTxt);
        return this;
    }
    /** Names the top bar's action button (bound by initThree, initFive or initEight), e.g. 保存. */
    public void setUpdateTitle(String text) {
        if (refresh != null) {
            refresh.setText(text);
        }
    }
    public void setLoadingTxt(String titleTxt) {
    	loadText.setText(titleTxt);
    }
    public void setTitleBar(String titleTxt){
    	topViewTitle.setText(titleTxt);
    }
    /**
     * The listener fields are read only when a click happens, so the listeners can be set before
     * or after init. A click with no listener registered does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    ((Activity) context).finish();
                    break;
                case R.id.title:
                    if (topSpinnerClickListener != null) {
                        topSpinnerClickListener.centerBtnClick();
                    }
                    break;
                case com.abc.wechat.R.id.bt_dropdown:
                    if (topSpinnerClickListener != null) {
                        topSpinnerClickListener.centerBtnClick();
                    }
                    break;
                case R.id.refresh:
                    if(topBarClickListener!=null){
                        topBarClickListener.rightBtnClick();
                    }
                    break;
            }
        }
    };

    /**
     * V is a View visibility constant such as View.GONE.
     */
    public void setLeftBtnV(int V){
        back.setVisibility(V);
    }

    public void setRightBtnV(int V){
    	refresh.setVisibility(V);
    }
    /**
     * Shows the loading button and text and spins the button; clearLoading stops it and hides
     * both.
     */
    public void startLoading() {
        if (null == anim) {
            anim = AnimationUtils.loadAnimation(context, com.abc.wechat.R.anim.refresh);
        }
        loading.setVisibility(View.VISIBLE);
        loadText.setVisibility(View.VISIBLE);
        loading.startAnimation(anim);
        isLoading =true;
    }
    public void startLogNoF() {
        if (null == anim) {
            anim = AnimationUtils.loadAnimation(context, com.abc.wechat.R.anim.refresh);
        }
        seLoadVB(View.VISIBLE);
        loading.startAnimation(anim);
        isLoading =true;
    }
    /** Sets the text shown in the no-data view (the TextViews directly inside error_reload). */
    public LayoutAnimal setNoFiTxt(String txt) {
        // Only direct children are visited, so TextViews nested deeper keep their text.
        for (int i = 0; i < error_reload.getChildCount(); i++) {
            if (error_reload.getChildAt(i) instanceof TextView) {
                ((TextView) error_reload.getChildAt(i)).setText(txt);
            }
        }
        return this;
    }
    public void setNoVB(int v) {
        error_reload.setVisibility(v);
    }
    public void seLoadVB(int v) {
        loading.setVisibility(v);
        loadText.setVisibility(v);
    }
    public void clearLoading() {
        loading.clearAnimation();
        loading.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);
        isLoading =false;
    }

    /**
     * Refresh stays unclickable while it spins, so another refresh cannot start until
     * clearAnimation turns clicks back on.
     */
    public void startAnimation() {
        if (null == loadanim) {
        	loadanim = AnimationUtils.loadAnimation(context, com.abc.wechat.R.anim.refresh);
        }
        refresh.startAnimation(loadanim);
        refresh.setClickable(false);
        isPlay = true;
    }

    public void clearAnimation() {
        refresh.clearAnimation();
        refresh.setClickable(true);
        isPlay = false;
    }
    public boolean isPlay() {
    	return isPlay;
    }
    public boolean isLoading() {
    	return isLoading;
    }
  
    /**
     * Finishes the current Activity before starting cls, so pressing back will not return to it.
     */
    private void gotoIntent(Class<?> cls) {
        ((Activity) context).finish();
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

  
    
    public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
        this.topBarClickListener = topBarClickListener;
    }

    public void setTopSpinnerClickListener(TopSpinnerClickListener topSpinnerClickListener) {
        this.topSpinnerClickListener = topSpinnerClickListener;
    }

    public TextView getTopViewTitle() {
        return topViewTitle;
    }

}
