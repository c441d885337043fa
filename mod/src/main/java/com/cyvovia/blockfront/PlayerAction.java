package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A call a player makes to the team (sent as its ordinal): it puts a waypoint icon over the caller
 * for the teammates and plays its cue at the caller. FORWARD also sets off a war cry where the game
 * has one.
 */
public enum PlayerAction {
    FORWARD("forward", Sounds.teamSharedWarcry),
    MEDIC("medic", Sounds.matchPingRegular);

    @Nonnull private final ResourceLocation texture;
    @Nonnull private final DeferredHolder<SoundEvent, SoundEvent> sound;

    PlayerAction(@Nonnull String texture, @Nonnull DeferredHolder<SoundEvent, SoundEvent> sound) {
        this.texture = ResourceLocations.bfLocation("textures/misc/waypoints/" + texture + ".png");
        this.sound = sound;
    }

    /** The icon shown over the caller's head. */
    @Nonnull
    public ResourceLocation getTexture() {
        return this.texture;
    }

    @Nonnull
    public ResourceLocation getWaypointTexture() {
        return this.texture;
    }

    /** The waypoint this call puts up for the team (every call has one). */
    @Nonnull
    public ResourceLocation getWaypoint() {
        return this.texture;
    }

    /** The registered cue of this call. */
    @Nonnull
    public Holder.Reference<SoundEvent> getSoundEvent() {
        return BuiltInRegistries.SOUND_EVENT.getHolderOrThrow(this.sound.getKey());
    }
}
