package com.dortaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.dortaren.util.rule.DbUtil;
import com.dortaren.util.rule.ManageDataBase;
import com.dortaren.util.think.JsonUtil;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test help: the back-end stand-in on a free port with the app pointed at it, signing in, waiting. */
public final class Backend {
	/** Starts the stand-in (on data, or its own seed when null) and points the app at it. */
	public static void start(File data) throws Exception {
		int port = data == null ? BackendServer.start(0) : BackendServer.start(0, data);
		System.setProperty(Person_Service.SERVER, "http://127.0.0.1:" + port);
	}

	/** The requests that the server of answer() has served. */
	public static final AtomicInteger asked = new AtomicInteger();

	/** Points the app at a server that answers every request with body; stop it after. */
	public static HttpServer answer(String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			byte[] bytes = body.getBytes("UTF-8");
			x.sendResponseHeaders(200, bytes.length);
			x.getResponseBody().write(bytes);
			x.close();
			asked.incrementAndGet();
		});
		server.start();
		System.setProperty(Person_Service.SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Signs in as the missing login would: the user's record from the back end as the local row. */
	public static Persion signIn(int id) {
		return store(JsonUtil.JsonToObj(Person_Service.loginupdage(id), Persion.class));
	}

	public static Persion store(Persion p) {
		DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
		ManageDataBase.Delete(db, Persion.class, null);
		ManageDataBase.Insert(db, Persion.class, p);
		db.close();
		return p;
	}

	/** Runs the main looper until done holds (the replies come from worker threads), at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lays the list out and returns its row i. */
	public static View row(AbsListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}
}
