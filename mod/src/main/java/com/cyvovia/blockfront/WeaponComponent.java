package com.cyvovia.blockfront;

/** A seat part that fires (implemented by AmmoAttachment). */
public interface WeaponComponent extends SeatComponent {
}
