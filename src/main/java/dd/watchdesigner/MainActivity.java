/*
 * Shows the watch face's home screen: a header with the title, designer line, a paged preview and
 * page dots, above a list of four options. onCreate builds the header, fills list, wires both
 * adapters, starts WatchService and loads the remote config. The option adapter and the click
 * handler both read list, so its order sets both the row order and the header offset. Tapping a
 * row turns the item's icon id into an Intent, starts it if one was built, and logs the item's tag
 * as an analytics event. The config field starts as the cached copy and is replaced when a
 * background fetch succeeds.
 */
package dd.watchdesigner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ConfigCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseConfig;
import com.parse.ParseException;

import dd.watchdesigner.needle.R;
import dd.watchdesigner.service.WatchService;

import java.util.ArrayList;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

  /**
   * Shared by WatchOptionAdapter and onItemClick; row n of the list view, counting the header as
   * row 0, is list.get(n - 1).
   */
  public ArrayList<OptionItem> list = new ArrayList<OptionItem>();
  private ViewPager pager;
  private ParseConfig config;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    ParseAnalytics.trackAppOpened(getIntent());
    ListView listView = findViewById(R.id.list);
    View header = LayoutInflater.from(this).inflate(R.layout.list_header, null);

    ((TextView) header.findViewById(R.id.title)).setText(Cons.TITLE);
    ((TextView) header.findViewById(R.id.signature)).setText(Cons.DESIGNER);

    listView.addHeaderView(header);
    listView.setAdapter(new WatchOptionAdapter());
    listView.setOnItemClickListener(this);

    int width = this.getWindowManager().getDefaultDisplay().getWidth();
    // Keeps the preview at a 1080:870 aspect ratio; a 720-pixel-wide screen gives 720 * 870 / 1080
    // = 580 pixels high.
    int height = width * 870 / 1080;
    // The adapter reads list each time it is asked.
    setupListContent();


    pager = header.findViewById(R.id.pager);
    pager.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    pager.setAdapter(new WatchPagerAdapter());
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        setupPagerIndicator();
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    startService(new Intent(this, WatchService.class));

    // Called here as well as from onPageSelected so the dots are marked before the user changes
    // page.
    setupPagerIndicator();

    // Starts from the locally cached config so clicks have values before the fetch finishes; a
    // failed fetch leaves this copy in place.
    config = ParseConfig.getCurrentConfig();
    ParseConfig.getInBackground(new ConfigCallback() {
      @Override
      public void done(ParseConfig config, ParseException e) {
        if (e == null) {
          // Qualified with MainActivity.this because the callback parameter has the same name as
          // the field.
          MainActivity.this.config = config;
        }
      }
    });


  }

  private void setupListContent() {
    // Clears first so repeated calls don't duplicate rows; each tag below becomes the analytics
    // event name when its row is clicked.
    list.clear();
    list.add(new OptionItem(R.drawable.icon_watch, R.string.main_morewatchface_title, R.string.main_morewatchface_description, "more_watches"));
    list.add(new OptionItem(R.drawable.icon_battery, R.string.main_ambientmode_title, R.string.main_ambientmode_description, "youtube_howto"));
    list.add(new OptionItem(R.drawable.icon_contact, R.string.main_contact_title, R.string.main_contact_description, "contact_us"));
    list.add(new OptionItem(R.drawable.icon_rate, R.string.main_rate_title, R.string.main_rate_description, "rate"));
  }

  /**
   * Marks the dot at the current page index and hides any dot whose index is PREVIEW_COUNT or
   * more; with three previews and five dots in the layout, dots 3 and 4 are hidden. Every child of
   * the indicator is cast to ImageView.
   */
  private void setupPagerIndicator() {
    int current = pager.getCurrentItem();
    LinearLayout indicator = findViewById(R.id.pager_indicator);
    for (int i = 0; i < indicator.getChildCount(); i++) {
      ImageView iv = (ImageView) indicator.getChildAt(i);
      if (i == current) {
        iv.setImageResource(R.drawable.paging_on);
      } else {
        iv.setImageResource(R.drawable.paging_off);
      }
      if (Cons.PREVIEW_COUNT <= i) {
        iv.setVisibility(View.GONE);
      }
    }
  }

  public class WatchPagerAdapter extends PagerAdapter {


    @Override
    public int getCount() {
      // The page count comes from Cons, the same value setupPagerIndicator uses to hide dots, so
      // pages and visible dots match.
      return Cons.PREVIEW_COUNT;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ImageView iv = new ImageView(MainActivity.this);
      // Looks up drawables by name, one-based: position 0 loads preview_01 and position 2 loads
      // preview_03.
      int drawableResourceId = MainActivity.this.getResources().getIdentifier("preview_0" + (position + 1), "drawable", MainActivity.this.getPackageName());
      iv.setImageResource(drawableResourceId);
      // The ImageView is both added to the container and returned as the page key, which is why
      // isViewFromObject compares by identity and destroyItem removes the key itself.
      container.addView(iv, 0);
      return iv;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
      ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }


  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position 0 is the list header
    if (position < 1) {
      return;
    }
    Intent intent = null;
    // Subtracts one for the header, so position 1 maps to list.get(0).
    OptionItem item = list.get(position - 1);

    // Dispatches on the icon resource id, so each item needs a distinct icon for its action to be
    // chosen; an item with no matching case builds no Intent.
    switch (item.iconResId) {
      case R.drawable.icon_battery:
        intent = new Intent(this, SettingAmbientActivity.class);
        break;
      // With a title of Needle, a remote template containing [WatchFace:Cons.TITLE] ends up with
      // [WatchFace:Needle] in the subject, the same as the default.
      case R.drawable.icon_contact:
        // the remote template may contain the literal "Cons.TITLE" placeholder
        Uri uri = Uri.parse(
            config.getString("uri_send_email", "mailto:support@watchfaces.example?subject=[WatchFace:"+Cons.TITLE+"]").replace("Cons.TITLE",Cons.TITLE)
        );
        intent = new Intent(Intent.ACTION_VIEW, uri);
        break;
      case R.drawable.icon_rate:
        // Opens this app's own store page, using the running package name rather than
        // Cons.PACKAGE_NAME.
        uri = Uri.parse("market://details?id=" + this.getPackageName());
        intent = new Intent(Intent.ACTION_VIEW, uri);
        break;
      case R.drawable.icon_watch:
        // The remote key uri_more_watch, when present, replaces the built-in store search link.
        uri = Uri.parse(config.getString("uri_more_watch", "market://search?q=pub:SampleFaces"));
        Cons.log("urieee"+uri.toString());
        intent = new Intent(Intent.ACTION_VIEW, uri);
        break;


    }
    if (intent != null) {
      startActivity(intent);
    }
    // Logged for every row click, even when no Intent was started.
    ParseAnalytics.trackEventInBackground(item.tag);

  }

  public class WatchOptionAdapter extends BaseAdapter {


    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public Object getItem(int position) {
      // onItemClick reads list directly, so these two methods return placeholders.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when one is given; all three views are rebound below so a recycled
      // row never keeps a previous item's content.
      if (convertView == null) {
        convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_setting, null);
      }
      OptionItem item = list.get(position);

      ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.iconResId);
      ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
      ((TextView) convertView.findViewById(R.id.description)).setText(item.description);

      return convertView;
    }
  }

  /**
   * Resolves its string resources at construction through the activity's getString, so items must
   * be built once the activity is created, as setupListContent does from onCreate.
   */
  public class OptionItem {
    private final int iconResId;
    private final String title;
    private final String description;
    private final String tag;

    public OptionItem(int iconResId, int title, int description, String tag) {
      this.iconResId = iconResId;
      this.title = getString(title);
      this.description = getString(description);
      this.tag = tag;

    }

  }
}
