// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodeApi {

  /** Ids of the watches connected now: one from the start. */
  public final List<String> connectedIds = new CopyOnWriteArrayList<String>(new String[] {"watch-1"});

  /**
   * Ignores the client and lists connectedIds as the tests set them; Play services answers through
   * the client with the watches actually connected.
   */
  public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
    List<Node> nodes = new ArrayList<Node>();
    for (String id : connectedIds) {
      nodes.add(new Node(id));
    }
    return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(nodes));
  }

  public static class GetConnectedNodesResult {

    private final List<Node> nodes;

    GetConnectedNodesResult(List<Node> nodes) {
      this.nodes = nodes;
    }

    public List<Node> getNodes() {
      return nodes;
    }
  }
}
