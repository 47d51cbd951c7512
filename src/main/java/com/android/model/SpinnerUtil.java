/*
 * Pairs a display text with an id and an int check flag for one selectable choice; the single
 * constructor sets all three.
 */
package com.android.model;

public class SpinnerUtil {
	private String spinnerTxT;
	private String spinnerId;
	private int check;
	
	public SpinnerUtil(String spinnerTxT, String spinnerId, int check) {
		this.spinnerTxT = spinnerTxT;
		this.spinnerId = spinnerId;
		this.check = check;
	}
	
	public String getSpinnerId() {
		return spinnerId;
	}
	public void setSpinnerId(String spinnerId) {
		this.spinnerId = spinnerId;
	}
	public String getSpinnerTxT() {
		return spinnerTxT;
	}
	public void setSpinnerTxT(String spinnerTxT) {
		this.spinnerTxT = spinnerTxT;
	}
	public int getCheck() {
		return check;
	}
	public void setCheck(int check) {
		this.check = check;
	}
}
