package com.cyvovia.blockfront;

/**
 * A part a seat's rider works (implemented by {@link Attachment}).
 */
public interface SeatComponent {
}
