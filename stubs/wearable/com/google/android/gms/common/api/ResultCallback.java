// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

  void onResult(R result);
}
