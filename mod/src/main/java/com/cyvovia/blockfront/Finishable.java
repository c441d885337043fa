/*
 * Interface with a single query reporting whether something has finished.
 */
package com.cyvovia.blockfront;

public interface Finishable {
   boolean isFinished();
}
