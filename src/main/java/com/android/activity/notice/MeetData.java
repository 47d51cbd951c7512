/*
 * Plain holder of a meeting's public fields; the constructor ignores its argument.
 */
package com.android.activity.notice;

final class MeetData {
	public int    MeetingId;
	public int    TopicNum;
	public int    vote;
	public int    stat;
	public String name;
	public String content;
	public String Note;

	public MeetData(Object object) {}
}
