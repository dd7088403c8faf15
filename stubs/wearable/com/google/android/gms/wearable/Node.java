// Stand-in for the Play services watch link (Wearable API): see Wearable.java.
package com.google.android.gms.wearable;

public class Node {

  private final String id;

  public Node(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
