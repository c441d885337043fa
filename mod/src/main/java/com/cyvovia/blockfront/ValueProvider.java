package com.cyvovia.blockfront;

/**
 * <p>{@link ValueProvider} is for entities that want to provide a value.</p>
 */
public interface ValueProvider {

    /**
     * Get the "scale" value of this provider.
     *
     * @return the "scale" value of this provider.
     */
    float getScale();
}
