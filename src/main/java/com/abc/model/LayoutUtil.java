package com.abc.model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the menu grid: title, icon (a drawable, or the URL of a server module's logo),
 * the action it starts, its permission (1 = open by action, 5 = web module, other = asked from
 * the server), a second permission (5 = web module behind a server-checked permission), the web
 * module's URL, the icon's resource id and the unread count shown on it.
 */
public class LayoutUtil {
	private String context;
	private Drawable picture;
	private String picture2;
	private String action;
	private int permissions;
	private int permissions2;
	private String appwebUrl;
	private int rid;
	private int mnum;

	public LayoutUtil(String context, Drawable picture, String action, int permissions) {
		this.context = context;
		this.picture = picture;
		this.action = action;
		this.permissions = permissions;
	}

	public LayoutUtil(String context, Drawable picture, String action, int permissions, int rid) {
		this(context, picture, action, permissions);
		this.rid = rid;
	}

	public LayoutUtil(String context, String picture2, String action, int permissions, String appwebUrl) {
		this.context = context;
		this.picture2 = picture2;
		this.action = action;
		this.permissions = permissions;
		this.appwebUrl = appwebUrl;
	}

	public LayoutUtil(String context, String picture2, String action, int permissions, String appwebUrl,
			int permissions2) {
		this(context, picture2, action, permissions, appwebUrl);
		this.permissions2 = permissions2;
	}

	public String getContext() {
		return context;
	}

	public Drawable getPicture() {
		return picture;
	}

	public String getPicture2() {
		return picture2;
	}

	public String getAction() {
		return action;
	}

	public int getPermissions() {
		return permissions;
	}

	public int getPermissions2() {
		return permissions2;
	}

	public String getAppwebUrl() {
		return appwebUrl;
	}

	public int getRid() {
		return rid;
	}

	public int getMnum() {
		return mnum;
	}

	public void setMnum(int mnum) {
		this.mnum = mnum;
	}
}
