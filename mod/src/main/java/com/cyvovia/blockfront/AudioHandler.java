/*
 * Redeclares close without a throws clause, so callers handle no checked exception.
 */
package com.cyvovia.blockfront;

public interface AudioHandler extends AutoCloseable {

    @Override
    void close();
}
