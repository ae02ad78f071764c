/*
 * Robolectric tests that start a LinkServer on a free local port and call link with a URI or with
 * no URI. Each call passes a callback that stores the data, the error and a done flag. The tests
 * then check those values and the wakeup or install reports the server recorded. The server's
 * address is set in setUp and cleared in tearDown, so each test talks to its own server.
 */
package com.fm.openinstall.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import cc.openlink.LinkServer;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private LinkServer server;
    private Application app;
    private b link;
    /**
     * data, error and done are written only by the callbacks in wake and install, and read by the
     * assertions after await returns.
     */
    private AppData data;
    private Error error;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. DATA is a relative path, so the tests must run
        // from the project root.
        server = new LinkServer(LinkServer.DATA, 0);
        // The address is put into the g.HOST_SETTING property before link is built.
        System.setProperty(g.HOST_SETTING, server.address());
        app = RuntimeEnvironment.getApplication();
        link = new b(app, "key1");
    }

    @After
    public void tearDown() {
        // The property is cleared so the next test's setUp can point it at that test's new port.
        System.clearProperty(g.HOST_SETTING);
        server.stop();
    }

    private void wake(String uri) throws Exception {
        link.a(Uri.parse(uri), (d, e) -> { data = d; error = e; done = true; });
        await();
    }

    private void install(String local) throws Exception {
        if (local != null) {
            Bundle meta = new Bundle();
            // The local string goes into the application's metadata under DATA_KEY before link is
            // called. With null, the metadata stays unset.
            meta.putString(com.fm.openinstall.b.b.DATA_KEY, local);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = meta;
        }
        link.a((d, e) -> { data = d; error = e; done = true; });
        await();
    }

    private void await() throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
        // time so posted callbacks can run.
        for (int i = 0; i < 500 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done);
    }

    private Map<String, String> report(String kind) throws Exception {
        List<Map<String, String>> reports = server.reports(kind);
        // The server adds reports on its own thread to a synchronized list, so this waits up to
        // about 5 seconds for the first one. It then requires exactly one.
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, reports.size());
        return reports.get(0);
    }

    @Test
    public void cLinkGivesItsDataAndIsReported() throws Exception {
        // The JSON is URL-safe Base64 with no line breaks, so it fits as a single path segment
        // after /c/.
        String payload = Base64.encodeToString("{\"c\":\"ch1\",\"d\":\"a=1\"}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP);
        String uri = "https://openlink.cc/c/" + payload;
        wake(uri);
        assertEquals("ch1", data.getChannel());
        assertEquals("a=1", data.getData());
        Map<String, String> r = report("wakeup");
        assertEquals("ch1", r.get("channelCode"));
        assertEquals(uri, r.get("url"));
        assertEquals("key1", r.get("appKey"));
    }

    @Test
    public void hLinkTheServiceHoldsGivesItsData() throws Exception {
        wake("https://openlink.cc/h/spring");
        assertEquals("ch2", data.getChannel());
        assertEquals("b=2", data.getData());
        assertEquals("ch2", report("wakeup").get("channelCode"));
    }

    @Test
    public void unknownHLinkGivesTheServiceCodeAndBody() throws Exception {
        wake("https://openlink.cc/h/nowhere");
        assertNull(data);
        assertEquals(404, error.getCode());
        assertEquals("unknown link nowhere", error.getMessage());
        // A failed decode still produces a wakeup report, with an empty channelCode.
        assertEquals("", report("wakeup").get("channelCode"));
    }

    @Test
    public void cLinkThatIsNotBase64GivesDataError() throws Exception {
        wake("https://openlink.cc/c/not.base64");
        assertEquals(Error.DATA_ERROR, error.getCode());
        assertEquals("", report("wakeup").get("channelCode"));
    }

    @Test
    public void linkOfAnotherShapeIsNoUse() throws Exception {
        wake("https://openlink.cc/x/spring");
        assertEquals(Error.NO_USE, error.getCode());
    }

    @Test
    public void noNetworkGivesNetworkNull() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        wake("https://openlink.cc/h/spring");
        assertEquals(Error.NETWORK_NULL, error.getCode());
        // Resetting done makes the next await wait for the install callback rather than return at
        // once.
        done = false;
        install(null);
        assertEquals(Error.NETWORK_NULL, error.getCode());
        // With no network, no wakeup report reaches the server.
        assertTrue(server.reports("wakeup").isEmpty());
    }

    @Test
    public void installDataFromTheLocalString() throws Exception {
        install("{\"c\":\"ch4\",\"d\":\"e=4\"}");
        assertEquals("ch4", data.getChannel());
        assertEquals("e=4", data.getData());
        assertEquals("ch4", report("install").get("channelCode"));
    }

    @Test
    public void installDataFromTheServiceWhenLocalHoldsMarket() throws Exception {
        install("{\"m\":\"store1\",\"c\":\"ch4\"}");
        // ch3 and c=3 come from the install row in LinkServer.DATA that matches the model and os
        // posted by the device.
        assertEquals("ch3", data.getChannel());
        assertEquals("c=3", data.getData());
        assertEquals("store1", app.getSharedPreferences(a.PREFS, 0).getString("FM_market", null));
    }

    @Test
    public void installDataFromTheServiceWhenLocalIsEmpty() throws Exception {
        install(null);
        assertEquals("ch3", data.getChannel());
        assertNull(error);
    }
}
