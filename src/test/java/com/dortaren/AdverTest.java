/*
 * Robolectric tests of how HomeAdverActivity shows an Ad passed in the "advert" extra: the shadow
 * of its advert_web WebView tells whether the content was loaded as a URL or as inline HTML.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dortaren.entity.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdverTest {

	/**
	 * Builds the Ad, starts the activity fully set up with it and returns the web view's shadow.
	 */
	private ShadowWebView show(int place, String content) {
		Ad ad = new Ad();
		ad.setAdPlace(place);
		ad.setAdContent(content);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeAdverActivity.class);
		intent.putExtra("advert", ad);
		HomeAdverActivity a = Robolectric.buildActivity(HomeAdverActivity.class, intent).setup().get();
		return shadowOf((WebView) a.findViewById(R.id.advert_web));
	}

	@Test
	public void placeOneLoadsTheContentAsAPage() {
		assertEquals("http://ads.example/notice", show(1, "http://ads.example/notice").getLastLoadedUrl());
	}

	@Test
	public void otherPlacesLoadLinksAndShowInlineHtml() {
		assertEquals("http://ads.example/a", show(2, "http://ads.example/a").getLastLoadedUrl());
		assertEquals("https://ads.example/b", show(3, "https://ads.example/b").getLastLoadedUrl());
		ShadowWebView html = show(2, "<p>维护通知</p>");
		// Content that is not a link is never loaded as a URL but passed as data with a base URL.
		assertNull(html.getLastLoadedUrl());
		assertEquals("<p>维护通知</p>", html.getLastLoadDataWithBaseURL().data);
	}
}
