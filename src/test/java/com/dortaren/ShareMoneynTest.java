/*
 * Tests for the invite-reward screen against the back end. On open it shows the ranking list and
 * the user's invite count. The ranking button re-sorts the list, the invites button shows the
 * user's own invitees, and the empty panel appears when there are none or when the reply is not
 * JSON. setUp starts a fresh back end and tearDown stops it.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareMoneynTest {
	@Before
	public void setUp() throws Exception {
		Backend.start(null);
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Waits for the list to get a new adapter and gives the names in it. */
	private static String names(ListView list, ListAdapter old) throws Exception {
		// The screen installs a new adapter for each reply, so an adapter other than `old` means
		// the reply is shown. Passing null waits for the first load.
		Backend.waitFor(() -> list.getAdapter() != old);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is a Persion. Names are joined with spaces and trimmed, so an empty list
			// gives "".
			s.append(((Persion) list.getAdapter().getItem(i)).getNick_name()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void rewardCountAndMyInvites() throws Exception {
		// User 1's expected invite count is 2.
		Backend.signIn(1);
		ShareMoneynActivity share = Robolectric.buildActivity(ShareMoneynActivity.class).setup().get();
		ListView list = share.findViewById(R.id.zhuanqianlist);
		TextView count = share.findViewById(R.id.yaoqingrennum);
		assertEquals("阿木 小鹿 阿杰", names(list, null));
		assertEquals("2", count.getText().toString());
		// The ranking button reloads the list in a different order.
		share.findViewById(R.id.renshupaihan).performClick();
		assertEquals("小鹿 阿杰 阿木", names(list, list.getAdapter()));
		// The own-invites button lists the user's invitees, and the empty panel stays hidden.
		share.findViewById(R.id.woyaoqinren).performClick();
		assertEquals("星星 可可", names(list, list.getAdapter()));
		assertEquals(View.GONE, share.findViewById(R.id.rela_error).getVisibility());
	}

	@Test
	public void nobodyInvitedShowsTheEmptyPanel() throws Exception {
		// User 3 invited nobody, so the test expects the panel to be visible and the count to be
		// "0".
		Backend.signIn(3);
		ShareMoneynActivity share = Robolectric.buildActivity(ShareMoneynActivity.class).setup().get();
		ListView list = share.findViewById(R.id.zhuanqianlist);
		// Waiting for the first load before tapping keeps the later adapter comparison from
		// matching that initial load.
		names(list, null);
		share.findViewById(R.id.woyaoqinren).performClick();
		assertEquals("", names(list, list.getAdapter()));
		assertEquals(View.VISIBLE, share.findViewById(R.id.rela_error).getVisibility());
		assertEquals("0", ((TextView) share.findViewById(R.id.yaoqingrennum)).getText().toString());
		// A reply that is not JSON shows the empty panel too.
		HttpServer server = Backend.answer("<html>busy</html>");
		share.findViewById(R.id.renshupaihan).performClick();
		assertEquals("", names(list, list.getAdapter()));
		server.stop(0);
	}
}
