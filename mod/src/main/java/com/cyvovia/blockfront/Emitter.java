package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a generic effect emitter for particle-like effects in GUI widgets.
 * Responsible for updating state and creating the corresponding {@link Widget}.
 */
public interface Emitter {

    /**
     * Updates the emitter's internal state.
     *
     * @param delta The time value supplied by the caller.
     * @return {@code true} if the emitter has finished its effect and can be removed; {@code false} otherwise.
     */
    boolean update(float delta);

    /**
     * Retrieves the rendering layer where the emitter's element should be drawn.
     * @return A {@link Layer} enum value.
     */
    @NotNull
    Layer getLayer();

    /**
     * Creates the visual widget representing this emitter's current state.
     * @return A new {@link Widget} containing the rendered emitter.
     */
    @NotNull
    Widget<?> createElement();

    /**
     * The draw group for an emitter's widget. Every emitter here returns a fixed layer: sparks use
     * BACKGROUND and the others use FOREGROUND.
     */
    enum Layer {
        BACKGROUND,
        FOREGROUND
    }
}
