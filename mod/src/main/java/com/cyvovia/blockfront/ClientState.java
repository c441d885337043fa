package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * What the client knows of one player (the base of {@link ClientPlayerData}): whether the player is
 * dead, a ghost or watching someone, read from the client level. Also holds the client-wide flags
 * the packets and tick handlers set.
 */
public class ClientState extends PlayerClassData {
    /** Players closer than this to a spectator count as watched by it. */
    private static final double WATCH_DISTANCE = 32.0;

    /** The local player's state while the client is in a game, else null. */
    @Nullable public static ClientState current;
    /** Set once the server side has ticked in this client (integrated server). */
    public static boolean initialized;
    /** Whether player sounds (hurt, death cries) play. */
    public static boolean playerSoundsEnabled = true;
    /** Whether armed items a player carries go off when the player dies. */
    public static boolean triggerArmedItemsOnDeath = true;
    /** Whether shot sounds are muffled by blocks in between. */
    public static boolean occlusionEnabled = true;
    /** Whether tracer lights are hidden behind blocks. */
    public static boolean lightOcclusion = true;
    /** Strength of the screen damage effect; packets set it to 1 and it fades. */
    public static float damageEffectStrength;
    /** Ticks until the next sound toggle from the server is taken. */
    public static int soundTimer;
    /** Whether the server allows the mod's sounds. */
    public static boolean soundEnabled = true;
    /** Ticks until the next low-health action may run. */
    public static int actionCooldown;

    /** Ticks until this player may report again. */
    public int reportCooldown;

    public ClientState(@NotNull UUID uuid) {
        super(uuid);
    }

    /** Once per client tick: the sound toggle timer counts down and the damage effect fades (over a second). */
    public static void tickTimers() {
        if (soundTimer > 0) soundTimer--;
        damageEffectStrength = Math.max(0.0F, damageEffectStrength - 0.05F);
    }

    @Nullable
    private Player findPlayer() {
        final Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level != null ? minecraft.level.getPlayerByUUID(this.ownerUuid) : null;
    }

    public boolean isDead() {
        final Player player = this.findPlayer();
        return player != null && player.isDeadOrDying();
    }

    /** Dead and waiting for the respawn (the death screen's time). */
    public boolean isRespawning() {
        final Player player = this.findPlayer();
        return player != null && player.isDeadOrDying() && player.deathTime > 0;
    }

    /** A player in spectator mode moves through the level unseen. */
    public boolean isGhost() {
        final Player player = this.findPlayer();
        return player != null && player.isSpectator();
    }

    /** Out of play (dead or a spectating ghost): the tick handlers leave such a player alone. */
    public boolean isInactive() {
        return this.isDead() || this.isGhost();
    }

    /** Who last hurt this player while it is dead, or null. */
    @Nullable
    public UUID getKiller() {
        final Player player = this.findPlayer();
        if (player == null || !player.isDeadOrDying()) return null;
        final LivingEntity killer = player.getLastHurtByMob();
        return killer != null ? killer.getUUID() : null;
    }

    /** For the local player: the player the camera follows, when it is not the local player itself. */
    @Nullable
    public UUID getSpectatedPlayerId() {
        final Entity camera = Minecraft.getInstance().getCameraEntity();
        return camera instanceof Player watched && !watched.getUUID().equals(this.ownerUuid) ? watched.getUUID() : null;
    }

    /** Players in spectator mode in the level. */
    public int getSpectatorTargets() {
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return 0;
        int count = 0;
        for (Player other : minecraft.level.players()) {
            if (other.isSpectator() && !other.getUUID().equals(this.ownerUuid)) count++;
        }
        return count;
    }

    /** Spectators close enough to this player to be watching it. */
    public int getSpectatorMarkers() {
        final Player player = this.findPlayer();
        final Minecraft minecraft = Minecraft.getInstance();
        if (player == null || minecraft.level == null) return 0;
        int count = 0;
        for (Player other : minecraft.level.players()) {
            if (other != player && other.isSpectator() && other.distanceTo(player) <= WATCH_DISTANCE) count++;
        }
        return count;
    }
}
