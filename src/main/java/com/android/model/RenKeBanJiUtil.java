/*
 * Holds one class the user teaches, with a tick flag used by grid screens and a position within
 * its grade. It implements Parcelable so lists of it can travel in intents. writeToParcel writes
 * five fields and CREATOR reads them back in the same order.
 */
package com.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class the user teaches (get_user_class row).
 */
public class RenKeBanJiUtil implements Parcelable {
	private String class_id;
	private String class_name;
	/**
	 * A value of 1 means ticked; RenKeBanJiA shows the tick only for 1.
	 */
	private int isCheck;
	private String grade_id;
	/** Position of the class within its grade (NewDeYu). */
	private int count;

	/**
	 * The no-argument constructor leaves the strings null and both ints 0, so the class counts as
	 * unticked.
	 */
	public RenKeBanJiUtil() {
	}

	public RenKeBanJiUtil(String class_id, String class_name, int isCheck, String grade_id) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.isCheck = isCheck;
		this.grade_id = grade_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	// Parcelable: jiaxiao FaqiTongzhi reads a returned list with getParcelableArrayListExtra.

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the read order in createFromParcel: class_id,
		// class_name, isCheck, grade_id, count. Changing one without the other misreads every
		// later field.
		out.writeString(class_id);
		out.writeString(class_name);
		out.writeInt(isCheck);
		out.writeString(grade_id);
		out.writeInt(count);
	}

	public static final Parcelable.Creator<RenKeBanJiUtil> CREATOR = new Parcelable.Creator<RenKeBanJiUtil>() {
		@Override
		public RenKeBanJiUtil createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the four reads follow the write order
			// exactly.
			RenKeBanJiUtil u = new RenKeBanJiUtil(in.readString(), in.readString(), in.readInt(), in.readString());
			// count is read last and set after construction, because the four-argument constructor
			// does not take it.
			u.count = in.readInt();
			return u;
		}

		@Override
		public RenKeBanJiUtil[] newArray(int size) {
			return new RenKeBanJiUtil[size];
		}
	};
}
