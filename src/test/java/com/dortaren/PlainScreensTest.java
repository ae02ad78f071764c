/*
 * Checks screens that mostly show fixed content. Each is built with Robolectric and checked for
 * some of these: its header title, the page its WebView loaded, the drawable of its last image,
 * whether its options menu holds action_settings, and whether back or a tap finishes it. title and
 * picture read views by fixed id or position, and hasSettings inflates the menu into a RoboMenu.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.activity.AddzfbActivity;
import com.dortaren.activity.GraderewardActivity;
import com.dortaren.activity.UserWithdrawalAccountActivity;
import com.dortaren.activity.UserWithdrawalOkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.headercontent)).getText().toString();
	}

	private static boolean hasSettings(Activity a) {
		// Gives false if onCreateOptionsMenu returns false or adds no action_settings item.
		RoboMenu menu = new RoboMenu(a);
		return a.onCreateOptionsMenu(menu) && menu.findItem(R.id.action_settings) != null;
	}

	@Test
	public void agreementsLoadTheirPages() {
		YonghuActivity user = Robolectric.buildActivity(YonghuActivity.class).setup().get();
		assertEquals("用户协议", title(user));
		assertEquals("http://www.userterms.example/user.htm",
				shadowOf((WebView) user.findViewById(R.id.helpweb)).getLastLoadedUrl());
		BozhuActivity example = Robolectric.buildActivity(BozhuActivity.class).setup().get();
		assertEquals("示例协议", title(example));
		assertEquals("https://www.app.example/playident.htm",
				shadowOf((WebView) example.findViewById(R.id.helpweb)).getLastLoadedUrl());
		// headerthemeleft acts as back and must finish the screen.
		example.findViewById(R.id.headerthemeleft).performClick();
		assertTrue(example.isFinishing());
	}

	/** The last picture of the screen's layout. */
	private static int picture(Activity a) {
		// The layout root is the first child of the content frame. picture works only when the
		// image is that root's last child.
		ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		ImageView img = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
		// getCreatedFromResId gives the resource the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gradeRewardAndRulesShowTheirPictures() {
		GraderewardActivity grade = Robolectric.buildActivity(GraderewardActivity.class).setup().get();
		// This screen's title is read from getTitle rather than a header view.
		assertEquals("等级奖励", grade.getTitle().toString());
		assertEquals(R.drawable.dengjijiangli, picture(grade));
		RuleActivity rule = Robolectric.buildActivity(RuleActivity.class).setup().get();
		assertEquals(R.drawable.guizeshuoming, picture(rule));
	}

	@Test
	public void withdrawalAccountOpensZfbInItsPlace() {
		UserWithdrawalAccountActivity a = Robolectric.buildActivity(UserWithdrawalAccountActivity.class).setup().get();
		assertEquals("提现账户", title(a));
		assertTrue(hasSettings(a));
		// Selecting the settings item must be reported as handled.
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
		a.findViewById(R.id.zfb).performClick();
		// Tapping zfb finishes this screen and starts AddzfbActivity in its place.
		assertTrue(a.isFinishing());
		assertEquals(AddzfbActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AddzfbActivity zfb = Robolectric.buildActivity(AddzfbActivity.class).setup().get();
		assertEquals("支付宝账户", title(zfb));
		zfb.findViewById(R.id.headerthemeleft).performClick();
		assertTrue(zfb.isFinishing());
	}

	@Test
	public void withdrawalResultClosesFromItsText() {
		UserWithdrawalOkActivity a = Robolectric.buildActivity(UserWithdrawalOkActivity.class).setup().get();
		assertEquals("提现详情", title(a));
		assertTrue(hasSettings(a));
		// The text view itself closes the screen.
		a.findViewById(R.id.withdrawalok).performClick();
		assertTrue(a.isFinishing());
	}
}
