package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-tick camera work run at the end of every client tick (ClientTickHooks, after the handlers).
 */
public final class CameraHooks {

    private CameraHooks() {
    }

    /** Advances the screen shakes one tick, so finished shakes are dropped and their clock moves. */
    public static void tick(@NotNull Minecraft minecraft, @Nullable Game<?, ?, ?> game, @Nullable LocalPlayer player, @NotNull ClientPlayerData playerData) {
        ScreenShakeManager.tick();
        // The client-wide timers the packets set run down here too.
        ClientState.tickTimers();
    }

    /** A piece of debris (or blood) thrown onto the screen: a random spot, size and spin, gone after its lifetime. */
    public static final class Debris {
        public enum DebrisType {
            BLOOD
        }

        @NotNull
        public final DebrisType type;
        public final float x;
        public final float y;
        public final float size;
        public final float rotation;
        private final long expiresAt;

        public Debris(@NotNull Random random, @NotNull DebrisType type) {
            this.type = type;
            this.x = random.nextFloat();
            this.y = random.nextFloat();
            this.size = 0.05F + random.nextFloat() * 0.1F;
            this.rotation = random.nextFloat() * 360.0F;
            // One to two seconds on screen.
            this.expiresAt = System.currentTimeMillis() + 1000L + random.nextInt(1000);
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= this.expiresAt;
        }
    }
}
