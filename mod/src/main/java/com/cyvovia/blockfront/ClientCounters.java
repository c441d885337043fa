package com.cyvovia.blockfront;

/**
 * Client-wide tick counters, counted down to 0 once per client tick.
 */
public final class ClientCounters {
    public static int countdown;

    private ClientCounters() {
    }
}
