/*
 * A bot with a fixed UUID, the name Barkowitz, one fixed skin texture in place of BotPlayer's
 * random tone-and-variant path, and boss status.
 */
package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;

public class BarkowitzBot extends BotPlayer {

    private static final ResourceLocation BARKOWITZ_TEXTURE = ResourceLocations.bfLocation("textures/models/entities/barkowitz/barkowitz.png");
    private static final UUID BARKOWITZ_UUID = UUID.fromString("ec561538-f3fd-461d-aff5-086b22154bce");

    public BarkowitzBot(@Nonnull DummyClientLevel level) {
        super(level, new GameProfile(BARKOWITZ_UUID, "Barkowitz"));
    }

    @Nonnull
    @Override
    public ResourceLocation getSkinTexture() {
        return BARKOWITZ_TEXTURE;
    }

    @Override
    public boolean isBoss() {
        // Overrides BotPlayer's default of false.
        return true;
    }
}
