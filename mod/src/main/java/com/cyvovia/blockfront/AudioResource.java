/*
 * Audio resource for try-with-resources whose close throws no checked exception.
 */
package com.cyvovia.blockfront;

public interface AudioResource extends AutoCloseable {
    @Override
    void close();
}
