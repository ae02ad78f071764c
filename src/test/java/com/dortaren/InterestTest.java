/*
 * Drives the interest screen against a server started through Backend. Two Interest topics go in
 * through the "interestlist" extra, and a click on the second row yields the next intent. That
 * intent opens SubjeviectActivity, whose list fills from the server. A row click there must pass
 * the chosen Persion on in the "persion" extra.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortaren.entity.Interest;
import com.dortaren.entity.Persion;
import com.dortaren.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InterestTest {
	@After
	public void tearDown() {
		// Stops the server the test started so that it does not outlive the test.
		BackendServer.stop();
	}

	/** A topic opens the people with that ability, from the server; a row opens the profile. */
	@Test
	public void topicOpensItsPeople() throws Exception {
		Backend.start(null);
		Backend.signIn(1);
		ArrayList<Interest> topics = new ArrayList<>();
		for (String name : new String[] { "陪玩游戏", "安慰陪伴" }) {
			Interest topic = new Interest();
			topic.setName(name);
			topics.add(topic);
		}
		InterestActivity interest = Robolectric.buildActivity(InterestActivity.class,
				new Intent().putExtra("interestlist", topics)).setup().get();
		((AdapterView<?>) interest.findViewById(R.id.hot_interest)).performItemClick(null, 1, 1);
		Intent intent = shadowOf(interest).getNextStartedActivity();
		SubjeviectActivity people = Robolectric.buildActivity(SubjeviectActivity.class, intent).setup().get();
		ListView list = people.findViewById(R.id.homelist);
		// The adapter is set only after the server answers, so reading its count before this wait
		// would hit null.
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the third of the three people returned.
		list.performItemClick(null, 2, 2);
		assertEquals("星星", ((Persion) shadowOf(people).getNextStartedActivity().getExtras().get("persion")).getNick_name());
	}
}
