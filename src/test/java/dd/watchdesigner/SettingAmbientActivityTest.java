/*
 * Robolectric tests of SettingAmbientActivity. They cover its five ambient-mode rows, the message
 * a tap sends through the Wearable API to each connected node, and closing with the back button.
 * Wearable's NodeApi and MessageApi are static, so resetWatchLink restores a single connected
 * watch and an empty delivery log after every test.
 */
package dd.watchdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import dd.watchdesigner.needle.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingAmbientActivityTest {

  /**
   * The controller is kept so a test can call destroy() later.
   */
  private final ActivityController<SettingAmbientActivity> screen = Robolectric.buildActivity(SettingAmbientActivity.class).setup();
  private final SettingAmbientActivity activity = screen.get();
  private final ListView list = activity.findViewById(R.id.list);

  @After
  public void resetWatchLink() {
    // Without this reset, nodes a test added or messages it sent would carry over into the next
    // test.
    Wearable.NodeApi.connectedIds.clear();
    Wearable.NodeApi.connectedIds.add("watch-1");
    Wearable.MessageApi.delivered.clear();
  }

  /** Taps a row and waits for its send, which AsyncTask runs after any earlier one. */
  private List<String> tap(int position) throws InterruptedException {
    list.performItemClick(null, position, 0);
    CountDownLatch sent = new CountDownLatch(1);
    // The marker task is queued behind the send started by the click. When its countdown fires,
    // that send has finished; the wait gives up after 10 s.
    AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
    assertTrue(sent.await(10, TimeUnit.SECONDS));
    // Returns the live delivered list, not a copy.
    return Wearable.MessageApi.delivered;
  }

  @Test
  public void listsTheFiveModesInOrder() {
    // Each row takes three entries (icon, title, description), so row r reads rows[3r] to
    // rows[3r+2].
    int[] rows = {R.drawable.icon_full, R.string.ambient_option_full_title, R.string.ambient_option_full_description,
        R.drawable.icon_hand2, R.string.ambient_option_hourmin_title, R.string.ambient_option_hourmin_description,
        R.drawable.icon_hand, R.string.ambient_option_simpleanalog_title, R.string.ambient_option_simpleanalog_description,
        R.drawable.icon_simple, R.string.ambient_option_simpledigital_title, R.string.ambient_option_simpledigital_description,
        R.drawable.icon_simple2, R.string.ambient_option_simpledigital24_title, R.string.ambient_option_simpledigital24_description};
    assertEquals(5, list.getAdapter().getCount());
    for (int i = 0; i < 15; i += 3) {
      // i steps by 3, so i/3 is the row position; for example, i=6 is row 2, the simple analog
      // mode.
      View row = list.getAdapter().getView(i / 3, null, list);
      assertEquals(rows[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
      assertEquals(activity.getString(rows[i + 1]), ((TextView) row.findViewById(R.id.title)).getText().toString());
      assertEquals(activity.getString(rows[i + 2]), ((TextView) row.findViewById(R.id.description)).getText().toString());
    }
  }

  @Test
  public void tapSendsTheModeOnceToEachConnectedNode() throws InterruptedException {
    // Position 4 is the 24-hour digital mode. With only watch-1 connected, one message goes out,
    // recorded as "node path".
    assertEquals(Arrays.asList("watch-1 /setting/ambient_mode/simple_digital_24"), tap(4));
    Wearable.MessageApi.delivered.clear();
    Wearable.NodeApi.connectedIds.add("watch-2");
    List<String> delivered = tap(2);
    // With two nodes, each gets the message exactly once; containsAll leaves the order of the
    // sends open.
    assertEquals(2, delivered.size());
    assertTrue(delivered.containsAll(Arrays.asList("watch-1 /setting/ambient_mode/simple_analog", "watch-2 /setting/ambient_mode/simple_analog")));
  }

  @Test
  public void withNoNodeATapSendsNothing() throws InterruptedException {
    Wearable.NodeApi.connectedIds.clear();
    // With no connected node nothing is sent, but tap still waits on the executor.
    assertTrue(tap(0).isEmpty());
  }

  @Test
  public void backClosesTheScreenAndItsWatchLink() {
    // The client is read by reflection so its state can be checked after the activity is gone.
    GoogleApiClient client = ReflectionHelpers.getField(activity, "mGoogleApiClient");
    activity.findViewById(R.id.back).performClick();
    assertTrue(activity.isFinishing());
    // Finishing does not run onDestroy under Robolectric, so destroy() drives it before the client
    // is checked as disconnected.
    screen.destroy();
    assertFalse(client.isConnected());
  }
}
