/*
 * Maps connection degrees to a short id and a network string. Each lookup scans values() in
 * declaration order and falls back to UNKNOWN when nothing matches.
 */
package com.hello.hello.enums;

public enum ConnectionDegree {
    UNKNOWN(0, ""),
    FRIEND(1, "FRIEND"),
    FOF(2, "FOF"),
    FOLLOWER(3, "FOLLOWER"),
    LOCAL(4, "LOCAL"),
    OTHER(5, "OTHER");

    private short id;
    private String networkString;

    ConnectionDegree(int id, String networkString) {
        this.id = (short)id;
        this.networkString = networkString;
    }

    /**
     * This is a linear search over the six constants. For example, fromId((short)3) returns
     * FOLLOWER, while an id such as 9 matches none and yields UNKNOWN.
     */
    public static ConnectionDegree fromId(short id) {
        for (ConnectionDegree connectionDegree : ConnectionDegree.values()) {
            if (connectionDegree.id == id) {
                return connectionDegree;
            }
        }

        return UNKNOWN;
    }

    public short getId() {
        return id;
    }

    /**
     * equals is called on the stored string, so a null argument fails every comparison and ends at
     * UNKNOWN.
     */
    public static ConnectionDegree fromNetworkString(String networkString) {
        for (ConnectionDegree connectionDegree: ConnectionDegree.values()) {
            if(connectionDegree.networkString.equals(networkString)) {
                return connectionDegree;
            }
        }

        return UNKNOWN;
    }

    public String getNetworkString() {
        return networkString;
    }
}
