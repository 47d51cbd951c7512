/*
 * Holds one row from one of three voting queries. Each constructor stores only the parameters its
 * screen reads and drops the rest, so the same getters may return null depending on which
 * constructor built the object. count is the only field that can change after construction.
 */
package com.android.model;

/**
 * A voting activity (Active_List), an entrant of one (Active_Parter) or an entrant's photo
 * (Active_Works); each constructor fills its own group of fields and leaves the rest null.
 */
public class ActiveUtil {
	/**
	 * All three constructors set user_id. For an activity row, an empty value is what
	 * Active_List_SetA shows as not signed up.
	 */
	private String user_id;
	private String type_id;
	private String voting_list_id;
	private String theme;
	private String begin_time;
	private String end_time;

	/**
	 * count through real_name are the entrant fields; an activity row leaves them null, and a
	 * photo row fills only photo_name and photo_path among them.
	 */
	private String count;
	private String voting_user_id;
	private String motto;
	private String description;
	private String photo_name;
	private String photo_path;
	private String real_name;

	/** An activity of get_voting_list_h. */
	public ActiveUtil(String user_id, String type_id, String voting_list_id, String theme, String begin_time,
			String end_time, String entry_rules, String participat_schools, String activity_profile, String isAlive,
			String promulgator, String insert_time, String apply_begin_time, String apply_end_time,
			String school_type, String reward, String apply_rules) {
		// Parameters such as entry_rules, reward or apply_rules are accepted but not kept, so
		// getters exist only for the fields stored here.
		this.user_id = user_id;
		this.type_id = type_id;
		this.voting_list_id = voting_list_id;
		this.theme = theme;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	/** An entrant of get_all_voting_user_h. */
	public ActiveUtil(String voting_list_id, String insert_time, String count, String voting_user_id,
			String user_id, String account_id, String motto, String description, String uid, String school_id,
			String photo_name, String photo_path, String real_name) {
		// insert_time, account_id, uid and school_id are taken but not stored.
		this.voting_list_id = voting_list_id;
		this.count = count;
		this.voting_user_id = voting_user_id;
		this.user_id = user_id;
		this.motto = motto;
		this.description = description;
		this.photo_name = photo_name;
		this.photo_path = photo_path;
		this.real_name = real_name;
	}

	/** A photo of get_user_vote_photo_h. */
	public ActiveUtil(String voting_list_id, String isAlive, String user_id, String photo_name, String photo_path,
			String caption, String voting_user_file_id, String is_theme_photo) {
		// isAlive, caption, voting_user_file_id and is_theme_photo are taken but not stored, so a
		// photo row has no theme, period or count.
		this.voting_list_id = voting_list_id;
		this.user_id = user_id;
		this.photo_name = photo_name;
		this.photo_path = photo_path;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getVoting_list_id() {
		return voting_list_id;
	}

	public String getTheme() {
		return theme;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getVoting_user_id() {
		return voting_user_id;
	}

	public String getCount() {
		return count;
	}

	/**
	 * This is the only setter, so a screen can change the shown count on the same object without
	 * rebuilding it.
	 */
	public void setCount(String count) {
		this.count = count;
	}

	public String getMotto() {
		return motto;
	}

	public String getDescription() {
		return description;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public String getPhoto_name() {
		return photo_name;
	}
}
