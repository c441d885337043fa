package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import com.cyvovia.blockfront.common.player.PlayerEffect;

import org.jetbrains.annotations.NotNull;

/**
 * Spawns lava and smoke particles beside a player's body.
 */
public class LavaSmokeEffect extends PlayerEffect<ClientState> {
    /**
     * Constructs a new {@link PlayerEffect}.
     *
     * @param state The {@link ClientState} to operate in.
     */
    public LavaSmokeEffect(@NotNull ClientState state) {
        super(state);
    }

    public void addParticles(@NotNull ClientLevel clientLevel, @NotNull Player player, @NotNull Random random) {
        // Disabled effects spawn nothing, not even smoke.
        if (!this.enabled) return;

        // 0.4 to the side of the body, 0.25 below the eyes
        Vec3 offset = new Vec3(-0.4f, 0.0f, 0.0f);
        // Converts body yaw from degrees to radians and subtracts a quarter turn, so the sideways
        // offset follows the body's facing rather than the world axes.
        offset = offset.yRot(-player.yBodyRot * 0.017453292F - 1.5707964F);
        Vec3 position = player.getEyePosition().add(0.0d, -0.25d, 0.0d).add(offset);

        // Lava is spawned on about half the calls. Smoke is spawned on every call.
        if (random.nextBoolean()) {
            clientLevel.addParticle(ParticleTypes.LAVA, position.x, position.y, position.z, 0.0,0.0,0.0);
        }

        clientLevel.addParticle(ParticleTypes.SMOKE, position.x, position.y, position.z, 0.0,0.0,0.0);
    }
}
