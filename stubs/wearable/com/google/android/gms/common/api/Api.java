// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built for. */
public class Api {
}
