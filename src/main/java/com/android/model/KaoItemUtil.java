/*
 * Holds one scoring item in one of two shapes: id, max and min score, display name and rating, or
 * id, title, Object and count. The static initData_detail builds items of the first shape from a
 * server reply and appends them to a caller's list. Fields of the shape that was not used stay
 * null.
 */
package com.android.model;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class KaoItemUtil {

	private String id;
	private String title;
	private String Object;
	private String count;
	private String Maxscore; //最大分数
	private String Minscore;//最小分数
	private String dspName;//显示名称
	/**
	 * Always starts at 0 for items built by initData_detail.
	 */
	private int ratingNum;
	
	public KaoItemUtil(String id, String maxscore, String minscore,
			String dspName, int ratingNum) {
		this.id = id;
		// The capitalized field needs no this. prefix here because the parameter differs in case.
		Maxscore = maxscore;
		Minscore = minscore;
		this.dspName = dspName;
		this.ratingNum = ratingNum;
	}
	
	public int getRatingNum() {
		return ratingNum;
	}
	public void setRatingNum(int ratingNum) {
		this.ratingNum = ratingNum;
	}
	public String getMaxscore() {
		return Maxscore;
	}
	public void setMaxscore(String maxscore) {
		Maxscore = maxscore;
	}
	public String getMinscore() {
		return Minscore;
	}
	public void setMinscore(String minscore) {
		Minscore = minscore;
	}
	public String getDspName() {
		return dspName;
	}
	public void setDspName(String dspName) {
		this.dspName = dspName;
	}
	
	public KaoItemUtil(String id, String title, String object, String count) {
		this.id = id;
		this.title = title;
		// The field named Object is assigned without this., which works because the parameter is
		// spelled object.
		Object = object;
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getObject() {
		return Object;
	}
	public void setObject(String object) {
		Object = object;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	
	/**
	 * Adds to list the score items of assessment id (getData get_bangui_detail, cond bangui_id, as
	 * PingJia.banGui reads them) in the score form. Blocking; a failed request adds nothing.
	 */
	public static void initData_detail(String id, MobileOAApp appState, List<KaoItemUtil> list) {
		try {
			JsonUtil tjson = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("bangui_id", id);
			String json = tjson.head("getData", "get_bangui_detail").cond(cond).page().requestApi();
			tjson.resolveJson(json);
			// Each row becomes one item, appended in reply order after whatever the list already
			// holds; the list is never cleared. An exception partway through keeps the items
			// already added.
			while (tjson.moveToNext()) {
				list.add(new KaoItemUtil(tjson.getStringColumn("id"), tjson.getStringColumn("Maxscore"),
						tjson.getStringColumn("Minscore"), tjson.getStringColumn("dspName"), 0));
			}
		} catch (Exception e) {
		}
	}
}
