package com.android.oa.pa.view;

/**
 * Touch reports of QuickSideBarView.
 */
public interface OnQuickSideBarTouchListener {
    /**
     * The finger moved onto letter (index position in the bar) at height y in the bar.
     */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
