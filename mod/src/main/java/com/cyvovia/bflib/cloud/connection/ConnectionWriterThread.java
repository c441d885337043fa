/*
 * Writer side of a Connection: each pass sends and flushes all queued packets and sleeps 2 ms when
 * there were none.
 */
package com.cyvovia.bflib.cloud.connection;

import javax.annotation.Nonnull;

public class ConnectionWriterThread extends ConnectionThread {

    public ConnectionWriterThread(@Nonnull Connection connection, @Nonnull String name) {
        super(connection, name);
    }

    @Override
    void onRunning() {
        if (!this.connection.writePacket()) {
            this.safeSleep(2L);
        }
    }
}
