/*
 * Base type for environment sound entries decoded from data. The entryType string selects a
 * subtype codec from a static registry, and each decoded subtype plays itself on the client at an
 * origin with a volume scale.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class EnvironmentSoundEntry {
    @NotNull
    private static final Map<String, MapCodec<? extends EnvironmentSoundEntry>> CODECS_BY_TYPE = new Object2ObjectOpenHashMap<>();

    static {
        // These registrations run before MAP_CODEC is built, and they are the only known types.
        // Any other entryType value reaches the exception below.
        CODECS_BY_TYPE.put(SoundEventEntry.SOUND_EVENT_TYPE, SoundEventEntry.MAP_CODEC2);
        CODECS_BY_TYPE.put(GroupRefEntry.GROUP_REF_TYPE, GroupRefEntry.MAP_CODEC3);
    }

    @NotNull
    public static final MapCodec<EnvironmentSoundEntry> MAP_CODEC = Codec.STRING
            .dispatchMap("entryType", EnvironmentSoundEntry::getEntryType, type -> {
                MapCodec<? extends EnvironmentSoundEntry> codec = CODECS_BY_TYPE.get(type);
                // An unregistered type throws here instead of yielding a codec.
                if (codec == null) {
                    throw new IllegalArgumentException("No codec registered for environment sound entry type: " + type);
                }
                return codec;
            });

    @NotNull
    public static final Codec<EnvironmentSoundEntry> CODEC = MAP_CODEC.codec();

    @NotNull
    public abstract String getEntryType();

    /**
     * Client-only. Subtypes receive the origin, level and player, plus a volume factor that they
     * either pass on or multiply into their own volume.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void play(
            final @NotNull Minecraft minecraft,
            final @NotNull Vec3 pos,
            final @NotNull ClientLevel level,
            final @NotNull LocalPlayer player,
            final float volume);
}
