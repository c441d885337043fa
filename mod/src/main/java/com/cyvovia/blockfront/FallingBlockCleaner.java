/*
 * Once per client tick, removes from the client level every falling-block entity that reports
 * being on the ground. It first collects such entities into a reused list and discards them only
 * after the scan, so the level's entity collection is not changed while it is being iterated. It
 * does nothing while no level is loaded.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public class FallingBlockCleaner extends ClientTickHandler {
    @NotNull
    private final ObjectList<Entity> fallingBlocks = new ObjectArrayList<>();

    @Override
    public void tick(
            final @NotNull ClientTickEvent.Post event,
            final @NotNull Random random,
            final @NotNull Minecraft minecraft,
            final @NotNull ClientContext playerDataHandler,
            final @NotNull ClientModManager manager,
            final @Nullable LocalPlayer player,
            final @Nullable ClientLevel level,
            final @NotNull ClientPlayerData playerData,
            final @NotNull PlayerProfile profile,
            final @NotNull Vec3 cameraPos,
            final @NotNull BlockPos cameraBlockPos,
            final @Nullable Game<?, ?, ?> session,
            final boolean thirdPerson,
            final float tickDelta) {
        if (level == null) {
            return;
        }
        try {
            this.fallingBlocks.clear();
            for (final Entity entity : level.entitiesForRendering()) {
                if (entity instanceof final FallingBlockEntity fallingBlock && fallingBlock.onGround()) {
                    this.fallingBlocks.add(fallingBlock);
                }
            }
            this.fallingBlocks.forEach(Entity::discard);
        } catch (final IndexOutOfBoundsException ignored) {
        }
    }
}
