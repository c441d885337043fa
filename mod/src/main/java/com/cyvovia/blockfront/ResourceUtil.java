package com.cyvovia.blockfront;

/** The mod's resource locations under the name the payload registration uses (static helpers of ResourceLocations). */
public final class ResourceUtil extends ResourceLocations {
    /** The version both sides' payload registrations carry: the release, as the older channel's protocol version was. */
    public static final String NETWORK_VERSION = BlockFrontMod.VERSION;

    private ResourceUtil() {}
}
