package com.dortaren.entity;

import java.io.Serializable;

/**
 * A notice or advert.
 */
public class Ad implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adContent;	// a URL or inline HTML
	private int adPlace;	// 1: adContent is a URL

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public int getAdPlace() {
		return adPlace;
	}

	public void setAdPlace(int adPlace) {
		this.adPlace = adPlace;
	}
}
