package com.cyvovia.blockfront;

/** The mod's resource locations under the name some renderers use (static helpers of ResourceLocations). */
public final class BFConstants extends ResourceLocations { private BFConstants() {} }
