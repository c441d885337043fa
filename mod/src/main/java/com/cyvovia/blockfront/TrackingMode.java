/*
 * Three tracking settings: none, position only, or position with rotation.
 */
package com.cyvovia.blockfront;

public enum TrackingMode {
   NONE,
   POSITION,
   POSITION_ROTATION;
}
