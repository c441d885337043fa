package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for handlers that process client-side game ticks.
 * <p>
 * Each handler is responsible for ticking a specific aspect of the client-side
 * game logic.
 * </p>
 * <p>
 * Based on the Strategy pattern, this class defines a common contract for all
 * tick handlers, allowing them to be processed uniformly while
 * each handler implements its specific logic.
 * </p>
 */
public abstract class ClientTickHandler {

    /**
     * Process this handler's portion of the client tick.
     *
     * @param _event              The post-tick event from NeoForge
     * @param _random             Thread-local random for efficiency
     * @param _minecraft          The Minecraft client instance
     * @param _cache              The player data cache
     * @param _mod                The client mod manager
     * @param _clientPlayer       The local player (may be null during loading)
     * @param _level              The client level (may be null during loading)
     * @param _playerData         The local player's client data
     * @param _localStats         The local player's stats profile
     * @param _cameraPos          The camera position vector
     * @param _cameraPosInt       The camera position as block pos
     * @param _session            The current game session (may be null)
     * @param _isClassSelection   Whether the player is in class selection
     * @param _partialTick        The game time used for interpolation
     */
    public void tick(
            final @NotNull ClientTickEvent.Post _event,
            final @NotNull Random _random,
            final @NotNull Minecraft _minecraft,
            final @NotNull ClientContext _cache,
            final @NotNull ClientModManager _mod,
            final @Nullable LocalPlayer _clientPlayer,
            final @Nullable ClientLevel _level,
            final @NotNull ClientPlayerData _playerData,
            final @NotNull PlayerProfile _localStats,
            final @NotNull Vec3 _cameraPos,
            final @NotNull BlockPos _cameraPosInt,
            final @Nullable Game<?, ?, ?> _session,
            final boolean _isClassSelection,
            final float _partialTick
    ) {
        // Handlers written against the data class (PlayerClassData) get the same call.
        this.tick(_event, _random, _minecraft, _cache, _mod, _clientPlayer, _level, (PlayerClassData) _playerData, _localStats,
                _cameraPos, _cameraPosInt, _session, _isClassSelection, _partialTick);
    }

    /** The tick for handlers that take the local player's data as its data class; nothing by default. */
    public void tick(
            final @NotNull ClientTickEvent.Post _event,
            final @NotNull Random _random,
            final @NotNull Minecraft _minecraft,
            final @NotNull ClientContext _cache,
            final @NotNull ClientModManager _mod,
            final @Nullable LocalPlayer _clientPlayer,
            final @Nullable ClientLevel _level,
            final @NotNull PlayerClassData _playerData,
            final @NotNull PlayerProfile _localStats,
            final @NotNull Vec3 _cameraPos,
            final @NotNull BlockPos _cameraPosInt,
            final @Nullable Game<?, ?, ?> _session,
            final boolean _isClassSelection,
            final float _partialTick
    ) {
    }
}
