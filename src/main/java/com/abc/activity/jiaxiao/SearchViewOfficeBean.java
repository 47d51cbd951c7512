package com.abc.activity.jiaxiao;

/**
 * One office (post) of a teacher: an entry of get_fsi_messages' office column or of
 * teacherId_to_office's results.
 */
public class SearchViewOfficeBean {
	private String account_id;
	private String office_name;

	public SearchViewOfficeBean(String account_id, String teacher_id, String office_id, String office_name) {
		this.account_id = account_id;
		this.office_name = office_name;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getOffice_name() {
		return office_name;
	}
}
