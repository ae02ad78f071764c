package com.dortaren.controller;

/**
 * The back end's requests for chat: the gift catalogue. Like Person_Service, the reply's body or
 * "" on any failure.
 */
public class Chat_Service {
	/** The gift catalogue, a list cheapest first. */
	public static String getpresent() {
		return Person_Service.post("/present/list");
	}
}
