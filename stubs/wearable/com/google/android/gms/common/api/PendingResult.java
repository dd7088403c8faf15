// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.common.api;

/** The stand-in answers at once, so the result is ready when the call returns. */
public class PendingResult<R> {

  private final R result;

  public PendingResult(R result) {
    this.result = result;
  }

  public R await() {
    return result;
  }

  public void setResultCallback(ResultCallback<R> callback) {
    // Calls back at once on the caller's thread; Play services delivers the callback through the
    // main looper.
    callback.onResult(result);
  }
}
