package com.cyvovia.blockfront;

/** The shot block ray casts of {@link RayCaster}, under the name the bullet penetration uses. */
public final class RaycastHelper extends RayCaster { private RaycastHelper() {} }
