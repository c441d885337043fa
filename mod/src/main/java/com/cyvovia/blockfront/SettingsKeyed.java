/*
 * Gives an enum constant the string under which EnumSetting stores it.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public interface SettingsKeyed {
    @NotNull
    String getSettingsKey();
}
