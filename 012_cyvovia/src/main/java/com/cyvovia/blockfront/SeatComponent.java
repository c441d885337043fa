// Written by the vehicle helper from its caller (VehicleHudWidget): what a seat's parts have in common.
package com.cyvovia.blockfront;

/**
 * A part a seat's rider works (implemented by {@link Attachment}).
 */
public interface SeatComponent {
}
