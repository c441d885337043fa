/*
 * Enumerates three fire modes, each storing its constant's name as text.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public enum FireMode
{
    AUTO("AUTO"),
    SEMI("SEMI"),
    BURST("BURST");

    public final String name;

    FireMode(@Nonnull String name) {
        this.name = name;
    }
}
