package com.abc.xxzh.model.json.bean;

/** A colleague bean; RenKeLaoShi only constructs it. */
public class TongShiBean {
	public TongShiBean() {
	}
}
