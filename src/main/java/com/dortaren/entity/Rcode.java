/*
 * Carries one server reply as a code, a message and a payload, each set and read through plain
 * accessors.
 */
package com.dortaren.entity;

import java.io.Serializable;

/**
 * A server answer: code 1 success, 0/404/500 failure with message.
 */
public class Rcode implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	/**
	 * Typed as Object, so each reader must cast it to the type it expects.
	 */
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
