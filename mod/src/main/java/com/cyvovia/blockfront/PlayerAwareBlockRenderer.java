package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Geo block renderer whose output depends on the local player and {@link ClientState#UNSUPPORTED}.
 * <p>
 * Creative players always get the block rendered. Otherwise nothing is rendered while
 * {@link ClientState#UNSUPPORTED} is {@code null}; when it is set, the base checks decide.
 */
public class PlayerAwareBlockRenderer<T extends BlockEntity & GeoAnimatable>
        extends FilteredGeoBlockRenderer<T> {
    public PlayerAwareBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new FallbackModel());
    }

    @Override
    public boolean isVisible(@NotNull T story) {
        Minecraft minecraft = Minecraft.getInstance();
        // This creative check runs before the UNSUPPORTED check, so creative players get true
        // here regardless of it.
        if (minecraft.player != null && minecraft.player.isCreative()) {
            return true;
        }
        // While UNSUPPORTED is null the base check is never reached.
        if (ClientState.UNSUPPORTED == null) {
            return false;
        }
        return super.isVisible(story);
    }

    @Override
    public boolean shouldRender(@NotNull T story, @NotNull Vec3 pos) {
        Minecraft minecraft = Minecraft.getInstance();
        // Creative players pass even when UNSUPPORTED is null.
        if (minecraft.player != null && minecraft.player.isCreative()) {
            return true;
        }
        if (ClientState.UNSUPPORTED == null) {
            return false;
        }
        return super.shouldRender(story, pos);
    }
}
