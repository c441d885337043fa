/*
 * Stores a map point and a loadout that each tracked player near it receives once per game.
 * giveLoadout looks up players from the given set within PLAYER_RANGE and skips those whose tick
 * count is 20 or less. It then uses a per-player game stat, keyed from the loadout's hash code, as
 * a given-already flag before handing over the loadout. The codec nests the loadout using
 * LoadOut.CODEC.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * A map data that stores, and handles loadout zones.
 */
public final class LoadoutZone extends MapData {

    @NotNull
    public static final Codec<LoadoutZone> CODEC6 = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.fieldOf("x").forGetter(block -> block.position.x),
            Codec.DOUBLE.fieldOf("y").forGetter(block -> block.position.y),
            Codec.DOUBLE.fieldOf("z").forGetter(block -> block.position.z),
            Codec.FLOAT.fieldOf("pitch").forGetter(block -> block.rotation.x),
            Codec.FLOAT.fieldOf("yaw").forGetter(block -> block.rotation.y),
            LoadOut.CODEC.fieldOf("loadout").forGetter(block -> block.loadout)
    ).apply(instance, LoadoutZone::fromCodec));

    /**
     * The distance passed to findServerPlayersNear.
     */
    public static final int PLAYER_RANGE = 3;

    public LoadOut loadout;

    public LoadoutZone() {
    }

    public LoadoutZone(double x, double y, double z, float pitch, float yaw, @NotNull LoadOut loadout) {
        super(x, y, z, pitch, yaw);
        this.loadout = loadout;
    }

    public void giveLoadout(@NotNull ServerLevel level, @NotNull Game<?, ?, ?> game, @NotNull Set<UUID> playerUUIDS) {
        for (ServerPlayer player : this.findServerPlayersNear(level, PLAYER_RANGE, playerUUIDS)) {
            UUID uuid = player.getUUID();

            // Skipped players get no flag, so they are checked again on a later call.
            if (player.tickCount <= 20)
                continue;

            // LoadOut does not override hashCode, so the key comes from the identity of the
            // loadout object.
            Scoreboard loadoutGiven = new Scoreboard("loadout" + this.loadout.hashCode());

            if (InteractionRules.getStat(game, uuid, loadoutGiven) != 0)
                continue;

            // The flag is set before the items are handed over.
            InteractionRules.setStat(game, uuid, loadoutGiven, 1);
            InteractionRules.giveLoadout(level, player, this.loadout);
        }
    }

    @NotNull
    public LoadoutZone copy() {
        // The copy shares the same LoadOut object, so both zones use the same stat key.
        return new LoadoutZone(this.position.x, this.position.y, this.position.z, this.rotation.x, this.rotation.y, this.loadout);
    }

    @Override
    @NotNull
    public MapData copy2() {
        return this.copy();
    }

    private static LoadoutZone fromCodec(
            final Double x,
            final Double y,
            final Double z,
            final Float pitch,
            final Float yaw,
            final LoadOut loadout
    ) {
        return new LoadoutZone(x, y, z, pitch, yaw, loadout);
    }
}
