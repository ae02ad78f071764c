package com.dortaren.controller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The back end's requests about people. Each method sends one request to the back end and hands
 * back the reply's body; any failure (no connection, a status other than 200) hands back "".
 * The back end's address is the system property {@link #SERVER}, read on every call.
 */
public class Person_Service {
	/** The system property with the back end's address, e.g. http://127.0.0.1:8080 */
	public static final String SERVER = "dortaren.server";

	/** Posts the name/value pairs as a form to path on the back end and returns the body, or "". */
	static String post(String path, Object... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(System.getProperty(SERVER, "http://127.0.0.1:8080") + path)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** One-key match: an Rcode with a batch of people in chat state type (1 free), or 404. */
	public static String onekeyfate(int type, int pageIndex) {
		return post("/fate/onekey", "type", type, "pageIndex", pageIndex);
	}

	/** The people whose abilities include sup_ability, a list. */
	public static String getinterest(int type, int pageIndex, String sup_ability) {
		return post("/person/interest", "type", type, "pageIndex", pageIndex, "sup_ability", sup_ability);
	}

	/** Saves the fields set in json (a Persion with its id) and returns the whole user. */
	public static String editDate(String json) {
		return post("/person/edit", "json", json);
	}

	/** The "charm", "hot", "new" and "rich" boards of all time. */
	public static String bandan() {
		return post("/ranking");
	}

	/** The four boards for period ptype (4 day, 3 week, 2 month, 1 all time); type is the board shown. */
	public static String bandandetail(int userid, int ptype, int type, int pageIndex) {
		return post("/ranking/detail", "userid", userid, "ptype", ptype, "type", type, "pageIndex", pageIndex);
	}

	/** Inviters by reward ("persions") and the number userid invited ("size"). */
	public static String awardpeople(int userid, int pageIndex) {
		return post("/invite/award", "userid", userid, "pageIndex", pageIndex);
	}

	/** Inviters by people invited ("sumdesc") and the number userid invited ("size"). */
	public static String sumpeple(int userid, int pageIndex) {
		return post("/invite/count", "userid", userid, "pageIndex", pageIndex);
	}

	/** The people userid invited ("persions") and their number ("size"). */
	public static String invitepeople(int userid, int pageIndex) {
		return post("/invite/mine", "userid", userid, "pageIndex", pageIndex);
	}

	/** userid's friends (type 1), the people followed (2) or the fans (3), a list. */
	public static String friends(int userid, int type, int pageIndex) {
		return post("/person/friends", "userid", userid, "type", type, "pageIndex", pageIndex);
	}

	/** sourceid follows destid: the follow's id as "isLike", or "fail". */
	public static String addpaste(int sourceid, int destid) {
		return post("/follow/add", "sourceid", sourceid, "destid", destid);
	}

	/** destid's profile as sourceid sees it, with sourceid's "isLike" and "isBlack"; or "fail". */
	public static String loaduserinfo(int sourceid, int destid) {
		return post("/person/info", "sourceid", sourceid, "destid", destid);
	}

	/** Ends the follow with this id: "success" or "fail". */
	public static String unsubscribe(int isLike) {
		return post("/follow/cancel", "id", isLike);
	}

	/** The signed-in user's own record, fresh from the back end. */
	public static String loginupdage(int userid) {
		return post("/person/self", "userid", userid);
	}

	/** The gifts userid received: "index" (one of each kind) and "details" (every one). */
	public static String otherpresent(int userid) {
		return post("/present/received", "userid", userid);
	}

	/** Ends the block with this id: "success" or "fail". */
	public static String cancelPullBlack(int isBlack) {
		return post("/black/cancel", "id", isBlack);
	}

	/** sourceid blocks destid (which ends sourceid's follow): the block's id as "isBlack", or "fail". */
	public static String featuresblack(int sourceid, int destid) {
		return post("/black/add", "sourceid", sourceid, "destid", destid);
	}

	/** The notices, newest (the current one) first: a list of Ad. */
	public static String notice() {
		return post("/notice");
	}

	/** sourceid reports destid for reason: "success" or "fail". */
	public static String report(int sourceid, int destid, String reason) {
		return post("/report", "sourceid", sourceid, "destid", destid, "reason", reason);
	}
}
