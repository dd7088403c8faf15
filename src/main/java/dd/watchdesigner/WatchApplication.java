/*
 * Configures the Parse SDK when the process starts, taking its application id and server URL from
 * string resources, so Parse is ready before any activity runs.
 */
package dd.watchdesigner;

import android.app.Application;

import com.parse.Parse;

import dd.watchdesigner.needle.R;

/**
 * Sets up Parse once per process, before MainActivity records analytics or reads remote config.
 */
public class WatchApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    // TestWatchApplication clears any earlier Parse setup before calling this, so each test
    // process starts from a fresh Parse instance.
    Parse.initialize(new Parse.Configuration.Builder(this)
        .applicationId(getString(R.string.parse_application_id))
        .server(getString(R.string.parse_server_url))
        .build());
  }
}
