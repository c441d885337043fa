package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * One class type file of game/class_types: what a {@link Faction} (a playable class) is built
 * from, the rank whose texture unlocks it, and where it sorts among the classes.
 */
public final class ClassTypeData {

    private static final Codec<AccessLevel> ACCESS_CODEC = Codec.STRING.xmap(
            name -> AccessLevel.valueOf(name.toUpperCase(Locale.ROOT)), level -> level.name().toLowerCase(Locale.ROOT));

    @NotNull
    public static final Codec<ClassTypeData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(ClassTypeData::getName),
            Codec.STRING.fieldOf("displayName").forGetter(ClassTypeData::getDisplayName),
            Codec.STRING.optionalFieldOf("description", "").forGetter(ClassTypeData::getDescription),
            ResourceLocation.CODEC.fieldOf("icon").forGetter(ClassTypeData::getIcon),
            Codec.INT.optionalFieldOf("sortOrder", 0).forGetter(ClassTypeData::getSortOrder),
            Codec.STRING.optionalFieldOf("requiredRank", "").forGetter(ClassTypeData::getRequiredRankTexture),
            Codec.BOOL.optionalFieldOf("special", false).forGetter(ClassTypeData::isSpecial),
            Codec.BOOL.optionalFieldOf("default", false).forGetter(ClassTypeData::isDefault),
            Codec.BOOL.optionalFieldOf("restricted", false).forGetter(ClassTypeData::isRestricted),
            Codec.BOOL.optionalFieldOf("visible", true).forGetter(ClassTypeData::isVisible),
            Codec.BOOL.optionalFieldOf("locked", false).forGetter(ClassTypeData::isLocked),
            ACCESS_CODEC.optionalFieldOf("access", AccessLevel.DEFAULT).forGetter(ClassTypeData::getAccess)
    ).apply(i, ClassTypeData::new));

    private final @NotNull String name;
    private final @NotNull String displayName;
    private final @NotNull String description;
    private final @NotNull ResourceLocation icon;
    private final int sortOrder;
    private final @NotNull String requiredRankTexture;
    private final boolean special;
    private final boolean isDefault;
    private final boolean restricted;
    private final boolean visible;
    private final boolean locked;
    private final @NotNull AccessLevel access;

    public ClassTypeData(@NotNull String name, @NotNull String displayName, @NotNull String description, @NotNull ResourceLocation icon,
                         int sortOrder, @NotNull String requiredRankTexture, boolean special, boolean isDefault, boolean restricted,
                         boolean visible, boolean locked, @NotNull AccessLevel access) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.sortOrder = sortOrder;
        this.requiredRankTexture = requiredRankTexture;
        this.special = special;
        this.isDefault = isDefault;
        this.restricted = restricted;
        this.visible = visible;
        this.locked = locked;
        this.access = access;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getDisplayName() {
        return this.displayName;
    }

    public @NotNull String getDescription() {
        return this.description;
    }

    public @NotNull ResourceLocation getIcon() {
        return this.icon;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    /** The texture of the rank that unlocks the class; empty or unknown means the lowest rank. */
    public @NotNull String getRequiredRankTexture() {
        return this.requiredRankTexture;
    }

    public boolean isSpecial() {
        return this.special;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public @NotNull AccessLevel getAccess() {
        return this.access;
    }
}
