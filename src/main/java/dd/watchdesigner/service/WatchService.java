/*
 * Declares a started service that offers no binding: onBind returns null, so a client that binds
 * gets no interface.
 */
package dd.watchdesigner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity; it offers no binding.
 */
public class WatchService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
