package com.dortaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dortaren.activity.MainActivity;
import com.dortaren.entity.Persion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test (its name keeps it out of the normal test run):
 * {@code mvn test -Dtest=StartApp} starts the back-end stand-in, signs in as its user 1 the way a
 * login would (the user's row stored in the local user table), opens MainActivity under
 * Robolectric and prints what the launcher shows, then taps each entry and prints the screen it
 * opens (for the entries that ask the back end first, once it has answered).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start(null);
		Persion me = Backend.signIn(1);
		System.out.println("\nSigned in as " + me.getNick_name() + " (user " + me.getId() + ")");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main);
		ViewGroup entries = (ViewGroup) main.findViewById(R.id.mainfate).getParent();
		for (int i = 0; i < entries.getChildCount(); i++) {
			Button entry = (Button) entries.getChildAt(i);
			entry.performClick();
			Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent next = shadowOf(main).getNextStartedActivity();
			System.out.println("\nTap [" + entry.getText() + "]");
			print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
		}
	}

	/** Prints the screen once the server's answers have stopped changing it. */
	private static void print(Activity a) throws InterruptedException {
		String shown = "";
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			String now = screen(a);
			if (i > 2 && now.equals(shown)) {
				break;
			}
			shown = now;
		}
		System.out.print(a.getClass().getSimpleName() + ":\n" + shown);
	}

	private static String screen(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder out = new StringBuilder();
		walk(root, out);
		return out.toString();
	}

	private static void walk(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			String url = ((WebView) v).getUrl();
			out.append(url != null ? "  [page " + url + "]\n"
					: "  [html " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data + "]\n");
		} else if (v instanceof GridView) {
			out.append("  [").append(((GridView) v).getCount()).append(" pictures]\n");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString();
			out.append("  ").append(v instanceof Button ? "[" + text + "]" : text).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				walk(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
