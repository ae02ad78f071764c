/*
 * Tests for the launcher MainActivity. They check that every screen's label reads as a title, and
 * that each button opens its screen, with the three FollowActivity entries carrying types 1, 2 and
 * 3 in turn. The star and notice entries first query the back end and pass its data on; when there
 * is no notice, a toast is shown instead. The low-balance dialog leads to recharge. tearDown stops
 * the back end, and only the tests that need it start it.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.dortaren.activity.FollowActivity;
import com.dortaren.activity.GraderewardActivity;
import com.dortaren.activity.MainActivity;
import com.dortaren.activity.UserChargeActivity;
import com.dortaren.activity.UserRechargeActivity;
import com.dortaren.activity.UserWithdrawalAccountActivity;
import com.dortaren.activity.UserWithdrawalOkActivity;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Interest;
import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.dortaren.util.think.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Taps the launcher's entry and returns the screen it opens, once the back end has answered. */
	private static Intent tap(int entry) throws Exception {
		// A fresh launcher on each call means the started-activity queue holds only this tap's
		// intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		// Either outcome ends the wait. The toast covers entries that start nothing, and in that
		// case getNextStartedActivity returns null.
		Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void everyScreenHasItsOwnTitle() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Every activity declared in the manifest must have a label without "Activity". info.name
		// identifies the one that fails.
		for (ActivityInfo info : pm.getPackageInfo("com.dortaren", PackageManager.GET_ACTIVITIES).activities) {
			assertFalse(info.name, info.loadLabel(pm).toString().contains("Activity"));
		}
		assertEquals("蜗伴", Robolectric.buildActivity(MainActivity.class).setup().get().getTitle());
		assertEquals("排行榜", Robolectric.buildActivity(RankingActivity.class).setup().get().getTitle());
	}

	@Test
	public void topicsEntryOpensTheTwelveTopics() throws Exception {
		// The topics entry needs no back end. The grid holds twelve topics, and position 11 is the
		// last one.
		InterestActivity a = Robolectric.buildActivity(InterestActivity.class, tap(R.id.maininterest)).setup().get();
		GridView grid = a.findViewById(R.id.hot_interest);
		assertEquals(12, grid.getCount());
		assertEquals("治愈失恋", ((Interest) grid.getItemAtPosition(11)).getName());
	}

	@Test
	public void starEntryOpensTheHotBoard() throws Exception {
		// The hot board is compared with the back end's own bandan reply. The "hot" array and the
		// people passed on must have the same size and the same ids in the same order.
		Backend.start(null);
		Intent next = tap(R.id.mainstar);
		// Type 1 in the extras tells the next screen to show the star board.
		assertEquals(1, next.getExtras().getInt("type"));
		JsonArray hot = JsonUtil.JsonToObj(Person_Service.bandan(), JsonObject.class).getAsJsonArray("hot");
		ArrayList<Persion> people = (ArrayList<Persion>) next.getExtras().get("spersonlist");
		assertEquals(hot.size(), people.size());
		for (int i = 0; i < hot.size(); i++) {
			assertEquals(hot.get(i).getAsJsonObject().get("id").getAsInt(), (int) people.get(i).getId());
		}
		// The opened screen must list as many rows as the hot array has entries.
		SubjeviectActivity a = Robolectric.buildActivity(SubjeviectActivity.class, next).setup().get();
		assertEquals(hot.size(), ((ListView) a.findViewById(R.id.homelist)).getCount());
	}

	@Test
	public void noticeEntryOpensTheCurrentNoticeOrSaysThereIsNone() throws Exception {
		Backend.start(null);
		HomeAdverActivity a = Robolectric.buildActivity(HomeAdverActivity.class, tap(R.id.mainnotice)).setup().get();
		// The notice is loaded as HTML data into the WebView, not as a URL, so the test reads
		// getLastLoadDataWithBaseURL.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.advert_web)).getLastLoadDataWithBaseURL().data
				.contains("系统维护"));
		// The seed is read from a path relative to the working directory. Its "notices" member is
		// removed, and the back end is restarted on a temporary copy.
		File seed = new File("stubs/com/dortaren/server/backend.json");
		JsonObject data = JsonUtil.JsonToObj(Files.readString(seed.toPath()), JsonObject.class);
		data.remove("notices");
		File none = File.createTempFile("backend", ".json");
		Files.writeString(none.toPath(), data.toString());
		Backend.start(none);
		// Without notices no screen starts, and only the toast is left.
		assertNull(tap(R.id.mainnotice));
		assertEquals("暂无公告", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity keeps a static reference to the live instance. The low-balance test calls
		// through that reference.
		assertSame(main, MainActivity.mainactivity);
		// Each row gives the button id, the expected target class and the expected button label.
		Object[][] entries = { { R.id.mainfate, FateActivity.class, "一键匹配" },
				{ R.id.mainranking, RankingActivity.class, "排行榜" },
				{ R.id.mainshare, ShareMoneynActivity.class, "分享赚钱" },
				{ R.id.mainfriends, FollowActivity.class, "好友" },
				{ R.id.mainfollowing, FollowActivity.class, "关注" },
				{ R.id.mainfans, FollowActivity.class, "粉丝" },
				{ R.id.mainprices, UserChargeActivity.class, "收费设置" },
				{ R.id.mainwithdrawal, UserWithdrawalAccountActivity.class, "提现账户" },
				{ R.id.maingrade, GraderewardActivity.class, "等级奖励" },
				{ R.id.mainyonghu, YonghuActivity.class, "用户协议" },
				{ R.id.mainbozhu, BozhuActivity.class, "示例协议" },
				{ R.id.mainwithdrawalok, UserWithdrawalOkActivity.class, "提现详情" } };
		// FollowActivity rows appear in table order as friends, following and fans. The counter
		// expects their type extras to be 1, 2 and 3.
		int followType = 1;
		for (Object[] e : entries) {
			Button b = main.findViewById((Integer) e[0]);
			assertEquals(e[2], b.getText().toString());
			b.performClick();
			// These entries start their screens directly, so no waiting is needed.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			if (e[1] == FollowActivity.class) {
				assertEquals(followType++, next.getExtras().getInt("type"));
			}
		}
	}

	@Test
	public void lowBalancePromptOpensRecharge() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.mainactivity.Tankuang(4);
		// Tankuang shows an AlertDialog, and the test takes it as the latest dialog.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's posted work before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserRechargeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
