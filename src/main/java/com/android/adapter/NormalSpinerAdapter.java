/*
 * Specialises the abstract spinner adapter to String items without adding anything.
 */
package com.android.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
