/*
 * Reader side of a Connection: each loop pass reads one packet and sleeps 2 ms when none was read.
 */
package com.cyvovia.bflib.cloud.connection;

import javax.annotation.Nonnull;

public class ConnectionReaderThread extends ConnectionThread {

    public ConnectionReaderThread(@Nonnull Connection connection, @Nonnull String name) {
        super(connection, name);
    }

    @Override
    void onRunning() {
        if (!this.connection.readPacket()) {
            this.safeSleep(2L);
        }
    }
}
