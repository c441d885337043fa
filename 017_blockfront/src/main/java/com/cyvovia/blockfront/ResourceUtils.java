package com.cyvovia.blockfront;

/** The mod's resource locations under the name some renderers use (static helpers of ResourceLocations). */
public final class ResourceUtils extends ResourceLocations { private ResourceUtils() {} }
