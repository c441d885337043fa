package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Computes one layout property (position or size) of a widget when it is resolved.
 */
@FunctionalInterface
public interface PropertyValue {

    float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis);
}
