/*
 * Holds one topic name; it is Serializable so a list of topics can ride in an Intent extra.
 */
package com.dortaren.entity;

import java.io.Serializable;

/**
 * An interest topic.
 */
public class Interest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
