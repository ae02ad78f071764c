/*
 * A report is driven end to end from a profile screen: open the profile, tap the header menu,
 * choose report in the popup, then build ReportActivity from the intent that was started. A blank
 * reason is refused with a toast and the screen stays open. A real reason reaches the back end,
 * which records it as reporter>target:reason, here "1>4:发广告".
 */
package com.dortaren;

import static com.dortaren.PersionDetailTest.click;
import static com.dortaren.PersionDetailTest.open;
import static com.dortaren.PersionDetailTest.popup;
import static com.dortaren.PersionDetailTest.started;
import static com.dortaren.PersionDetailTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dortaren.activity.ReportActivity;
import com.dortaren.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	@After
	public void tearDown() {
		// Stops the shared back end so that every test starts from its own Backend.start.
		BackendServer.stop();
	}

	@Test
	public void aReportFromTheProfileReachesTheBackEndAndAnEmptyOneIsRefused() throws Exception {
		Backend.start(null);
		PersionDetailActivity profile = open(1, 4, 4);
		click(profile, R.id.headright);
		popup().findViewById(R.id.featuresreportlin).performClick();
		ReportActivity a = Robolectric.buildActivity(ReportActivity.class, started()).setup().get();
		((EditText) a.findViewById(R.id.reportreason)).setText("  ");
		// A reason made only of spaces counts as empty.
		click(a, R.id.reportsubmit);
		assertEquals("请填写举报原因", toast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.reportreason)).setText("发广告");
		click(a, R.id.reportsubmit);
		// Submission is asynchronous, so the test waits for the screen to finish before it reads
		// the toast and the stored reports.
		Backend.waitFor(a::isFinishing);
		assertEquals("举报成功", toast());
		assertEquals(List.of("1>4:发广告"), BackendServer.reports());
	}
}
