/*
 * Holds one paid chat or call record: the buyer, the seller, an amount, the finish time and the
 * duration. It is Serializable so that a record, with both of its users, can be passed in an
 * Intent extra.
 */
package com.dortaren.entity;

import java.io.Serializable;

/**
 * One paid chat or call record.
 */
public class ChatCord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String flag;	// "get" when the user earned it
	/**
	 * Both parties are full Persion objects, so serializing a record also carries both users'
	 * data.
	 */
	private Persion buyPersion;
	private Persion sellPersion;
	/**
	 * A plain int, so a missing value reads as 0.
	 */
	private int token;
	private String finish_date;
	/**
	 * Kept as a string exactly as received; nothing here parses it.
	 */
	private String time;
	private int type;	// 2 voice, otherwise video

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Persion getBuyPersion() {
		return buyPersion;
	}

	public void setBuyPersion(Persion buyPersion) {
		this.buyPersion = buyPersion;
	}

	public Persion getSellPersion() {
		return sellPersion;
	}

	public void setSellPersion(Persion sellPersion) {
		this.sellPersion = sellPersion;
	}

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public String getFinish_date() {
		return finish_date;
	}

	public void setFinish_date(String finish_date) {
		this.finish_date = finish_date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
