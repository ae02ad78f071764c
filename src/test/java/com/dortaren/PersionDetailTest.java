/*
 * Exercises PersionDetailActivity against a server that Backend starts before each test and
 * BackendServer stops after it. Profiles are fetched as JSON with Person_Service.loginupdage,
 * parsed into Persion, and put into the intent together with the "spersonlist" rows and type 1.
 * open waits until the id header and the two gift fields, read by reflection, are filled. Each
 * test then clicks views and reads the results from Robolectric shadows: the latest toast, the
 * latest popup window and the next started activity. It also reads the public fields of the
 * RongIM, RongIMClient and UMShareAPI instances. Tests that need other data or another user call
 * start or signIn again before opening.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.activity.MainActivity;
import com.dortaren.activity.ReportActivity;
import com.dortaren.activity.UserRechargeActivity;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.entity.Present;
import com.dortaren.server.BackendServer;
import com.dortaren.util.rule.SDcardTools;
import com.dortaren.util.rule.SharedPreferencesUtil;
import com.dortaren.util.think.JsonUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.rong.calllib.SingleCallActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/** The profile screen's jobs, opened as the lists open it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersionDetailTest {
	@Before
	public void setUp() throws Exception {
		Backend.start(null);
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	static Persion person(int id) {
		// The intent carries the record as the server holds it, not a hand-built Persion.
		return JsonUtil.JsonToObj(Person_Service.loginupdage(id), Persion.class);
	}

	/** Signs in as me and opens the profile of id as the lists do (type 1 with the list), loaded. */
	static PersionDetailActivity open(int me, int id, int... list) throws Exception {
		// Signing in comes before the fetches, so the screen starts with me as the current user.
		Backend.signIn(me);
		ArrayList<Persion> people = new ArrayList<>();
		// Each id in list becomes one row of "spersonlist", in order; "next" walks these rows. For
		// example, list 2,3 opened at 2 leads to 3.
		for (int i : list) {
			people.add(person(i));
		}
		return open(new Intent(RuntimeEnvironment.getApplication(), PersionDetailActivity.class)
				.putExtra("persion", person(id)).putExtra("spersonlist", people).putExtra("type", 1));
	}

	/** Starts the screen and waits for its three loads: the profile, its gifts and the catalogue. */
	static PersionDetailActivity open(Intent intent) throws Exception {
		PersionDetailActivity a = Robolectric.buildActivity(PersionDetailActivity.class, intent).setup().get();
		// The loads finish separately. pidtext gains its "ID" prefix when the profile arrives, and
		// each gift field stays null until its answer has been parsed.
		Backend.waitFor(() -> text(a, R.id.pidtext).startsWith("ID") && loaded(a, "getpresentlist")
				&& loaded(a, "presentlist"));
		return a;
	}

	static boolean loaded(PersionDetailActivity a, String list) {
		try {
			// The fields are private and are read by name. A wrong name becomes an AssertionError,
			// so the test fails instead of throwing a checked exception.
			Field f = PersionDetailActivity.class.getDeclaredField(list);
			f.setAccessible(true);
			return f.get(a) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		TextView t = v.findViewById(id);
		// Returns an empty string when v has no such view, so a missing label compares unequal
		// instead of throwing.
		return t == null ? "" : t.getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static View popup() {
		// Only the most recent popup is returned, so calling this right after a click reads the
		// window that the click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started() {
		// getNextStartedActivity consumes the intent it returns, so a second call with no new
		// start gives null, which several tests assert.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void profileShowsTheServersRecordAndItsGifts() throws Exception {
		// Signed in as 1, opening profile 2 from the rows 2 and 3.
		PersionDetailActivity a = open(1, 2, 2, 3);
		assertEquals("ID100002", text(a, R.id.pidtext));
		assertEquals("22", text(a, R.id.page));
		assertEquals("150贝壳/分钟", text(a, R.id.vtimemoney));
		assertEquals("60贝壳/分钟", text(a, R.id.atimemoney));
		assertEquals("4", text(a, R.id.leveltext));
		assertEquals("双鱼座", text(a, R.id.startext));
		assertEquals("已关注", text(a, R.id.guanzhuimg));
		assertEquals("甜美声优", text(a, R.id.nengli2));
		// The expected visibilities imply two abilities and two gift kinds on record 2, so the
		// third slot of each is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.nengli3).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.preimg2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.preimg3).getVisibility());
		click(a, R.id.giftout);
		Intent gifts = started();
		assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
		// The gift list reaches GiftActivity as a serializable extra; index 1 is the second gift
		// kind.
		List<Present> list = (List<Present>) gifts.getSerializableExtra("presentlist");
		assertEquals("钻戒", list.get(1).getPresent_name());
	}

	@Test
	public void moreThanFiveKindsOfGiftShowTheFirstFive() throws Exception {
		// Reads the server seed and inserts six gift records from user 1 to user 8 at the front of
		// its gifts array. It then starts a server on that copy.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/com/dortaren/server/backend.json")), "UTF-8");
		StringBuilder gifts = new StringBuilder();
		// Present ids 1 to 6, one record each, giving six kinds against five picture slots.
		for (int i = 1; i <= 6; i++) {
			gifts.append("{\"from\": 1, \"to\": 8, \"present\": ").append(i).append(", \"days\": 1}, ");
		}
		File data = File.createTempFile("backend", ".json");
		// The original entries stay after the new ones, joined by the trailing comma and space.
		// The JSON therefore stays valid only while the seed's gifts array is non-empty.
		Files.write(data.toPath(), seed.replace("\"gifts\": [", "\"gifts\": [" + gifts).getBytes("UTF-8"));
		Backend.start(data);
		ImageView fifth = open(1, 8, 8).findViewById(R.id.preimg5);
		// Only the fifth slot is checked; it gets a drawable once five or more kinds are loaded.
		Backend.waitFor(() -> fifth.getDrawable() != null);
	}

	@Test
	public void levelDigitCountsDownInItsBandAndAnEmptyStripSaysSo() throws Exception {
		// User 2 opens profile 7 from the rows 7 and 5.
		PersionDetailActivity a = open(2, 7, 7, 5);
		assertEquals("5", text(a, R.id.leveltext));
		assertEquals(View.GONE, a.findViewById(R.id.nengli2).getVisibility());
		// Profile 7 has no gifts, so the strip button refuses with a toast instead of starting
		// GiftActivity.
		click(a, R.id.giftout);
		assertEquals("他还没有赠送的礼物了！", toast());
		// A second open, of profile 5 from the same rows, shows a different level digit.
		assertEquals("2", text(open(2, 5, 7, 5), R.id.leveltext));
	}

	@Test
	public void followThenUnfollow() throws Exception {
		// User 1 does not follow profile 4 at first. Each click flips the label once the server
		// confirms, and the server record is read again to check isLike.
		PersionDetailActivity a = open(1, 4, 4);
		assertEquals("关注", text(a, R.id.guanzhuimg));
		click(a, R.id.guanzhuimg);
		Backend.waitFor(() -> text(a, R.id.guanzhuimg).equals("已关注"));
		assertEquals("已成功关注", text(popup(), R.id.attentionts));
		assertNotNull(person4SeenBy1().getIsLike());
		click(a, R.id.guanzhuimg);
		Backend.waitFor(() -> text(a, R.id.guanzhuimg).equals("关注"));
		assertEquals("已取消关注", text(popup(), R.id.attentionts));
		assertNull(person4SeenBy1().getIsLike());
	}

	/**
	 * Asks for user 4 as seen by user 1, so the follow and block fields in the answer are relative
	 * to user 1.
	 */
	static Persion person4SeenBy1() {
		return JsonUtil.JsonToObj(Person_Service.loaduserinfo(1, 4), Persion.class);
	}

	@Test
	public void blockAfterThePromptRefusesChatAndCallsThenUnblockAndReport() throws Exception {
		PersionDetailActivity a = open(1, 4, 4);
		// removedConversations collects target ids; the size taken here marks where this test's
		// entries begin.
		List<String> removed = RongIMClient.getInstance().removedConversations;
		int before = removed.size();
		click(a, R.id.headright);
		assertEquals("拉黑", text(popup(), R.id.blacktxtaa));
		popup().findViewById(R.id.featuresblacklin).performClick();
		// Blocking needs the dialog's confirm; the unblock below takes effect without a confirm
		// step.
		popup().findViewById(R.id.btn_dialog_confirm).performClick();
		Backend.waitFor(() -> text(popup(), R.id.attentionts).equals("已成功拉黑"));
		assertNotNull(person4SeenBy1().getIsBlack());
		click(a, R.id.chatbtn);
		assertEquals("您已拉黑对方，不能进行此操作", toast());
		click(a, R.id.viocebtn);
		assertEquals("您已拉黑对方，不能进行此操作", toast());
		// Exactly two removals, both with target "4", are recorded from here on.
		assertEquals(List.of("4", "4"), removed.subList(before, removed.size()));
		click(a, R.id.headright);
		assertEquals("取消拉黑", text(popup(), R.id.blacktxtaa));
		popup().findViewById(R.id.featuresblacklin).performClick();
		Backend.waitFor(() -> text(popup(), R.id.attentionts).equals("已取消拉黑"));
		assertNull(person4SeenBy1().getIsBlack());
		// After unblocking, the stored "lblack" is 0; reading the default -1 would mean the key
		// was never written.
		assertEquals(0, SharedPreferencesUtil.getInt(a, "lblack", -1));
		click(a, R.id.headright);
		popup().findViewById(R.id.featuresreportlin).performClick();
		Intent report = started();
		// The report screen receives the other user's id as the "otherid" int extra.
		assertEquals(4, report.getIntExtra("otherid", 0));
		Activity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
		assertEquals("举报", text(screen, R.id.headercontent));
	}

	@Test
	public void withoutTheServerOrAListGiftsPickerAndNextAreRefused() throws Exception {
		// Sign-in and the profile fetch need the server, so both happen before it stops; the
		// screen then starts with no rows and no loaded gifts.
		Backend.signIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersionDetailActivity.class)
				.putExtra("persion", person(2)).putExtra("type", 1);
		BackendServer.stop();
		PersionDetailActivity a = Robolectric.buildActivity(PersionDetailActivity.class, intent).setup().get();
		// With no gift list loaded, the strip button refuses with the same toast as an empty list.
		click(a, R.id.giftout);
		assertEquals("他还没有赠送的礼物了！", toast());
		click(a, R.id.giftbtn);
		assertEquals("网络连接失败，请检查您的网络连接", toast());
		// Without a "spersonlist" extra, "next" behaves as at the end of the list.
		click(a, R.id.nextone);
		assertEquals("已经到最后了", toast());
	}

	@Test
	public void anAccountWithoutAStateMayCallAndOpenTheGiftPicker() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		// A null use_state must not refuse calls or the gift picker; the refusals in the
		// disabled-account test come from a set state.
		a.b_person.setUse_state(null);
		click(a, R.id.viocebtn);
		assertNotNull(started());
		click(a, R.id.videobtn);
		assertNotNull(started());
		click(a, R.id.giftbtn);
		// The picker shows user 1's balance.
		assertEquals("1000", text(popup(), R.id.ptoken));
	}

	@Test
	public void aGiftWhosePictureFailsToDownloadIsNotSent() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		click(a, R.id.giftbtn);
		GridView page = page(popup(), 0);
		// Stopped after the picker is built: the catalogue is already loaded, but the picture
		// download fails.
		BackendServer.stop();
		File none = new File("none");
		// A marker value: the wait ends once the send path replaces photofile, and a failed
		// download must leave it null.
		a.photofile = none;
		page.performItemClick(null, 0, 0);
		Backend.waitFor(() -> a.photofile != none);
		assertNull(a.photofile);
	}

	@Test
	public void blockClearsTheFollowLabel() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		assertEquals("已关注", text(a, R.id.guanzhuimg));
		click(a, R.id.headright);
		popup().findViewById(R.id.featuresblacklin).performClick();
		popup().findViewById(R.id.btn_dialog_confirm).performClick();
		Backend.waitFor(() -> text(popup(), R.id.attentionts).equals("已成功拉黑"));
		assertEquals("关注", text(a, R.id.guanzhuimg));
	}

	@Test
	public void blockedByTheOtherSideRefusesChatAndCalls() throws Exception {
		// User 2 blocks user 1 on the server before the profile loads, so all three contact
		// buttons refuse.
		Person_Service.featuresblack(2, 1);
		PersionDetailActivity a = open(1, 2, 2);
		for (int button : new int[] { R.id.chatbtn, R.id.viocebtn, R.id.videobtn }) {
			click(a, button);
			assertEquals("您被对方拉黑，不能进行此操作", toast());
		}
	}

	@Test
	public void shareThePanelToAPlatformAndCopyTheShareUrl() throws Exception {
		PersionDetailActivity a = open(1, 4, 4);
		click(a, R.id.headright);
		popup().findViewById(R.id.fenxiangout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sharefriendout).getVisibility());
		click(a, R.id.qqimg);
		// The fields of the object returned by UMShareAPI.get are read back to see the platform,
		// link and thumbnail of the share.
		UMShareAPI share = UMShareAPI.get(a);
		assertEquals(SHARE_MEDIA.QQ, share.platform);
		assertEquals("https://www.app.example/invite/100001", share.web.url);
		assertEquals(R.drawable.sisterlog, share.web.thumb.resId);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// erweiimg copies a link to the clipboard instead of sharing it.
		click(a, R.id.erweiimg);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://www.app.example/share/4", cm.getText().toString());
		click(a, R.id.quxiaoout);
		assertEquals(View.GONE, a.findViewById(R.id.sharefriendout).getVisibility());
	}

	@Test
	public void chatOpensThePrivateChatWithBothUsersKnown() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		RongIM im = RongIM.getInstance();
		// Cleared first, so the assertion shows that this click set the target.
		im.chatTargetId = null;
		click(a, R.id.chatbtn);
		assertEquals("2", im.chatTargetId);
		assertEquals("小鹿/1", im.chatTitle);
		// The signed-in user's info is also registered, under id "1", so both sides of the chat
		// have a name.
		assertEquals("阿杰", im.userInfos.get("1").name);
	}

	@Test
	public void voiceAndVideoCallsOpenTheCallScreenOneAtATime() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		click(a, R.id.viocebtn);
		Intent voice = started();
		// The voice intent is resolved through the package manager, which must map it to the call
		// screen.
		assertEquals(SingleCallActivity.class.getName(), a.getPackageManager().resolveActivity(voice, 0).activityInfo.name);
		ActivityController<SingleCallActivity> call = Robolectric.buildActivity(SingleCallActivity.class, voice).setup();
		View shown = ((ViewGroup) call.get().findViewById(android.R.id.content)).getChildAt(0);
		// The call screen's single text view joins the name, call kind and direction with
		// newlines.
		assertEquals("小鹿\n语音通话\n呼出", ((TextView) shown).getText().toString());
		click(a, R.id.videobtn);
		// A second call while the first call screen is alive is refused with the library's
		// start-fail string and starts nothing.
		assertEquals(a.getString(R.string.rc_voip_call_start_fail), toast());
		assertNull(started());
		// Destroying the call screen lets the next call start.
		call.destroy();
		click(a, R.id.videobtn);
		Intent video = started();
		assertEquals("io.rong.intent.action.voip.SINGLEVIDEO", video.getAction());
		assertEquals("2", video.getStringExtra("targetId"));
		// The video intent is an action intent limited to this app's package, and it carries the
		// callee id as a string.
		assertEquals(a.getPackageName(), video.getPackage());
	}

	@Test
	public void ownProfileAndABalanceEqualToThePriceAreRefused() throws Exception {
		PersionDetailActivity own = open(1, 1, 1);
		assertEquals(View.GONE, own.findViewById(R.id.bottomout).getVisibility());
		click(own, R.id.guanzhuimg);
		assertEquals("您对自己进行操作！", toast());
		click(own, R.id.headright);
		assertEquals("您不能操作自身！", toast());
		click(own, R.id.giftbtn);
		assertEquals("您不能给自己送礼！", toast());

		Robolectric.buildActivity(MainActivity.class).setup();
		// With the balance equal to the price, the call is refused, so the check needs more than
		// the price.
		PersionDetailActivity a = open(3, 4, 4); // balance 50, voice price 50
		click(a, R.id.viocebtn);
		assertEquals("您的金币不足，请充值后发送吧！", toast());
		assertNull(started());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button click queued before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserRechargeActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void disabledAccountCallsTurnedOffAndNoNetworkAreRefused() throws Exception {
		// User 7 is disabled. Profile 5 then has voice calls turned off, and profile 4 has video
		// turned off.
		PersionDetailActivity a = open(7, 2, 2);
		click(a, R.id.chatbtn);
		assertEquals("您的账户被禁用，不能进行此操作", toast());
		click(a, R.id.giftbtn);
		assertEquals("您的账户被禁用，不能进行此操作", toast());
		a = open(1, 5, 5);
		click(a, R.id.viocebtn);
		assertEquals("对方未开启语音聊天", toast());
		a = open(1, 4, 4);
		click(a, R.id.videobtn);
		assertEquals("对方未开启视频聊天", toast());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the voice call fails with the library's network-error string and
		// starts nothing, and a gift send is refused too.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.viocebtn);
		assertEquals(a.getString(R.string.rc_voip_call_network_error), toast());
		assertNull(started());
		click(a, R.id.giftbtn);
		page(popup(), 0).performItemClick(null, 0, 0);
		// showedToast looks at every toast shown, since another toast, such as the gift name, can
		// follow the refusal.
		assertTrue(ShadowToast.showedToast("当前网络已断开，请网络连接后再送礼物吧。"));
	}

	@Test
	public void giftPickerSendsThePictureAsAnImageMessage() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		click(a, R.id.giftbtn);
		View picker = popup();
		assertEquals("1000", text(picker, R.id.ptoken));
		// One dot per catalogue page, so two pages; the first page holds eight gifts.
		assertEquals(2, ((ViewGroup) picker.findViewById(R.id.ll_dot)).getChildCount());
		GridView page = page(picker, 0);
		assertEquals(8, page.getAdapter().getCount());
		int before = RongIMClient.getInstance().sent.size();
		page.performItemClick(null, 0, 0);
		// The message goes out only after the picture has downloaded, so the wait is on the sent
		// list growing.
		Backend.waitFor(() -> RongIMClient.getInstance().sent.size() > before);
		Message sent = RongIMClient.getInstance().sent.get(before);
		assertEquals("2", sent.targetId);
		ImageMessage image = (ImageMessage) sent.content;
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// A bounds-only decode reads the thumbnail's size without loading its pixels; its longer
		// side must be 160.
		BitmapFactory.decodeFile(image.thumUri.getPath(), size);
		assertEquals(160, Math.max(size.outWidth, size.outHeight));
		assertTrue(new File(image.localUri.getPath()).length() > 0);
	}

	@Test
	public void giftsArePricedByTheirOwnPageAndANewPickerStartsOnTheFirst() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		click(a, R.id.giftbtn);
		View picker = popup();
		((ViewPager) picker.findViewById(R.id.viewpager)).setCurrentItem(1);
		page(picker, 1).performItemClick(null, 0, 0);
		assertEquals("游艇", toast());
		assertTrue(ShadowToast.showedToast("您的金币值不够，请充值或者选其他的礼物吧。"));
		int before = RongIMClient.getInstance().sent.size();
		// Reopening the picker starts on page 0, so the same position now picks the first page's
		// gift, and that gift is sent.
		click(a, R.id.giftbtn);
		page(popup(), 0).performItemClick(null, 0, 0);
		assertEquals("玫瑰", toast());
		Backend.waitFor(() -> RongIMClient.getInstance().sent.size() > before);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void giftPickerShowsBothRowsWhole() throws Exception {
		PersionDetailActivity a = open(1, 2, 2);
		click(a, R.id.giftbtn);
		GridView page = page(popup(), 0);
		// Native graphics give the grid real sizes. The eighth cell ending inside the grid means
		// both rows of four fit.
		assertTrue(page.getChildAt(7).getBottom() <= page.getHeight());
	}

	static GridView page(View picker, int i) {
		ViewPager pager = picker.findViewById(R.id.viewpager);
		// Idling lets the pager create its page views before the child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) pager.getChildAt(i);
	}

	@Test
	public void nextShowsTheFollowingProfileThenTheEndMessage() throws Exception {
		PersionDetailActivity a = open(1, 2, 2, 3);
		click(a, R.id.nextone);
		Intent next = started();
		// "next" passes the row after the current one and finishes this screen.
		assertEquals(3, ((Persion) next.getSerializableExtra("persion")).getId().intValue());
		assertTrue(a.isFinishing());
		// Reusing the started intent gives the next screen the same rows.
		PersionDetailActivity b = open(next);
		assertEquals("ID100003", text(b, R.id.pidtext));
		click(b, R.id.nextone);
		assertEquals("已经到最后了", toast());
		assertNull(started());
	}

	@Test
	public void nextCountsFromTheOpenedRowAndStopsOnAListOfOne() throws Exception {
		// Opened at 2 among 4, 2 and 5, "next" goes to 5: the position comes from the opened
		// profile, not the first row.
		PersionDetailActivity a = open(1, 2, 4, 2, 5);
		click(a, R.id.nextone);
		assertEquals(5, ((Persion) started().getSerializableExtra("persion")).getId().intValue());
		PersionDetailActivity only = open(1, 2, 2);
		click(only, R.id.nextone);
		assertEquals("已经到最后了", toast());
		assertNull(started());
		// When refused on a list of one, the screen stays open.
		assertFalse(only.isFinishing());
	}

	@Test
	public void voiceClipDownloadsPlaysWithATickingTimeAndStopsOnEachProfile() throws Exception {
		String clip = SDcardTools.getSDPath() + "/mp3.mp3";
		// Registers a 6000 ms clip at the path the activity downloads to, so the player can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(6000, 0));
		// mPlayer is static and shared by every profile screen; EMULATE makes calls in a wrong
		// state behave as on a device instead of throwing in the test.
		shadowOf(PersionDetailActivity.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		PersionDetailActivity a = open(1, 2, 2, 3);
		// isprepare turns true once the first profile's clip is prepared, so "next" is not pressed
		// mid-download.
		Backend.waitFor(() -> a.isprepare);
		click(a, R.id.nextone);
		PersionDetailActivity b = open(started());
		assertEquals("00:04“", text(b, R.id.videotime));
		Backend.waitFor(() -> b.isprepare);
		assertTrue(new File(clip).length() > 0);
		click(b, R.id.yuyingimg);
		assertTrue(PersionDetailActivity.mPlayer.isPlaying());
		// The sleep lets a second of real time pass before the wait looks for the label's new
		// value.
		Thread.sleep(1100);
		Backend.waitFor(() -> text(b, R.id.videotime).equals("00:01“"));
		click(b, R.id.yuyingimg);
		assertTrue(!PersionDetailActivity.mPlayer.isPlaying());
	}

	@Test
	public void secondsShowAsMinutesOrHours() {
		// Worked values: 75 s is 1 min 15 s, 3725 s is 1 h 2 min 5 s, and 360000 s (100 h) is
		// capped at 99:59:59.
		assertEquals("00:00", PersionDetailActivity.secToTime(0));
		assertEquals("01:15", PersionDetailActivity.secToTime(75));
		assertEquals("01:02:05", PersionDetailActivity.secToTime(3725));
		assertEquals("99:59:59", PersionDetailActivity.secToTime(360000));
	}

	@Test
	public void shareToEarnSharesTheInviteCardWithItsThumbnailCopiesTheLinkAndOpensTheRule() throws Exception {
		// signIn returns the signed-in Persion, whose invite url both the share and the copied
		// link must use.
		Persion me = Backend.signIn(1);
		ShareMoneynActivity a = Robolectric.buildActivity(ShareMoneynActivity.class).setup().get();
		click(a, R.id.yaoqingimg);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sharefriendout).getVisibility());
		click(a, R.id.weixinimg);
		UMShareAPI share = UMShareAPI.get(a);
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals(me.getInvite_url(), share.web.url);
		assertEquals("蜗伴", share.web.title);
		assertNotNull(share.web.thumb);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		click(a, R.id.erweiimg);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(me.getInvite_url(), cm.getText().toString());
		click(a, R.id.guzizeimg);
		// The rule screen is built from the started intent to check that it opens with its header.
		Intent rule = shadowOf(a).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(RuleActivity.class, rule).setup().get();
		assertEquals("规则说明", text(screen, R.id.headercontent));
	}
}
