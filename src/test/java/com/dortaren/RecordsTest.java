/*
 * Robolectric tests for two list adapters and the relative-time helper used by one of them. They
 * expect the chat record adapter to show the other party's name, a signed token amount, a relative
 * time and icons for call type and direction, and the person card adapter to show sex and state
 * icons. Small helpers build the fixtures: timestamps a set number of seconds in the past, and
 * people aged 25. Other helpers read a row's text and the resource id that a view's background was
 * inflated from, so rows can be compared with R.drawable constants.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortaren.adapter.AdapterChatList;
import com.dortaren.card.CardAdapter;
import com.dortaren.entity.ChatCord;
import com.dortaren.entity.Persion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The image loader is a process-wide singleton, so the guard initialises it once and later
	 * tests reuse that first configuration.
	 */
	private ImageLoader loader() {
		ImageLoader l = ImageLoader.getInstance();
		if (!l.isInited()) {
			l.init(ImageLoaderConfiguration.createDefault(context));
		}
		return l;
	}

	/**
	 * Formats the moment `seconds` before now in the same pattern that settime parses. For
	 * example, ago(60) is one minute ago, and a negative value gives a future time. The pattern
	 * drops milliseconds, so the parsed gap can read slightly more than requested.
	 */
	private static String ago(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - seconds * 1000));
	}

	private static Persion person(String name, int sex) {
		Persion p = new Persion();
		p.setNick_name(name);
		p.setSex(sex);
		p.setAge(25);
		return p;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row, int id) {
		// getCreatedFromResId gives the drawable resource the background came from, which is what
		// the icon assertions compare.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void chatRecordsShowTheOtherSideAndTheSign() {
		// In a "get" record the other party is the buyer, so the test expects the buyer's name and
		// a plus sign. Type 2 expects the mic icon and the incoming arrow. A finish time of 2 h 1
		// min ago reads as "2小时前".
		ChatCord earned = new ChatCord();
		earned.setFlag("get");
		earned.setBuyPersion(person("买家", 1));
		earned.setSellPersion(person("我", 2));
		earned.setToken(30);
		earned.setType(2);
		earned.setTime("3分钟");
		earned.setFinish_date(ago(2 * 3600 + 60));
		// A "pay" record shows the seller and a minus sign. Type 1 expects the video icon and the
		// outgoing arrow. 25 hours ago falls in the "昨天" range.
		ChatCord paid = new ChatCord();
		paid.setFlag("pay");
		paid.setBuyPersion(person("我", 2));
		paid.setSellPersion(person("卖家", 1));
		paid.setToken(50);
		paid.setType(1);
		paid.setFinish_date(ago(25 * 3600));
		AdapterChatList adapter = new AdapterChatList(context, Arrays.asList(earned, paid), loader(),
				new DisplayImageOptions.Builder().build());
		// A null convertView makes the adapter inflate a fresh row, so nothing carries over from a
		// previous position.
		View row = adapter.getView(0, null, null);
		assertEquals("买家", text(row, R.id.chatname));
		assertEquals("+30贝壳", text(row, R.id.chatpaytoken));
		assertEquals("2小时前", text(row, R.id.chattime));
		// The chatpaytime field shows the record's time string unchanged.
		assertEquals("3分钟", text(row, R.id.chatpaytime));
		assertEquals(R.drawable.mic, background(row, R.id.chattypeimg));
		assertEquals(R.drawable.comeininmg, background(row, R.id.chatinimg));
		row = adapter.getView(1, null, null);
		assertEquals("卖家", text(row, R.id.chatname));
		assertEquals("-50贝壳", text(row, R.id.chatpaytoken));
		assertEquals("昨天", text(row, R.id.chattime));
		assertEquals(R.drawable.video, background(row, R.id.chattypeimg));
		assertEquals(R.drawable.outimg, background(row, R.id.chatinimg));
	}

	@Test
	public void relativeTimeRanges() {
		// Only settime is exercised here, so the test passes null for the list, loader and
		// options.
		AdapterChatList a = new AdapterChatList(context, null, null, null);
		// Time passes between ago and settime, and milliseconds are dropped, so 20 seconds may
		// read as 19 to 21.
		assertTrue(a.settime(ago(20)).matches("(19|20|21)秒前"));
		assertEquals("30分钟前", a.settime(ago(30 * 60 + 5)));
		assertEquals("5小时前", a.settime(ago(5 * 3600 + 60)));
		// These cases trace the range boundaries: 30 h reads as "昨天", 39 h and 56 h both read as
		// "两天前", and 65 h reads as "三天前".
		assertEquals("昨天", a.settime(ago(30 * 3600)));
		assertEquals("两天前", a.settime(ago(39 * 3600)));
		assertEquals("两天前", a.settime(ago(56 * 3600)));
		assertEquals("三天前", a.settime(ago(65 * 3600)));
		String old = ago(5 * 24 * 3600);
		// Past three days the test expects the raw date cut to characters 5 to 15 of "yyyy-MM-dd
		// HH:mm:ss", which is the "MM-dd HH:mm" part.
		assertEquals(old.substring(5, 16), a.settime(old));
		// A finish time 2 hours in the future gets the clock-error message instead of a relative
		// time.
		assertEquals("您的时间不正确，请校验时间！", a.settime(ago(-2 * 3600)));
	}

	@Test
	public void personCardsShowSexAndState() {
		// Sex 1 with imstate 2 expects the boy icon and the zailiao state icon.
		Persion him = person("阿豪", 1);
		him.setArea("杭州");
		him.setImstate(2);
		// Sex 2 with imstate 3 expects the girl icon and the wurao state icon. No area is set on
		// this person.
		Persion her = person("小雨", 2);
		her.setImstate(3);
		// The third person sets no imstate. The test recycles a row for it to check that the
		// previous state icon is cleared.
		CardAdapter adapter = new CardAdapter(context, Arrays.asList(him, her, person("无状态", 2)), loader(),
				new DisplayImageOptions.Builder().build());
		View row = adapter.getView(0, null, null);
		assertEquals("阿豪", text(row, R.id.card_name));
		// The age shown comes from person(), which always sets 25.
		assertEquals("25", text(row, R.id.card_year));
		assertEquals("杭州", text(row, R.id.cardarea));
		assertEquals(R.drawable.chatboy, background(row, R.id.cardseximg));
		assertEquals(R.drawable.zailiao, background(row, R.id.cardchattype));
		row = adapter.getView(1, null, null);
		// The area was never set, and the test expects the literal text "null" in its place.
		assertEquals("null", text(row, R.id.cardarea));
		assertEquals(R.drawable.chatgirl, background(row, R.id.cardseximg));
		assertEquals(R.drawable.wurao, background(row, R.id.cardchattype));
		// A recycled row shows no state for a person without one.
		assertNull(adapter.getView(2, row, null).findViewById(R.id.cardchattype).getBackground());
	}
}
