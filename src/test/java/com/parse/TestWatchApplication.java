/*
 * Runs as the test Application and resets Parse before WatchApplication sets it up again, so tests
 * sharing one JVM each start with a fresh Parse instance.
 */
package com.parse;

import android.Manifest;

import org.robolectric.Shadows;

import dd.watchdesigner.WatchApplication;

/**
 * Does the host's part before the app starts, as installing it and starting a new process would:
 * grants its normal permissions, and stops and clears the Parse set up by an earlier test in this
 * JVM, whose analytics queue would otherwise go on sending from its own thread.
 */
public class TestWatchApplication extends WatchApplication {

  @Override
  public void onCreate() {
    Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    // Parse retries a failed request after about 1, 2, 4 and 8 s: tests without a server keep that short.
    ParseRequest.setDefaultInitialRetryDelay(10);
    // eventuallyQueue can be null, for example when no earlier test set Parse up; pausing it first
    // stops its sending thread before destroy clears it.
    if (Parse.eventuallyQueue != null) {
      Parse.eventuallyQueue.pause();
    }
    Parse.destroy();
    // Runs last, so WatchApplication's Parse.initialize sees the shortened retry delay and no
    // earlier setup.
    super.onCreate();
  }
}
