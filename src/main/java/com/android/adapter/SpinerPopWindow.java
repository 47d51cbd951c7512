/*
 * Builds a drop-down popup around a ListView whose adapter shows each SpinnerUtil's own text and
 * puts the selected row in bold. refreshData swaps in new rows, and a tap closes the popup before
 * telling the registered listener the position.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.model.SpinnerUtil;

import java.util.List;

/**
 * Drop-down list of SpinnerUtil texts shown under a view; a tap tells the listener the row's
 * position and closes the list.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private AbstractSpinerAdapter<SpinnerUtil> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		// The anonymous subclass replaces the default String.valueOf text with getSpinnerTxT.
		mAdapter = new AbstractSpinerAdapter<SpinnerUtil>(context) {
			@Override
			protected String getItemText(SpinnerUtil item) {
				return item.getSpinnerTxT();
			}
		};
		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Making the popup focusable with a background drawable lets the back key and taps outside
		// close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<SpinnerUtil> list, int selIndex) {
		// A null list or a selection of -1 is ignored, so the adapter keeps its previous rows and
		// selection.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is closed first, so the listener runs with the list already gone. If no
		// listener is set, the tap only closes the popup.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
