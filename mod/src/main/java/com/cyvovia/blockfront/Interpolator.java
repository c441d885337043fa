/*
 * Maps a progress value to an output; Easing's constants supply lambdas.
 */
package com.cyvovia.blockfront;

@FunctionalInterface
interface Interpolator {
    float interpolate(float t);
}
