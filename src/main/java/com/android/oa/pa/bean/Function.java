/*
 * A Parcelable holder for one function entry: a name, an optional Bitmap and eight string fields,
 * passed between Android components through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, because a Parcel carries no field names and values are read back
 * strictly in sequence.
 */
package com.android.oa.pa.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Function implements Parcelable {
	String name;
	Bitmap bitmap;
	String module_name;
	String module_type;
	String module_place;
	String module_logo;
	String module_url;
	String module_object;
	String text_closed;
	String auth_code;

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel and to allocate arrays of them;
	 * without it the type cannot be unparcelled.
	 */
	public static final Creator<Function> CREATOR = new Creator<Function>() {
		@Override
		public Function createFromParcel(Parcel in) {
			Function function = new Function();
			function.name = in.readString();
			// Bitmap's class loader is needed to unpack the Parcelable; a null bitmap written by
			// writeParcelable comes back as null here.
			function.bitmap = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
            function.module_name = in.readString();
            function.module_type = in.readString();
            function.module_place = in.readString();
            function.module_logo = in.readString();
            function.module_url = in.readString();
            function.module_object = in.readString();
            function.text_closed = in.readString();
            function.auth_code = in.readString();
            return function;
		}

		@Override
		public Function[] newArray(int size) {
			return new Function[size];
		}
	};

	/**
	 * Writes name, bitmap, then the eight strings. A new field must be added at the same position
	 * in createFromParcel, or every later value shifts into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeParcelable(bitmap, flags);
		dest.writeString(module_name);
		dest.writeString(module_type);
		dest.writeString(module_place);
		dest.writeString(module_logo);
		dest.writeString(module_url);
		dest.writeString(module_object);
		dest.writeString(text_closed);
		dest.writeString(auth_code);
	}

	/**
	 * Zero means no file descriptors are flagged among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_type() {
		return module_type;
	}

	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}

	public String getModule_place() {
		return module_place;
	}

	public void setModule_place(String module_place) {
		this.module_place = module_place;
	}

	public String getModule_logo() {
		return module_logo;
	}

	public void setModule_logo(String module_logo) {
		this.module_logo = module_logo;
	}

	public String getModule_url() {
		return module_url;
	}

	public void setModule_url(String module_url) {
		this.module_url = module_url;
	}

	public String getModule_object() {
		return module_object;
	}

	public void setModule_object(String module_object) {
		this.module_object = module_object;
	}

	public String getText_closed() {
		return text_closed;
	}

	public void setText_closed(String text_closed) {
		this.text_closed = text_closed;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}
}
