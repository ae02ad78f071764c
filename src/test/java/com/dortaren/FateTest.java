package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FateTest {
	@After
	public void tearDown() {
		BackendServer.stop();
	}

	@Test
	public void matchOpensTheCardWhichStepsOnAndThenShowsANewBatch() throws Exception {
		Backend.start(null);
		Backend.signIn(1);
		FateActivity fate = Robolectric.buildActivity(FateActivity.class).setup().get();
		fate.findViewById(R.id.onekkeybtn).performClick();
		Intent[] next = new Intent[1];
		// A one-slot array, because the lambda may only capture effectively final locals; it holds
		// the Intent once the activity starts the card.
		Backend.waitFor(() -> (next[0] = shadowOf(fate).getNextStartedActivity()) != null);
		ActivityController<FateDetilActivity> controller = Robolectric.buildActivity(FateDetilActivity.class, next[0]).setup();
		FateDetilActivity card = controller.get();
		TextView name = card.findViewById(R.id.yaunfennickname);
		assertEquals("小鹿", name.getText().toString());
		assertEquals("150贝壳/分钟", ((TextView) card.findViewById(R.id.yuanfenmoeny)).getText().toString());
		View change = card.findViewById(R.id.changeimg);
		change.performClick();
		assertEquals("糖糖", name.getText().toString());
		change.performClick();
		assertEquals("阿木", name.getText().toString());
		change.performClick();
		// This step changes the name only after a back-end reply, so the test waits instead of
		// asserting at once; the next click then shows its name at once.
		Backend.waitFor(() -> name.getText().toString().equals("星星"));
		change.performClick();
		assertEquals("月月", name.getText().toString());
		// The extra keeps the batch that the card opened with, so the card is made again from it.
		FateDetilActivity again = controller.recreate().get();
		assertEquals("小鹿", ((TextView) again.findViewById(R.id.yaunfennickname)).getText().toString());
	}

	/** A reply that is not JSON leaves the card as it is. */
	@Test
	public void aReplyThatIsNotJsonLeavesTheCard() throws Exception {
		HttpServer server = Backend.answer("<html>busy</html>");
		Persion p = new Persion();
		p.setNick_name("一");
		ArrayList<Persion> one = new ArrayList<>();
		one.add(p);
		FateDetilActivity card = Robolectric.buildActivity(FateDetilActivity.class, new Intent().putExtra("persionlist", one)).setup().get();
		// Counts the served requests before the click, so the wait below ends once the click's own
		// request has been answered.
		int asked = Backend.asked.get();
		card.findViewById(R.id.changeimg).performClick();
		Backend.waitFor(() -> Backend.asked.get() > asked);
		// The server counts a request before the app handles its reply, so a short sleep and a
		// looper run give the card time to apply or ignore it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop(0);
		assertEquals("一", ((TextView) card.findViewById(R.id.yaunfennickname)).getText().toString());
	}

	/** The badge changes every five levels and the digit counts down within them; 0 and 26 up change neither digit. */
	@Test
	public void levelBadgeAndDigit() {
		ArrayList<Persion> people = new ArrayList<>();
		for (int level : new int[] { 5, 6, 12, 20, 25, 26, 0 }) {
			Persion p = new Persion();
			p.setLevel(level);
			people.add(p);
		}
		Intent intent = new Intent().putExtra("persionlist", people);
		FateDetilActivity card = Robolectric.buildActivity(FateDetilActivity.class, intent).setup().get();
		String[] badges = { "qintong1", "baiying5", "huanjin4", "zhuamshi1", "dashi1", "dashi1", "qintong1" };
		int[] ids = { R.drawable.qintong, R.drawable.baiying, R.drawable.huanjin, R.drawable.zhuamshi, R.drawable.dashi };
		String[] names = { "qintong", "baiying", "huanjin", "zhuamshi", "dashi" };
		for (int i = 0; i < badges.length; i++) {
			// The card opens on the first person and each click moves on by one, so person i is
			// shown after i clicks.
			if (i > 0) {
				card.findViewById(R.id.changeimg).performClick();
			}
			String digit = ((TextView) card.findViewById(R.id.dengjitext)).getText().toString();
			// The resource id the badge background was made from; the loop below maps it to its
			// name, leaving an empty name when none matches.
			int badge = shadowOf(card.findViewById(R.id.dengjiimg).getBackground()).getCreatedFromResId();
			String shown = "";
			for (int k = 0; k < ids.length; k++) {
				shown = ids[k] == badge ? names[k] : shown;
			}
			// Level 12 gives huanjin plus 4: levels 11 to 15 share that badge and the digit counts
			// 5, 4, 3, 2, 1 from 11, as 6 gives baiying5 and 20 gives zhuamshi1.
			assertEquals("level " + people.get(i).getLevel(), badges[i], shown + digit);
		}
	}

	/** Nobody free: the 404 reply's message is shown and no card opens. */
	@Test
	public void nobodyFree() throws Exception {
		File data = File.createTempFile("backend", ".json");
		// The only user is user 1, who signs in, and there are no presents, so there is nobody
		// else to match.
		Files.write(data.toPath(), ("{\"users\":[{\"id\":1,\"otherkey\":\"1\",\"nick_name\":\"一\",\"sex\":1,"
				+ "\"imstate\":2,\"joined\":1}],\"presents\":[]}").getBytes("UTF-8"));
		Backend.start(data);
		Backend.signIn(1);
		FateActivity fate = Robolectric.buildActivity(FateActivity.class).setup().get();
		fate.findViewById(R.id.onekkeybtn).performClick();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("暂时没有空闲的人，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fate).getNextStartedActivity());
	}
}
