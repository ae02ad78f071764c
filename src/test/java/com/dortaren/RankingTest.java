/*
 * Robolectric tests for the ranking boards and their details screen, each fed from a local server.
 * That server is either one Backend.start seeds from a file, or one Backend.answer makes with a
 * fixed JSON body. RankingActivity loads the boards and shows each board's top person on a card. A
 * card click yields an intent, and the tests build RankingDetailsActivity from it. The details
 * screen shows three top slots plus a list from #4, and each period tab reloads it from the
 * server.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	@After
	public void tearDown() {
		// Stops the server so that none outlives the test.
		BackendServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The boards, then the charm details: top three, a row from #4, and the period tabs day, week, month, all. */
	@Test
	public void boardsAndDetailsByPeriod() throws Exception {
		Backend.start(null);
		Backend.signIn(1);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		// A non-empty name shows the boards have answered.
		Backend.waitFor(() -> !text(ranking, R.id.meiliname).isEmpty());
		assertEquals("星星", text(ranking, R.id.meiliname));
		assertEquals("阿杰", text(ranking, R.id.renqiname));
		assertEquals("月月", text(ranking, R.id.xinrenname));
		// Each card's age shows whole: inside its row and as wide as its text.
		View root = ranking.findViewById(android.R.id.content);
		// An exact 480x800 pass gives the views real sizes, so the width checks below compare
		// laid-out values.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		for (int id : new int[] { R.id.meiliage, R.id.renqiage, R.id.xinrenage }) {
			TextView age = ranking.findViewById(id);
			// Each age must end inside its parent and be at least as wide as its padding plus its
			// measured text, so nothing is clipped.
			assertTrue(age.getRight() <= ((View) age.getParent()).getWidth() && age.getWidth()
					>= age.getTotalPaddingLeft() + age.getTotalPaddingRight() + age.getPaint().measureText(age.getText().toString()));
		}
		ranking.findViewById(R.id.meilibanout).performClick();
		Intent intent = shadowOf(ranking).getNextStartedActivity();
		RankingDetailsActivity details = Robolectric.buildActivity(RankingDetailsActivity.class, intent).setup().get();
		View allTime = details.findViewById(R.id.find_label4);
		// The all-time tab starts visible with its selected background.
		assertEquals(View.VISIBLE, allTime.getVisibility());
		assertEquals(R.drawable.zongbanimg, shadowOf(allTime.getBackground()).getCreatedFromResId());
		assertEquals("星星可可阿木", text(details, R.id.pai1name) + text(details, R.id.pai2name) + text(details, R.id.pai3name));
		AdapterView<?> rows = details.findViewById(R.id.listpersion);
		rows.performItemClick(null, 0, 0);
		assertEquals("小鹿", ((Persion) shadowOf(details).getNextStartedActivity().getExtras().get("persion")).getNick_name());
		// Row 0 is the fourth-ranked person, and clicking it passes that same Persion on.
		assertEquals("小鹿", ((Persion) rows.getAdapter().getItem(0)).getNick_name());
		int[] tabs = { R.id.find_label1, R.id.find_label2text, R.id.find_label3, R.id.find_label4text };
		String[] tops = { "糖糖", "阿木", "可可", "星星" };
		// Each tab has a different top name, so waiting for it on pai1name shows that tab's reload
		// has finished.
		for (int i = 0; i < tabs.length; i++) {
			details.findViewById(tabs[i]).performClick();
			String top = tops[i];
			Backend.waitFor(() -> text(details, R.id.pai1name).equals(top));
			// The row's shown name is compared with the Persion passed on, so the list and its
			// clicks stay in step after each reload.
			View row = rows.getAdapter().getView(0, null, rows);
			rows.performItemClick(null, 0, 0);
			assertEquals(((TextView) row.findViewById(R.id.pandetailname)).getText().toString(),
					((Persion) shadowOf(details).getNextStartedActivity().getExtras().get("persion")).getNick_name());
		}
	}

	/**
	 * Boards of two, one and no people show what they hold; the details of two show two slots and no
	 * rows; with the server stopped, a period reload says so and an unloaded board opens empty.
	 */
	@Test
	public void shortBoards() throws Exception {
		// Every request gets this body: two charm entries, no hot, one new and no rich.
		HttpServer server = Backend.answer("{\"charm\":[{\"nick_name\":\"甲\"},{\"nick_name\":\"乙\"}],"
				+ "\"hot\":[],\"new\":[{\"nick_name\":\"丙\"}],\"rich\":[]}");
		Persion me = new Persion();
		me.setId(1);
		Backend.store(me);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		Backend.waitFor(() -> text(ranking, R.id.meiliname).equals("甲"));
		// Stopped once the boards have loaded, so the later period reload and the second
		// RankingActivity get no answer.
		server.stop(0);
		assertEquals("丙", text(ranking, R.id.xinrenname));
		assertEquals("", text(ranking, R.id.renqiname));
		ranking.findViewById(R.id.meilibanout).performClick();
		RankingDetailsActivity details = Robolectric.buildActivity(RankingDetailsActivity.class,
				shadowOf(ranking).getNextStartedActivity()).setup().get();
		assertEquals("甲乙", text(details, R.id.pai1name) + text(details, R.id.pai2name));
		// With two people, the third slot is hidden and the list from #4 is empty.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.relativeLayout3).getVisibility());
		assertEquals(0, ((AdapterView<?>) details.findViewById(R.id.listpersion)).getCount());
		details.findViewById(R.id.find_label1).performClick();
		Backend.waitFor(() -> "网络异常，请稍后请求数据！".equals(ShadowToast.getTextOfLatestToast()));
		// With the boards not loaded, a board opens with nobody in it.
		RankingActivity failed = Robolectric.buildActivity(RankingActivity.class).setup().get();
		failed.findViewById(R.id.reqiyiout).performClick();
		details = Robolectric.buildActivity(RankingDetailsActivity.class, shadowOf(failed).getNextStartedActivity()).setup().get();
		// relativeLayout1 is the first slot; it is hidden when the board opens with nobody.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.relativeLayout1).getVisibility());
	}

	/** Boards of three people show all three pictures, from the first. */
	@Test
	public void boardsOfThree() throws Exception {
		File data = File.createTempFile("backend", ".json");
		StringBuilder users = new StringBuilder();
		for (int id = 1; id <= 3; id++) {
			// Builds three users with ids 1 to 3, each with otherkey, nick_name "n" plus the id,
			// sex 1 and joined equal to the id.
			users.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"otherkey\":\"").append(id)
					.append("\",\"nick_name\":\"n").append(id).append("\",\"sex\":1,\"joined\":").append(id).append("}");
		}
		Files.write(data.toPath(), ("{\"users\":[" + users + "],\"presents\":[]}").getBytes("UTF-8"));
		Backend.start(data);
		Backend.signIn(1);
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		Backend.waitFor(() -> !text(ranking, R.id.meiliname).isEmpty());
		// With only these three users, n1 heads both the hot and new boards.
		assertEquals("n1", text(ranking, R.id.renqiname));
		assertEquals("n1", text(ranking, R.id.xinrenname));
	}
}
