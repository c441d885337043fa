package com.cyvovia.blockfront;

/**
 * A faction's access level. The default level has no colour of its own, so the caller's colour stands.
 */
public enum AccessLevel {
    DEFAULT;

    public int getColor(int defaultColor) {
        return defaultColor;
    }
}
