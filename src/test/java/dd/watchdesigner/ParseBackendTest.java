/*
 * Runs MainActivity against a local ParseServer on port 1337, started once for the class with two
 * config params, and checks the analytics events and the links taken from remote config. Parse
 * answers on its own threads and hands results to the main looper. waitFor therefore polls a
 * condition, draining the main looper between checks, until it holds or 20 s pass.
 */
package dd.watchdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import dd.watchdesigner.needle.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ParseServer;

/** Runs MainActivity against the Parse stand-in, which Parse reaches from its own threads. */
@RunWith(RobolectricTestRunner.class)
public class ParseBackendTest {

  /**
   * Shared by every test in the class, so its events list keeps growing across tests unless
   * cleared.
   */
  private static ParseServer server;

  private MainActivity activity;
  private ListView list;

  @BeforeClass
  public static void startServer() throws Exception {
    // LinkedHashMap keeps the params in insertion order in the JSON the server sends.
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("uri_more_watch", "market://search?q=pub:OtherFaces");
    // The subject holds the literal text Cons.TITLE; remoteConfigReplacesTheLinks expects the app
    // to turn it into "Needle".
    params.put("uri_send_email", "mailto:hello@example.org?subject=Cons.TITLE%20feedback");
    server = new ParseServer(params);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /**
   * This is not in a field initializer, so a test can clear server.events before the activity
   * opens and sends AppOpened.
   */
  private void start() {
    activity = Robolectric.setupActivity(MainActivity.class);
    list = activity.findViewById(R.id.list);
  }

  private Intent tap(int position) {
    list.performItemClick(null, position, 0);
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      // Fails the test once 20 s pass without the condition becoming true.
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      // Runs work posted to the main thread, such as a config result passed on from Parse's
      // threads.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  @Test
  public void openingAndEachRowTapRecordAnEvent() throws InterruptedException {
    // Clears events from earlier tests, so AppOpened must come from this start.
    server.events.clear();
    start();
    waitFor(() -> server.events.contains("AppOpened"));
    for (int position = 1; position <= 4; position++) {
      tap(position);
    }
    // Rows 1 to 4 send these event names; each is waited for separately, so their arrival order is
    // not checked.
    for (String tag : new String[] {"more_watches", "youtube_howto", "contact_us", "rate"}) {
      waitFor(() -> server.events.contains(tag));
    }
  }

  @Test
  public void remoteConfigReplacesTheLinks() throws InterruptedException {
    start();
    // the fetch at start answers on Parse's threads, then reaches the activity through the main looper
    waitFor(() -> "market://search?q=pub:OtherFaces".equals(tap(1).getDataString()));
    assertEquals("mailto:hello@example.org?subject=Needle%20feedback", tap(3).getDataString());
  }
}
