package com.abc.activity.huiyi.bean;

/** One row of a menu list: its text. */
public class TextMessage {
	private String text;

	public TextMessage(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
