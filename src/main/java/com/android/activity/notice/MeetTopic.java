/*
 * Plain holder of a meeting topic's public fields, which callers set directly; the constructor
 * ignores its argument.
 */
package com.android.activity.notice;

final class MeetTopic {
	public int     MeetingId;
    public int     TopicId;
    public int     ItemListId;
    public int     TopicType;
    public int     TopicItemNum;
    public String  TopicName;
	public String  TopicNote;

	public MeetTopic(Object object) {}
}
