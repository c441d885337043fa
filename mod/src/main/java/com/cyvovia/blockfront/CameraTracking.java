/*
 * Three tracking modes; the constants carry no data or behaviour here.
 */
package com.cyvovia.blockfront;

public enum CameraTracking {
    NONE,
    POSITION,
    POSITION_ROTATION;
}
