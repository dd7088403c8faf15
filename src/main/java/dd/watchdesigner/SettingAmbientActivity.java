/*
 * Lets the user pick an ambient-mode style for the watch face and sends the choice to every
 * connected wearable. onCreate connects a GoogleApiClient for the Wearable API, builds five option
 * rows and binds them to the list; onDestroy disconnects the same client. A tap turns the row's
 * enum constant into a message path and hands it to SendDataTask, which looks up the connected
 * nodes and sends the message to each one off the main thread. Send results are only logged.
 */
package dd.watchdesigner;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import dd.watchdesigner.needle.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class SettingAmbientActivity extends Activity implements AdapterView.OnItemClickListener {

  private GoogleApiClient mGoogleApiClient;
  private ArrayList<AmbientItem> ambientList;
  private ListView list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_ambient);
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    // The client created here is reused by every SendDataTask and disconnected in onDestroy, so
    // this must run before any row can be tapped.
    connect();
    // List order is display order and differs from the enum's declaration order; only the
    // constant's name is sent, so reordering rows doesn't change what is sent.
    ambientList = new ArrayList<AmbientItem>();
    AmbientItem am = new AmbientItem();
    am.screen = Ambient.normal;
    am.title = R.string.ambient_option_full_title;
    am.icon = R.drawable.icon_full;
    am.description = R.string.ambient_option_full_description;
    ambientList.add(am);

    AmbientItem am2 = new AmbientItem();
    am2.screen = Ambient.normal_hour_min;
    am2.icon = R.drawable.icon_hand2;
    am2.title = R.string.ambient_option_hourmin_title;
    am2.description = R.string.ambient_option_hourmin_description;
    ambientList.add(am2);

    AmbientItem am3 = new AmbientItem();
    am3.screen = Ambient.simple_analog;
    am3.icon = R.drawable.icon_hand;
    am3.title = R.string.ambient_option_simpleanalog_title;
    am3.description = R.string.ambient_option_simpleanalog_description;
    ambientList.add(am3);

    AmbientItem am4 = new AmbientItem();
    am4.screen = Ambient.simple_digital;
    am4.icon = R.drawable.icon_simple;
    am4.title = R.string.ambient_option_simpledigital_title;
    am4.description = R.string.ambient_option_simpledigital_description;
    ambientList.add(am4);

    AmbientItem am5 = new AmbientItem();
    am5.screen = Ambient.simple_digital_24;
    am5.icon = R.drawable.icon_simple2;
    am5.title = R.string.ambient_option_simpledigital24_title;
    am5.description = R.string.ambient_option_simpledigital24_description;
    ambientList.add(am5);

    list = findViewById(R.id.list);
    list.setAdapter(new AmbientAdapter());
    list.setOnItemClickListener(this);
  }

  private void connect() {
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addApi(Wearable.API)
        .build();
    mGoogleApiClient.connect();
  }

  @Override
  protected void onDestroy() {
    mGoogleApiClient.disconnect();
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position indexes ambientList directly because this list has no header; the constant's name,
    // e.g. simple_digital_24, becomes the mode in the message path.
    String mode = ambientList.get(position).screen.name();
    // Each tap starts a new task, since an AsyncTask instance can run only once.
    new SendDataTask(mode).execute();
  }

  private class SendDataTask extends AsyncTask<Void, Void, Void> {

    String mode;

    public SendDataTask(String mode) {
      this.mode = mode;
    }

    @Override
    protected Void doInBackground(Void... args) {

      // Sends one message per distinct node id; with no connected nodes nothing is sent.
      Collection<String> nodes = getNodes();
      for (String node : nodes) {
        sendAmbientModeMessage(node);
      }
      return null;
    }

    private void sendAmbientModeMessage(String node) {
      // The mode travels in the path itself, e.g. /setting/ambient_mode/normal_hour_min, and the
      // payload is null, so renaming an enum constant changes the path the receiver must match.
      final String msg = "/setting/ambient_mode/" + mode;
      Cons.log("newsevi SendDataTask msg " + msg);


      // sendMessage returns at once; the callback reports the outcome later, and a failure is only
      // logged, not retried or shown to the user.
      Wearable.MessageApi.sendMessage(
          mGoogleApiClient, node, msg, null).setResultCallback(
          new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
              if (!sendMessageResult.getStatus().isSuccess()) {
                Cons.log("Failed to send message with status code: "
                 + sendMessageResult.getStatus().getStatusCode());
              }
              Cons.log("newsevi SendDataTask " + msg + " RESULT " + sendMessageResult.getStatus().isSuccess());
            }
          }
      );
    }

    private Collection<String> getNodes() {
      // A HashSet, so a node id reported twice still gets only one message.
      HashSet<String> results = new HashSet<String>();

      // await blocks until the node list arrives, which is why getNodes is called only from
      // doInBackground and never on the main thread.
      NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

      for (Node node : nodes.getNodes()) {
        results.add(node.getId());
      }

      return results;
    }
  }

  /**
   * title and description hold string resource ids and icon holds a drawable id; screen is the
   * constant sent when the row is tapped.
   */
  public class AmbientItem {
    public int icon;
    Ambient screen;
    int title;
    int description;
  }

  /**
   * Constant names are the values sent to the watch: onItemClick sends name(), never ordinal(), so
   * declaration order carries no meaning.
   */
  public enum Ambient {
    normal,
    normal_hour_min,
    simple_digital,
    simple_analog,
    simple_digital_24
  }


  public class AmbientAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return ambientList.size();
    }

    @Override
    public AmbientItem getItem(int position) {
      // Returns the typed item so getView can bind straight from ambientList.
      return ambientList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Uses the same row layout as the main screen's options; every view is rebound below so a
      // recycled row shows the current item.
      if (convertView == null) {
        convertView = LayoutInflater.from(SettingAmbientActivity.this).inflate(R.layout.item_setting, null);
      }
      TextView title = convertView.findViewById(R.id.title);
      TextView description = convertView.findViewById(R.id.description);
      ImageView icon = convertView.findViewById(R.id.icon);
      AmbientItem item = getItem(position);
      // setText with an int resolves the string resource id, and setImageResource resolves the
      // drawable id stored in the item.
      title.setText(item.title);
      icon.setImageResource(item.icon);
      description.setText(item.description);

      return convertView;
    }
  }
}
