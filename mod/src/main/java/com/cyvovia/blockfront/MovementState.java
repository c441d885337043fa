/*
 * Five movement states, declared as plain constants with no fields or methods.
 */
package com.cyvovia.blockfront;

public enum MovementState {
    IDLE,
    WALKING,
    SPRINTING,
    CRAWLING,
    JUMPING;
}
