/*
 * Maps a progress value to an eased value; Easing2 supplies one per constant.
 */
package com.cyvovia.blockfront;

@FunctionalInterface
interface Interpolator {
   float interpolate(float progress);
}
