package com.dortaren.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's back-end server, which is not available: a small HTTP server on the
 * JDK's com.sun.net.httpserver, on this machine only. It keeps users, follows, blocks, received
 * gifts, invitations, the gift catalogue, notices and reports in memory, seeded from
 * backend.json beside this file (or the file named by the system property
 * "dortaren.backend.data"), changes them on the
 * requests of controller.Person_Service and controller.Chat_Service, and computes every reply
 * from them in the shapes the screens read. It also serves the photo, gift and voice files that
 * its records name (small pictures and silent clips made on request).
 * <p>
 * Start with {@link #start(int)} (port 0 picks a free one; the port is returned), stop with
 * {@link #stop()}, or run {@link #main(String[])} with a port. The app finds it through the
 * system property "dortaren.server" (e.g. http://127.0.0.1:8080).
 */
public class BackendServer {
	static final long DAY = 24L * 3600 * 1000;
	static final int PAGE = 20, BATCH = 3;
	/** Profile fields a user may change through editDate. */
	static final String[] EDITABLE = { "voice_money", "video_money", "nick_name", "sign", "area", "age",
			"sex", "constellation", "sup_ability" };
	static final Gson GSON = new Gson();

	/** A follow, block, received gift or invitation: from one user to another, at a time. */
	static class Rec {
		int id, from, to, present, money;
		double days;
		long time;
		String reason;
	}

	static class Seed {
		List<JsonObject> users, presents, notices;
		List<Rec> follows, blocks, gifts, invitations;
	}

	private static HttpServer server;
	private static Map<Integer, JsonObject> users;
	private static Map<Integer, Long> joined;
	private static Map<Integer, JsonObject> presents;
	private static List<Rec> follows, blocks, gifts, invitations, reports;
	private static List<JsonObject> notices;
	private static int lastId, matchCursor;
	private static Map<String, byte[]> files;

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("back-end stand-in on http://127.0.0.1:" + port);
	}

	/** Starts on port (0 for a free one), seeded from the default data file; returns the port. */
	public static int start(int port) throws Exception {
		return start(port, new File(System.getProperty("dortaren.backend.data",
				"stubs/com/dortaren/server/backend.json")));
	}

	public static int start(int port, File data) throws Exception {
		stop();
		synchronized (BackendServer.class) {
			load(data);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", BackendServer::handle);
			server.start();
			return server.getAddress().getPort();
		}
	}

	/** Stops the server, outside the lock: a request in hand may be waiting for it. */
	public static void stop() {
		HttpServer running;
		synchronized (BackendServer.class) {
			running = server;
			server = null;
		}
		if (running != null) {
			running.stop(0);
		}
	}

	private static void load(File data) throws Exception {
		Seed seed;
		try (InputStream in = new FileInputStream(data)) {
			seed = GSON.fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
		}
		long now = System.currentTimeMillis();
		users = new LinkedHashMap<>();
		joined = new HashMap<>();
		for (JsonObject u : seed.users) {
			int id = u.get("id").getAsInt();
			joined.put(id, now - (long) (u.remove("joined").getAsDouble() * DAY));
			users.put(id, u);
		}
		presents = new LinkedHashMap<>();
		for (JsonObject p : seed.presents) {
			presents.put(p.get("id").getAsInt(), p);
		}
		lastId = 0;
		matchCursor = 0;
		follows = stamp(seed.follows, now);
		blocks = stamp(seed.blocks, now);
		gifts = stamp(seed.gifts, now);
		invitations = stamp(seed.invitations, now);
		reports = new ArrayList<>();
		notices = seed.notices == null ? new ArrayList<>() : seed.notices;
		notices.sort(Comparator.comparingDouble(n -> n.get("days").getAsDouble()));
		files = new HashMap<>();
	}

	private static List<Rec> stamp(List<Rec> list, long now) {
		List<Rec> out = new ArrayList<>();
		if (list != null) {
			for (Rec r : list) {
				r.id = ++lastId;
				r.time = now - (long) (r.days * DAY);
				out.add(r);
			}
		}
		return out;
	}

	private static void handle(HttpExchange ex) {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = ex.getRequestURI().getPath();
			String reply;
			synchronized (BackendServer.class) {
				if (path.startsWith("/files/")) {
					body = file(path.substring(7));
					type = path.endsWith(".mp3") ? "audio/mpeg" : "image/png";
					reply = null;
				} else {
					body = null;
					try {
						reply = answer(path, params(ex), "http://" + ex.getRequestHeaders().getFirst("Host"));
					} catch (NumberFormatException e) {
						reply = GSON.toJson("param_error");
					}
				}
			}
			if (reply != null) {
				body = reply.getBytes("UTF-8");
			}
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		} catch (Exception e) {
			status = 500;
			body = new byte[0];
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception ignored) {
		}
		ex.close();
	}

	/** The query and the form body, decoded. */
	private static Map<String, String> params(HttpExchange ex) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		String query = ex.getRequestURI().getRawQuery();
		String all = (query == null ? "" : query) + "&" + buf.toString("UTF-8");
		Map<String, String> map = new HashMap<>();
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/** The reply body for a request, or null for 404. */
	static String answer(String path, Map<String, String> q, String host) {
		switch (path) {
		case "/fate/onekey":
			return onekey(num(q, "type"), host);
		case "/person/interest":
			return GSON.toJson(page(interest(q.get("sup_ability")), num(q, "pageIndex"), host));
		case "/person/edit":
			return edit(GSON.fromJson(q.get("json"), JsonObject.class), host);
		case "/ranking":
			return GSON.toJson(boards(0, 1, host));
		case "/ranking/detail":
			return GSON.toJson(boards(since(num(q, "ptype")), num(q, "pageIndex"), host));
		case "/invite/award":
		case "/invite/count":
		case "/invite/mine":
			return invites(path.substring(8), num(q, "userid"), num(q, "pageIndex"), host);
		case "/person/friends":
			return friends(num(q, "userid"), num(q, "type"), num(q, "pageIndex"), host);
		case "/person/info":
			JsonObject other = users.get(num(q, "destid"));
			return other == null ? GSON.toJson("fail") : GSON.toJson(profile(other, num(q, "sourceid"), host));
		case "/person/self":
			JsonObject self = users.get(num(q, "userid"));
			return self == null ? GSON.toJson("error") : GSON.toJson(profile(self, null, host));
		case "/follow/add":
			return link(follows, blocks, "isLike", num(q, "sourceid"), num(q, "destid"));
		case "/black/add":
			return link(blocks, follows, "isBlack", num(q, "sourceid"), num(q, "destid"));
		case "/follow/cancel":
			return GSON.toJson(follows.removeIf(r -> r.id == num(q, "id")) ? "success" : "fail");
		case "/black/cancel":
			return GSON.toJson(blocks.removeIf(r -> r.id == num(q, "id")) ? "success" : "fail");
		case "/notice":
			JsonArray current = new JsonArray();
			for (JsonObject n : notices) {
				JsonObject ad = n.deepCopy();
				ad.remove("days");
				current.add(ad);
			}
			return GSON.toJson(current);
		case "/report":
			return report(num(q, "sourceid"), num(q, "destid"), q.get("reason"));
		case "/present/received":
			return received(num(q, "userid"), host);
		case "/present/list":
			List<JsonObject> list = new ArrayList<>(presents.values());
			list.sort(Comparator.comparingInt(p -> p.get("price").getAsInt()));
			JsonArray out = new JsonArray();
			for (JsonObject p : list) {
				out.add(present(p, host));
			}
			return GSON.toJson(out);
		default:
			return null;
		}
	}

	private static int num(Map<String, String> q, String name) {
		return Integer.parseInt(q.get(name));
	}

	/** One-key match: the next few users in the given chat state, taking turns over all of them. */
	private static String onekey(int imstate, String host) {
		List<JsonObject> free = new ArrayList<>();
		for (JsonObject u : users.values()) {
			if (intOf(u, "imstate") == imstate && intOf(u, "use_state") != 2) {
				free.add(u);
			}
		}
		JsonObject rcode = new JsonObject();
		if (free.isEmpty()) {
			rcode.addProperty("code", 404);
			rcode.addProperty("message", "暂时没有空闲的人，请稍后再试");
			return GSON.toJson(rcode);
		}
		JsonArray batch = new JsonArray();
		for (int i = 0; i < Math.min(BATCH, free.size()); i++) {
			batch.add(profile(free.get((matchCursor + i) % free.size()), null, host));
		}
		matchCursor += BATCH;
		rcode.addProperty("code", 1);
		rcode.addProperty("message", "success");
		rcode.add("data", batch);
		return GSON.toJson(rcode);
	}

	private static List<JsonObject> interest(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject u : users.values()) {
			String abilities = u.has("sup_ability") ? u.get("sup_ability").getAsString() : "";
			if (name != null && List.of(abilities.split("_")).contains(name)) {
				list.add(u);
			}
		}
		return list;
	}

	private static String edit(JsonObject change, String host) {
		JsonObject u = change == null || !change.has("id") ? null : users.get(change.get("id").getAsInt());
		if (u == null) {
			return null;
		}
		for (String key : EDITABLE) {
			if (change.has(key) && !change.get(key).isJsonNull()) {
				u.add(key, change.get(key));
			}
		}
		return GSON.toJson(profile(u, null, host));
	}

	/** ptype 4 is the last day, 3 the last week, 2 the last month; anything else all time. */
	static long since(int ptype) {
		int days = ptype == 4 ? 1 : ptype == 3 ? 7 : ptype == 2 ? 30 : 0;
		return days == 0 ? 0 : System.currentTimeMillis() - days * DAY;
	}

	/**
	 * The four boards over the gifts and follows since the given time: charm by the value of gifts
	 * received, rich by the value of gifts sent, hot by follows received, new by sign-up, newest
	 * first. Every user is ranked; ties go by id.
	 */
	private static JsonObject boards(long since, int pageIndex, String host) {
		Map<Integer, Integer> charm = new HashMap<>(), rich = new HashMap<>(), hot = new HashMap<>();
		for (Rec g : gifts) {
			if (g.time >= since) {
				int price = presents.get(g.present).get("price").getAsInt();
				charm.merge(g.to, price, Integer::sum);
				rich.merge(g.from, price, Integer::sum);
			}
		}
		for (Rec f : follows) {
			if (f.time >= since) {
				hot.merge(f.to, 1, Integer::sum);
			}
		}
		JsonObject boards = new JsonObject();
		boards.add("charm", page(ranked(charm), pageIndex, host));
		boards.add("hot", page(ranked(hot), pageIndex, host));
		List<JsonObject> news = new ArrayList<>(users.values());
		news.sort(Comparator.comparing((JsonObject u) -> -joined.get(idOf(u))));
		boards.add("new", page(news, pageIndex, host));
		boards.add("rich", page(ranked(rich), pageIndex, host));
		return boards;
	}

	private static List<JsonObject> ranked(Map<Integer, Integer> score) {
		List<JsonObject> list = new ArrayList<>(users.values());
		list.sort(Comparator.comparing((JsonObject u) -> -score.getOrDefault(idOf(u), 0))
				.thenComparing(BackendServer::idOf));
		return list;
	}

	/**
	 * The invitation lists: "award" ranks inviters by reward, "count" by people invited, "mine" is
	 * the people this user invited, newest first. "size" is the number this user invited.
	 */
	private static String invites(String kind, int userid, int pageIndex, String host) {
		if (!users.containsKey(userid)) {
			return GSON.toJson("error");
		}
		Map<Integer, Integer> money = new HashMap<>(), count = new HashMap<>();
		List<JsonObject> mine = new ArrayList<>();
		List<Rec> newest = new ArrayList<>(invitations);
		newest.sort(Comparator.comparingLong(r -> -r.time));
		for (Rec r : newest) {
			money.merge(r.from, r.money, Integer::sum);
			count.merge(r.from, 1, Integer::sum);
			if (r.from == userid) {
				mine.add(users.get(r.to));
			}
		}
		List<JsonObject> list = mine;
		if (!kind.equals("mine")) {
			Map<Integer, Integer> score = kind.equals("award") ? money : count;
			list = ranked(score);
			list.removeIf(u -> !count.containsKey(idOf(u)));
		}
		JsonObject reply = new JsonObject();
		reply.add(kind.equals("count") ? "sumdesc" : "persions", page(list, pageIndex, host));
		reply.addProperty("size", mine.size());
		return GSON.toJson(reply);
	}

	/** type 1 friends (both follow), 2 the people followed, 3 the fans; newest follow first. */
	private static String friends(int userid, int type, int pageIndex, String host) {
		if (!users.containsKey(userid)) {
			return GSON.toJson("error");
		}
		if (type < 1 || type > 3) {
			return GSON.toJson("param_error");
		}
		List<Rec> newest = new ArrayList<>(follows);
		newest.sort(Comparator.comparingLong(r -> -r.time));
		List<JsonObject> list = new ArrayList<>();
		for (Rec r : newest) {
			if (type == 3 ? r.to == userid : r.from == userid && (type == 2 || find(follows, r.to, userid) != null)) {
				list.add(users.get(type == 3 ? r.from : r.to));
			}
		}
		return GSON.toJson(page(list, pageIndex, host));
	}

	/**
	 * Adds a follow or a block from source to dest (or finds the one there) and answers its id under
	 * key; the other kind of link from source to dest goes. "fail" for oneself or an unknown user.
	 */
	private static String link(List<Rec> kind, List<Rec> other, String key, int source, int dest) {
		if (source == dest || !users.containsKey(source) || !users.containsKey(dest)) {
			return GSON.toJson("fail");
		}
		Rec r = find(kind, source, dest);
		if (r == null) {
			r = new Rec();
			r.id = ++lastId;
			r.from = source;
			r.to = dest;
			r.time = System.currentTimeMillis();
			kind.add(r);
		}
		other.removeIf(o -> o.from == source && o.to == dest);
		JsonObject reply = new JsonObject();
		reply.addProperty(key, r.id);
		return GSON.toJson(reply);
	}

	/** Records source's report of dest: "fail" for oneself, an unknown user or no reason. */
	private static String report(int source, int dest, String reason) {
		if (source == dest || !users.containsKey(source) || !users.containsKey(dest) || reason == null
				|| reason.trim().isEmpty()) {
			return GSON.toJson("fail");
		}
		Rec r = new Rec();
		r.id = ++lastId;
		r.from = source;
		r.to = dest;
		r.reason = reason;
		r.time = System.currentTimeMillis();
		reports.add(r);
		return GSON.toJson("success");
	}

	/** The reports received so far, oldest first, each as "from>to:reason". */
	public static synchronized List<String> reports() {
		List<String> out = new ArrayList<>();
		for (Rec r : reports) {
			out.add(r.from + ">" + r.to + ":" + r.reason);
		}
		return out;
	}

	private static Rec find(List<Rec> list, int from, int to) {
		for (Rec r : list) {
			if (r.from == from && r.to == to) {
				return r;
			}
		}
		return null;
	}

	/** "index": each kind of gift the user received, newest first; "details": every gift received. */
	private static String received(int userid, String host) {
		if (!users.containsKey(userid)) {
			return GSON.toJson("error");
		}
		List<Rec> newest = new ArrayList<>(gifts);
		newest.sort(Comparator.comparingLong(r -> -r.time));
		JsonArray index = new JsonArray(), details = new JsonArray();
		List<Integer> kinds = new ArrayList<>();
		for (Rec g : newest) {
			if (g.to == userid) {
				JsonObject p = present(presents.get(g.present), host);
				if (!kinds.contains(g.present)) {
					kinds.add(g.present);
					index.add(p);
				}
				JsonObject d = p.deepCopy();
				d.addProperty("from_id", g.from);
				d.addProperty("create_date", date(g.time));
				details.add(d);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("index", index);
		reply.add("details", details);
		return GSON.toJson(reply);
	}

	private static JsonArray page(List<JsonObject> list, int pageIndex, String host) {
		JsonArray out = new JsonArray();
		for (int i = (pageIndex - 1) * PAGE; i >= 0 && i < Math.min(list.size(), pageIndex * PAGE); i++) {
			out.add(profile(list.get(i), null, host));
		}
		return out;
	}

	/**
	 * A user as the app reads it: file names turned into addresses, the sign-up date, the
	 * invitation totals and, for a viewer, the viewer's follow ("isLike") and block ("isBlack"),
	 * and whether the user has blocked the viewer ("myisblack" 1 or 0).
	 */
	private static JsonObject profile(JsonObject u, Integer viewer, String host) {
		JsonObject p = u.deepCopy();
		int id = idOf(u);
		address(p, "photo", host);
		address(p, "voice_ident", host);
		p.addProperty("create_date", date(joined.get(id)));
		int money = 0, sum = 0;
		for (Rec r : invitations) {
			if (r.from == id) {
				money += r.money;
				sum++;
			}
		}
		p.addProperty("invite_money", money);
		p.addProperty("invite_sum", sum);
		p.addProperty("share_url", "https://www.app.example/share/" + id);
		p.addProperty("invite_url", "https://www.app.example/invite/" + u.get("otherkey").getAsString());
		if (viewer != null) {
			Rec like = find(follows, viewer, id), black = find(blocks, viewer, id);
			if (like != null) {
				p.addProperty("isLike", like.id);
			}
			if (black != null) {
				p.addProperty("isBlack", black.id);
			}
			p.addProperty("myisblack", find(blocks, id, viewer) == null ? 0 : 1);
		}
		return p;
	}

	private static JsonObject present(JsonObject p, String host) {
		JsonObject out = p.deepCopy();
		address(out, "present_img", host);
		address(out, "result_img", host);
		return out;
	}

	private static void address(JsonObject o, String key, String host) {
		if (o.has(key)) {
			o.addProperty(key, host + "/files/" + o.get(key).getAsString());
		}
	}

	private static int idOf(JsonObject u) {
		return u.get("id").getAsInt();
	}

	private static int intOf(JsonObject u, String key) {
		JsonElement e = u.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** A file that a record names: a small picture (.png) or a silent clip (.mp3) of its length. */
	private static byte[] file(String name) throws Exception {
		if (files.containsKey(name)) {
			return files.get(name);
		}
		int seconds = -1;
		for (JsonObject u : users.values()) {
			if (u.has("voice_ident") && u.get("voice_ident").getAsString().equals(name)) {
				seconds = intOf(u, "voice_time_length");
			} else if (u.has("photo") && u.get("photo").getAsString().equals(name)) {
				seconds = 0;
			}
		}
		for (JsonObject p : presents.values()) {
			if (name.equals(p.get("present_img").getAsString()) || name.equals(p.get("result_img").getAsString())) {
				seconds = 0;
			}
		}
		byte[] bytes = null;
		if (seconds >= 0 && name.endsWith(".mp3")) {
			// MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz: 417 bytes each, about 38 a second,
			// all zero after the header, so silent.
			int frames = Math.max(1, seconds * 38);
			bytes = new byte[frames * 417];
			for (int i = 0; i < frames; i++) {
				bytes[i * 417] = (byte) 0xFF;
				bytes[i * 417 + 1] = (byte) 0xFB;
				bytes[i * 417 + 2] = (byte) 0x90;
			}
		} else if (seconds >= 0 && name.endsWith(".png")) {
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.5f, 0.9f);
			for (int i = 0; i < 256; i++) {
				image.setRGB(i % 16, i / 16, rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			bytes = out.toByteArray();
		}
		if (bytes != null) {
			files.put(name, bytes);
		}
		return bytes;
	}
}
