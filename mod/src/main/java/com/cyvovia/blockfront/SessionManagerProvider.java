/*
 * Hands a fresh PlayerSessionManager to the ReportSource base.
 */
package com.cyvovia.blockfront;

public class SessionManagerProvider extends ReportSource<ActiveGameState, PlayerSessionManager> {

    public SessionManagerProvider() {
        super(new PlayerSessionManager());
    }
}
