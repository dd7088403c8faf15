// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi {

  /** Each message delivered, as "node path", in the order sent. */
  public final List<String> delivered = new CopyOnWriteArrayList<String>();

  /**
   * Succeeds for any node id, whether or not the client is connected, and ignores data; Play
   * services reports a failed status when the target node is not connected.
   */
  public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
    delivered.add(nodeId + " " + path);
    Log.i("Wearable", "delivered " + path + " to " + nodeId);
    return new PendingResult<SendMessageResult>(new SendMessageResult(new Status(Status.SUCCESS)));
  }

  public static class SendMessageResult {

    private final Status status;

    SendMessageResult(Status status) {
      this.status = status;
    }

    public Status getStatus() {
      return status;
    }
  }
}
