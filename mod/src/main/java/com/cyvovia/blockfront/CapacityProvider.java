package com.cyvovia.blockfront;

/**
 * <p>{@link CapacityProvider} is for entities that provide maximum capacity.</p>
 */
public interface CapacityProvider {

    /**
     * Get the maximum capacity of this provider.
     *
     * @return the maximum capacity of this provider.
     */
    int getCapacity();
}
