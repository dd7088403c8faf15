/*
 * Robolectric tests of MainActivity's screen. They cover the header (title, signature, preview
 * pager and its dots), the four link rows and the Intent each tap starts, the service started on
 * opening, and Cons.DEBUG logging. Each test gets a freshly opened activity from the field
 * initializers. tap() clicks a list position and returns the started Intent, or null if nothing
 * started.
 */
package dd.watchdesigner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dd.watchdesigner.needle.R;
import dd.watchdesigner.service.WatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** No Parse server runs here: the config fetch fails and the built-in links stay. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * JUnit creates a new instance for each test method, so each test opens its own activity here.
   */
  private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
  private final ListView list = activity.findViewById(R.id.list);
  /**
   * The header is position 0 of the list's adapter, so the four link rows are positions 1 to 4.
   */
  private final View header = list.getAdapter().getView(0, null, list);

  private Intent tap(int position) {
    // performItemClick with a null view and id 0 still calls the item listener for that position.
    list.performItemClick(null, position, 0);
    // getNextStartedActivity removes and returns the oldest unread started Intent, or null if none
    // was started.
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Returns one entry per indicator dot: the drawable resource it was made from, or 0 for a dot
   * that is GONE. For example, {paging_on, paging_off, paging_off, 0, 0} means three previews with
   * the first showing.
   */
  private int[] dots() {
    LinearLayout indicator = activity.findViewById(R.id.pager_indicator);
    int[] dots = new int[indicator.getChildCount()];
    for (int i = 0; i < dots.length; i++) {
      ImageView dot = (ImageView) indicator.getChildAt(i);
      dots[i] = dot.getVisibility() == View.GONE ? 0 : shadowOf(dot.getDrawable()).getCreatedFromResId();
    }
    return dots;
  }

  @Test
  public void mainScreenOpens() {
    assertEquals(Cons.TITLE, ((TextView) header.findViewById(R.id.title)).getText().toString());
    assertEquals(Cons.DESIGNER, ((TextView) header.findViewById(R.id.signature)).getText().toString());
    ViewPager pager = header.findViewById(R.id.pager);
    assertEquals(Cons.PREVIEW_COUNT, pager.getAdapter().getCount());
    for (int i = 0; i < Cons.PREVIEW_COUNT; i++) {
      assertNotNull(((ImageView) pager.getAdapter().instantiateItem(pager, i)).getDrawable());
    }
    // With the pager on item 0, only the first visible dot is on, and the two trailing hidden dots
    // read 0.
    assertArrayEquals(new int[] {R.drawable.paging_on, R.drawable.paging_off, R.drawable.paging_off, 0, 0}, dots());

    // Each row has a title then a description, so loop step i reads rows[2i] and rows[2i+1] for
    // list position i+1. For example, i=2 is position 3, the contact row.
    int[] rows = {R.string.main_morewatchface_title, R.string.main_morewatchface_description,
        R.string.main_ambientmode_title, R.string.main_ambientmode_description, R.string.main_contact_title,
        R.string.main_contact_description, R.string.main_rate_title, R.string.main_rate_description};
    // One header plus four link rows.
    assertEquals(5, list.getAdapter().getCount());
    for (int i = 0; i < 4; i++) {
      View row = list.getAdapter().getView(i + 1, null, list);
      assertEquals(activity.getString(rows[2 * i]), ((TextView) row.findViewById(R.id.title)).getText().toString());
      assertEquals(activity.getString(rows[2 * i + 1]), ((TextView) row.findViewById(R.id.description)).getText().toString());
    }
    // Opening the activity also starts WatchService; getNextStartedService returns that Intent.
    assertEquals(WatchService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void movingThePagerLightsThatPagesDotAlone() {
    ((ViewPager) header.findViewById(R.id.pager)).setCurrentItem(2);
    // Only the third dot is on after setCurrentItem(2), so the previous page's dot must also be
    // turned off, not just the new one lit.
    assertArrayEquals(new int[] {R.drawable.paging_off, R.drawable.paging_off, R.drawable.paging_on, 0, 0}, dots());
  }

  @Test
  public void moreWatchFacesOpensTheStoreSearch() {
    assertEquals("market://search?q=pub:SampleFaces", tap(1).getDataString());
  }

  @Test
  public void ambientModeOpensItsScreen() {
    assertEquals(SettingAmbientActivity.class.getName(), tap(2).getComponent().getClassName());
  }

  @Test
  public void contactOpensTheMailLink() {
    assertEquals("mailto:support@watchfaces.example?subject=[WatchFace:Needle]", tap(3).getDataString());
  }

  @Test
  public void rateOpensTheStorePage() {
    assertEquals("market://details?id=dd.watchdesigner.needle", tap(4).getDataString());
  }

  @Test
  public void tapOnHeaderStartsNothing() {
    // Position 0 is the header; clicking it starts no activity, so tap returns null.
    assertNull(tap(0));
  }

  @Test
  public void consLogWritesOnlyWhileDebug() {
    // Cons.DEBUG is static and shared with the other tests, so the finally block resets it even
    // when an assertion fails.
    try {
      Cons.DEBUG = true;
      tap(1);
      // With DEBUG on, the first tap logs once at VERBOSE under the tag "lgogg", with "urieee"
      // followed by the link it opens.
      ShadowLog.LogItem item = ShadowLog.getLogsForTag("lgogg").get(0);
      assertEquals(Log.VERBOSE, item.type);
      assertEquals("urieeemarket://search?q=pub:SampleFaces", item.msg);

      // Clears the log so the second tap is checked on its own.
      ShadowLog.clear();
      Cons.DEBUG = false;
      tap(1);
      assertTrue(ShadowLog.getLogsForTag("lgogg").isEmpty());
    } finally {
      Cons.DEBUG = false;
    }
  }
}
