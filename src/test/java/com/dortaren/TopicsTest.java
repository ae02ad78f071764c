/*
 * Tests for the topic grid and the star companion list. The topics helper builds Interest items by
 * name, and picture gives the resource id of a row's image, or 0 when there is none. The grid test
 * checks that a click opens SubjeviectActivity with type 2 and the clicked Interest.
 * AdapterInterest is expected to map each of the twelve known names to its picture. A name
 * containing a known one gets that picture, a name containing two gets the one earlier in the
 * known order, and an unknown name gets no image. The star list, opened with type 1, passes the
 * clicked person and the whole list to the profile.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaren.adapter.AdapterInterest;
import com.dortaren.entity.Interest;
import com.dortaren.entity.Persion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	private static ArrayList<Interest> topics(String... names) {
		ArrayList<Interest> list = new ArrayList<Interest>();
		for (String n : names) {
			Interest i = new Interest();
			i.setName(n);
			list.add(i);
		}
		return list;
	}

	private static int picture(View row) {
		ImageView img = (ImageView) row.findViewById(R.id.interestimg);
		// Returning 0 for a missing drawable makes the assertion fail with a value instead of a
		// NullPointerException.
		return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void topicGridShowsPicturesAndOpensTheTopic() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class);
		// InterestActivity builds its grid from the "interestlist" extra.
		intent.putExtra("interestlist", topics("安慰陪伴", "占卜算命", "治愈失恋"));
		InterestActivity a = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.hot_interest);
		// Position 1 is the second topic, so its row is expected to show that topic's picture.
		assertEquals(R.drawable.zhangpushuanming, picture(grid.getAdapter().getView(1, null, grid)));
		// Clicking position 2 with id 2 needs no row view.
		grid.performItemClick(null, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SubjeviectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getExtras().getInt("type"));
		// The clicked Interest itself is expected in the "interest" extra.
		assertEquals("治愈失恋", ((Interest) next.getExtras().get("interest")).getName());
	}

	@Test
	public void everyKnownTopicHasItsPictureAndTheFirstMatchWins() {
		String[] names = { "安慰陪伴", "才艺表演", "角色扮演", "颜值萌宠", "排忧解闷", "陪玩游戏",
				"树洞倾听", "私密话题", "甜美声优", "笑话段子", "占卜算命", "治愈失恋" };
		int[] pictures = { R.drawable.anweipeiban, R.drawable.caiyibiaoyan, R.drawable.juesebanyan,
				R.drawable.yanzhimenchong, R.drawable.paiyoujienan, R.drawable.peiwanyouxi,
				R.drawable.shudongqinting, R.drawable.simihuati, R.drawable.tainmeishenyou,
				R.drawable.xiaohuafduanzi, R.drawable.zhangpushuanming, R.drawable.zhiyushilian };
		ArrayList<Interest> list = topics(names);
		// The extra names sit at positions 12, 13 and 14. The first contains one known name, the
		// second contains two, and the third contains none.
		list.addAll(topics("深夜·笑话段子", "占卜算命与安慰陪伴", "登山"));
		AdapterInterest adapter = new AdapterInterest(RuntimeEnvironment.getApplication(), 0, list);
		for (int i = 0; i < names.length; i++) {
			// The topic name is the failure message, so a wrong mapping names its topic.
			assertEquals(names[i], pictures[i], picture(adapter.getView(i, null, null)));
		}
		// A name that only contains a known topic still gets that topic's picture.
		assertEquals(R.drawable.xiaohuafduanzi, picture(adapter.getView(12, null, null)));
		// This name contains two known topics. The expected picture is that of the topic earlier
		// in the known list, not the one that comes first in the text.
		assertEquals(R.drawable.anweipeiban, picture(adapter.getView(13, null, null)));
		// A name with no known topic leaves the image empty.
		assertNull(((ImageView) adapter.getView(14, null, null).findViewById(R.id.interestimg)).getDrawable());
	}

	@Test
	public void starCompanionsListTheGivenPeopleAndOpenTheProfile() {
		ArrayList<Persion> people = new ArrayList<Persion>();
		for (String n : new String[] { "小鹿", "阿星" }) {
			Persion p = new Persion();
			p.setNick_name(n);
			p.setSex(2);
			p.setAge(22);
			people.add(p);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjeviectActivity.class);
		// Type 1 selects the star companion header.
		intent.putExtra("type", 1);
		intent.putExtra("spersonlist", people);
		SubjeviectActivity a = Robolectric.buildActivity(SubjeviectActivity.class, intent).setup().get();
		assertEquals("明星聊伴", ((TextView) a.findViewById(R.id.headercontent)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.homelist);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("阿星", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		// Clicking position 1 should open the profile of the second person.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PersionDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("阿星", ((Persion) next.getExtras().get("persion")).getNick_name());
		// The whole list goes along with the profile, not just the clicked person.
		assertEquals(2, ((ArrayList<?>) next.getExtras().get("spersonlist")).size());
	}
}
