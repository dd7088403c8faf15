// Stand-in for the Play services watch link (Wearable API): the phone's Play services app and the
// paired watch are not here, so this keeps the connected watches itself and delivers to them.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

  public static final Api API = new Api();
  public static final NodeApi NodeApi = new NodeApi();
  public static final MessageApi MessageApi = new MessageApi();
}
