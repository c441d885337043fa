package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;

/**
 * The soldier classes a player picks from. A player's choice is stored as the ordinal, so the
 * order of the constants is part of the saved data.
 */
public enum SoldierClass {
    CLASS_RIFLEMAN("rifleman"),
    CLASS_MEDIC("medic"),
    CLASS_ASSAULT("assault"),
    CLASS_SUPPORT("support"),
    CLASS_SNIPER("sniper"),
    CLASS_MACHINE_GUNNER("machine_gunner"),
    CLASS_COMMANDER("commander"),
    CLASS_ROCKET("rocket"),
    CLASS_LIGHT_RIFLEMAN("light_rifleman"),
    CLASS_SPECIALIST("specialist");

    @Nonnull private final String key;

    SoldierClass(@Nonnull String key) {
        this.key = key;
    }

    @Nonnull
    public String getKey() {
        return this.key;
    }

    /**
     * Translation key of the class name.
     */
    @Nonnull
    public String getDisplayTitle() {
        return "bf.class." + this.key;
    }

    /**
     * Translation key of the one-line description shown under the class name.
     */
    @Nonnull
    public String getDescription() {
        return "bf.class." + this.key + ".description";
    }

    @Nonnull
    public ResourceLocation getIcon() {
        return ResourceLocations.bfLocation("textures/gui/class/" + this.key + ".png");
    }
}
