/*
 * Stores a map point that plays a named sound, optionally with a chat message, once per player per
 * trigger key. playFor looks up players from the given set within PLAYER_RANGE and skips those
 * whose tick count is 20 or less. It then uses a game stat keyed from the sound name as a
 * played-already flag. The sound is resolved by name only at play time. In the codec, an absent
 * message is written as an empty string and read back as null.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

/**
 * A map data that stores, and plays sound zones.
 */
public final class SoundZone extends MapData {

    /**
     * triggerId is not stored; the constructor rebuilds it from the sound name on decode.
     */
    @NotNull
    public static final Codec<SoundZone> CODEC3 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("x").forGetter(zone -> zone.position.x),
            Codec.DOUBLE.fieldOf("y").forGetter(zone -> zone.position.y),
            Codec.DOUBLE.fieldOf("z").forGetter(zone -> zone.position.z),
            Codec.FLOAT.fieldOf("pitch").forGetter(zone -> zone.rotation.x),
            Codec.FLOAT.fieldOf("yaw").forGetter(zone -> zone.rotation.y),
            Codec.STRING.fieldOf("sound").forGetter(zone -> zone.soundName),
            Codec.BOOL.fieldOf("hasMessage").forGetter(zone -> zone.hasMessage),
            Codec.STRING.optionalFieldOf("message", "").forGetter(zone -> zone.message != null ? zone.message : "")
    ).apply(instance, SoundZone::fromCodec));
    public static final int PLAYER_RANGE = 4;

    /**
     * The key depends only on the sound name, so zones with the same sound share it, and a player
     * flagged by one is skipped by the others.
     */
    public Scoreboard triggerId;
    public String soundName;
    public boolean hasMessage = false;
    public String message;

    /**
     * Leaves soundName and triggerId null.
     */
    public SoundZone() {
    }

    public SoundZone(@NotNull String soundName, double x, double y, double z, float pitch, float yaw) {
        super(x, y, z, pitch, yaw);
        this.soundName = soundName;
        this.triggerId = new Scoreboard("blockLocation" + this.soundName);
    }

    public void playFor(@NotNull Game<?, ?, ?> game, @NotNull ServerLevel level, @NotNull Set<UUID> playerUUIDS) {
        for (ServerPlayer player : this.findServerPlayersNear(level, PLAYER_RANGE, playerUUIDS)) {
            UUID uuid = player.getUUID();

            if (player.tickCount <= 20)
                continue;

            // A non-zero stat means this player has already triggered this key.
            if (InteractionRules.getStat(game, uuid, this.triggerId) != 0)
                continue;

            // The flag is set before the sound is resolved, so an unknown sound name still marks
            // the player as done.
            InteractionRules.setStat(game, uuid, this.triggerId, 1);
            Supplier<SoundEvent> event = BlockRefs.getSound(this.soundName);

            // BlockRefs.getSound returns null for names it cannot resolve; then no sound plays,
            // but the message is still sent.
            if (event != null) {
                InteractionRules.playSound(player, event.get(), SoundSource.NEUTRAL);
            }

            if (this.hasMessage) {
                InteractionRules.sendMessage(player, Component.literal(this.message));
            }
        }
    }

    /**
     * hasMessage and message are carried over.
     */
    @NotNull
    public SoundZone copy() {
        // The constructor rebuilds triggerId from soundName, so the copy shares the original's
        // key.
        final SoundZone zone = new SoundZone(this.soundName, this.position.x, this.position.y, this.position.z, this.rotation.x, this.rotation.y);
        zone.hasMessage = this.hasMessage;
        zone.message = this.message;
        return zone;
    }

    @Override
    @NotNull
    public MapData copy2() {
        return this.copy();
    }

    private static SoundZone fromCodec(
            final Double x,
            final Double y,
            final Double z,
            final Float pitch,
            final Float yaw,
            final String sound,
            final Boolean hasMessage,
            final String message
    ) {
        final SoundZone zone = new SoundZone(sound, x, y, z, pitch, yaw);
        zone.hasMessage = hasMessage;
        // An empty string and an absent message end up the same; a null message encodes as an
        // empty string and decodes back to null.
        zone.message = message.isEmpty() ? null : message;
        return zone;
    }
}
