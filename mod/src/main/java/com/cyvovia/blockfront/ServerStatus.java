package com.cyvovia.blockfront;

/**
 * Represents the reachability status of a server.
 * {@link #UNDECIDED} means the status has not been determined yet.
 */
public enum ServerStatus {
    /**
     * State has not yet been determined.
     */
    UNDECIDED,

    /**
     * The server is not reachable.
     */
    OFFLINE,

    /**
     * The server is reachable.
     */
    ONLINE
}
