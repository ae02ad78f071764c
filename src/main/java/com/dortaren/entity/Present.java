/*
 * A serializable bean for one catalogue gift: a name, two image strings and an integer price, read
 * and written only through plain getters and setters that check no value.
 */
package com.dortaren.entity;

import java.io.Serializable;

/**
 * A gift of the catalogue.
 */
public class Present implements Serializable {
	/**
	 * Fixed at 1L so serialized gifts stay readable while the fields keep their layout.
	 */
	private static final long serialVersionUID = 1L;

	private String present_name;
	private String present_img;
	private String result_img;	// the picture sent in chat
	private int price;

	public String getPresent_name() {
		return present_name;
	}

	public void setPresent_name(String present_name) {
		this.present_name = present_name;
	}

	public String getPresent_img() {
		return present_img;
	}

	public void setPresent_img(String present_img) {
		this.present_img = present_img;
	}

	public String getResult_img() {
		return result_img;
	}

	public void setResult_img(String result_img) {
		this.result_img = result_img;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
