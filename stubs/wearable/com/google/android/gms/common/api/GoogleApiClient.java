// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

  private boolean connected;

  /** No Play services app to bind to here: the stand-in's watches are reachable at once. */
  public void connect() {
    connected = true;
  }

  public void disconnect() {
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  public static class Builder {

    public Builder(Context context) {
    }

    public Builder addApi(Api api) {
      return this;
    }

    /**
     * Builds even without addApi; Play services' build() throws if no API was added.
     */
    public GoogleApiClient build() {
      return new GoogleApiClient();
    }
  }
}
