/*
 * Holds one topic item's public fields; the constructor ignores its argument.
 */
package com.android.activity.notice;

final class MeetTopicItem {
	public int     MeetingId;
	public int     TopicId;
	public int     ItemId;
	public int  select;
	public String  ItemName;

	public MeetTopicItem(Object object) {}
}
