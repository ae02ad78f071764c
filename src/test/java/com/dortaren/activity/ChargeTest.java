/*
 * Tests for the price settings. UserChargeActivity shows the current voice and video prices per
 * minute, and each row opens a price list screen. The save helper opens that screen from the
 * started intent, taps rows in turn and presses the header save button. Saved prices are checked
 * both on the charge screen and in the back end's stored user. A second test expects the list
 * length to follow the user's level: six prices at level 1, eight at 2, twelve at 6 and none at 7.
 */
package com.dortaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaren.Backend;
import com.dortaren.R;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;
import com.dortaren.util.think.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
	@Before
	public void setUp() throws Exception {
		Backend.start(null);
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the price screen that the row starts, taps the rows in turn and saves. */
	private static Activity save(UserChargeActivity charge, int rowId, Class<? extends Activity> screen, int... rows) {
		charge.findViewById(rowId).performClick();
		// The row click starts its screen synchronously, so the intent is already queued.
		Activity set = Robolectric.buildActivity(screen, shadowOf(charge).getNextStartedActivity()).setup().get();
		ListView list = set.findViewById(R.id.list_view);
		for (int row : rows) {
			// Tapping tc1 on a row chooses that price, and tapping it again clears the choice.
			Backend.row(list, row).findViewById(R.id.tc1).performClick();
			Backend.row(list, row);
		}
		// The header's right button saves the choice.
		set.findViewById(R.id.headerright).performClick();
		return set;
	}

	@Test
	public void pricesAreChosenSavedAndShown() throws Exception {
		Backend.signIn(1);
		UserChargeActivity charge = Robolectric.buildActivity(UserChargeActivity.class).setup().get();
		assertEquals("100贝壳/分钟", text(charge, R.id.videocharge));
		assertEquals("50贝壳/分钟", text(charge, R.id.voicecharge));
		// Row 2 of the voice list is expected to set 150 per minute.
		save(charge, R.id.voicechargerel, VoiceSetActivity.class, 2);
		// Saving is asynchronous, so the test waits for the charge screen to show the new price.
		Backend.waitFor(() -> text(charge, R.id.voicecharge).equals("150贝壳/分钟"));
		// Save with no price chosen, or the chosen one tapped again, sends nothing and stays open.
		Activity video = save(charge, R.id.videochargerel, ViedoSetActivity.class);
		assertTrue(!video.isFinishing());
		// Tapping row 7 twice clears the choice, so saving should send nothing.
		Activity cleared = save(charge, R.id.videochargerel, ViedoSetActivity.class, 7, 7);
		// The pause gives any request time to come back before the test checks that the screen is
		// still open.
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		assertTrue(!cleared.isFinishing());
		// Row 7 of the video list is expected to set 1000 per minute.
		save(charge, R.id.videochargerel, ViedoSetActivity.class, 7);
		Backend.waitFor(() -> text(charge, R.id.videocharge).equals("1000贝壳/分钟"));
		// The prices are read back from the back end's user record to confirm that they were
		// stored.
		Persion server = JsonUtil.JsonToObj(Person_Service.loginupdage(1), Persion.class);
		assertEquals(150, (int) server.getVoice_money());
		assertEquals(1000, (int) server.getVideo_money());
	}

	/** Six prices at level 1, eight at 2, twelve at 6, none above. */
	@Test
	public void priceListByLevel() throws Exception {
		Persion p = Backend.signIn(1);
		int[] levels = { 1, 2, 6, 7 }, sizes = { 6, 8, 12, 0 };
		for (int i = 0; i < levels.length; i++) {
			p.setLevel(levels[i]);
			// The level is stored before the screen is built, so the list the screen builds on
			// creation sees it.
			Backend.store(p);
			// The test alternates between voice and video screens and expects both to follow the
			// same level table.
			Class<? extends Activity> screen = i % 2 == 0 ? VoiceSetActivity.class : ViedoSetActivity.class;
			Activity set = Robolectric.buildActivity(screen).setup().get();
			assertEquals("level " + levels[i], sizes[i], ((ListView) set.findViewById(R.id.list_view)).getCount());
		}
	}
}
