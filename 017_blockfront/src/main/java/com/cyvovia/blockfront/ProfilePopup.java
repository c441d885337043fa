package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** The rank tooltip of a profile (EXP progress and next rank), as the experience bar builds it. */
public final class ProfilePopup {
    private ProfilePopup() {
    }

    @NotNull
    public static List<Component> createTooltip(@NotNull PlayerProfile profile) {
        return ExpBar.buildExpLines(profile);
    }
}
