/*
 * Describes a gun barrel: its display name, whether firing shows a muzzle flash, and an optional
 * sound group, read and written through CODEC. Decoding builds the object with the constructor and
 * then the chaining setters.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class GunBarrelType {

    @NotNull
    public static final String DEFAULT_NAME = "default";
    /**
     * Shared instance whose setters mutate it in place, so changing it affects every user of
     * DEFAULT.
     */
    public static final @NotNull GunBarrelType DEFAULT = new GunBarrelType(Component.translatable("bf.item.gun.barrel.type.default"));
    /**
     * name is required; showMuzzleFlash defaults to true when absent; a null sound group is
     * written by leaving the sounds field out and read back as null.
     */
    public static final @NotNull Codec<GunBarrelType> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                            CodecHelper.COMPONENT_CODEC.fieldOf("name").forGetter(GunBarrelType::getDisplayName),
                            Codec.BOOL.optionalFieldOf("showMuzzleFlash", true).forGetter(GunBarrelType::shouldShowMuzzleFlash),
                            SoundEventGroup.CODEC.optionalFieldOf("sounds").forGetter(type -> Optional.ofNullable(type.getSounds()))
                    )
                    .apply(instance, (name, showMuzzleFlash, sounds) ->
                            new GunBarrelType(name)
                                    .setShowMuzzleFlash(showMuzzleFlash)
                                    .setSounds(sounds.orElse(null))
                    )
    );

    @Nullable
    private SoundEventGroup sounds = null;
    @NotNull
    private final Component displayName;
    /**
     * Matches the codec's default, so a constructed type and a decoded one without the field
     * agree.
     */
    private boolean showMuzzleFlash = true;

    public GunBarrelType(@NotNull Component displayName) {
        this.displayName = displayName;
    }

    public @NotNull Component getDisplayName() {
        return this.displayName;
    }

    public @NotNull GunBarrelType setShowMuzzleFlash(boolean showMuzzleFlash) {
        this.showMuzzleFlash = showMuzzleFlash;
        return this;
    }

    public boolean shouldShowMuzzleFlash() {
        return this.showMuzzleFlash;
    }

    public @NotNull GunBarrelType setSounds(@Nullable SoundEventGroup sounds) {
        this.sounds = sounds;
        return this;
    }

    public @Nullable SoundEventGroup getSounds() {
        return this.sounds;
    }
}
