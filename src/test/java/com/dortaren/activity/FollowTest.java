package com.dortaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortaren.Backend;
import com.dortaren.R;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.dortaren.util.think.JsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {
	@Before
	public void setUp() throws Exception {
		Backend.start(null);
		Backend.signIn(1);
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	private static FollowActivity open(int type) {
		return Robolectric.buildActivity(FollowActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/** Waits for the list to get a new adapter and gives the names in it. */
	private static String names(ListView list, ListAdapter old) throws Exception {
		Backend.waitFor(() -> list.getAdapter() != old);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((Persion) list.getAdapter().getItem(i)).getNick_name()).append(' ');
		}
		return s.toString().trim();
	}

	/** Follow a fan, who becomes a friend; unfollow someone followed, who leaves the list. */
	@Test
	public void followAFanAndUnfollow() throws Exception {
		FollowActivity fans = open(3);
		ListView list = fans.findViewById(R.id.followlist);
		assertEquals("阿木 小鹿 可可", names(list, null));
		Backend.row(list, 0).findViewById(R.id.guangzhu).performClick();
		names(list, list.getAdapter());
		assertEquals("阿木 小鹿", names(open(1).findViewById(R.id.followlist), null));

		FollowActivity following = open(2);
		list = following.findViewById(R.id.followlist);
		assertEquals("阿木 糖糖 小鹿", names(list, null));
		Backend.row(list, 1).findViewById(R.id.quxiaoguanzhu).performClick();
		assertEquals("阿木 小鹿", names(list, list.getAdapter()));
	}

	/** Unfollowing the last one followed: the empty panel and no rows. */
	@Test
	public void unfollowTheLastLeavesNoRows() throws Exception {
		Backend.signIn(4);
		FollowActivity following = open(2);
		ListView list = following.findViewById(R.id.followlist);
		assertEquals("阿杰", names(list, null));
		Backend.row(list, 0).findViewById(R.id.quxiaoguanzhu).performClick();
		Backend.waitFor(() -> following.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
		assertNull(Backend.row(list, 0));
	}

	/** A block ends the follow: the person leaves the following list, and the profile has isBlack, not isLike. */
	@Test
	public void blockEndsTheFollow() throws Exception {
		String black = Person_Service.featuresblack(1, 3);
		ListView list = open(2).findViewById(R.id.followlist);
		assertEquals("小鹿", names(list, null));
		Persion p = JsonUtil.JsonToObj(Person_Service.loaduserinfo(1, 3), Persion.class);
		assertEquals(black, "{\"isBlack\":" + p.getIsBlack() + "}");
		assertNull(p.getIsLike());
	}

	/** A reply that is not a list: the empty panel. */
	@Test
	public void aReplyThatIsNotAList() throws Exception {
		HttpServer server = Backend.answer("<html>busy</html>");
		FollowActivity fans = open(3);
		Backend.waitFor(() -> fans.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
		server.stop(0);
	}

	/** No back end: an empty reply, told to the user, and the empty panel. */
	@Test
	public void noBackEnd() throws Exception {
		BackendServer.stop();
		FollowActivity fans = open(3);
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络异常，请稍后请求数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, fans.findViewById(R.id.rela_error).getVisibility());
	}
}
