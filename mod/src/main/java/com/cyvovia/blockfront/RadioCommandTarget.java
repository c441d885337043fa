package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A target that can receive a radio command.
 */
public interface RadioCommandTarget {
    /**
     * Defines if the {@link RadioCommandTarget} is allowed for the specified UUID.
     *
     * @param playerId The UUID of the player to check.
     */
    boolean isAllowed(@Nonnull UUID playerId);

    /**
     * Get the radio score of the target.
     *
     * @param clientMinecraft The {@link Minecraft} client instance.
     * @param playerId The UUID to check.
     * @return score
     */
    @OnlyIn(Dist.CLIENT)
    int getRadioScore(@Nonnull Minecraft clientMinecraft, @Nonnull UUID playerId);

    /**
     * Get the {@link VoiceChannelHandler.VoiceScope} settings of the target (named apart from the game's own
     * {@code getSettings()}, its match settings).
     *
     * @return settings
     */
    @Nonnull
    VoiceChannelHandler.VoiceScope getVoiceScope();
}
