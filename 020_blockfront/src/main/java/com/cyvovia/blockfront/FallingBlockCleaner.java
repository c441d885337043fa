/*
 * Each client post-tick, while a level is loaded, removes falling-block entities that have already
 * landed. It first collects them from the level's render entity list into a reused field list and
 * only then discards them, so discarding never happens while that list is being walked. An
 * IndexOutOfBoundsException raised during the pass is swallowed, and the tick simply carries on.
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

public class FallingBlockCleaner extends TickHandler {

	@NotNull
	private final ObjectList<Entity> fallingEntities = new ObjectArrayList<>();

	@Override
	public void onTick(@NotNull final ClientTickEvent.Post event, @NotNull final Random random, @NotNull final Minecraft minecraft, @NotNull final RenderTick renderTick, @NotNull final ClientSession clientSession, @Nullable final LocalPlayer localPlayer, @Nullable final ClientLevel level, @NotNull final PlayerState playerState, @NotNull final CloudPlayer cloudPlayer, @NotNull final Vec3 oldVelocity, @NotNull final BlockPos oldPos, @Nullable final GameState<?, ?, ?> gameState, final boolean wasOnGround, final float wasFading) {
		if (level == null) {
			return;
		}

		try {
			// The list is a field reused across ticks, so it must be emptied first or entities
			// gathered on earlier ticks would be discarded again.
			this.fallingEntities.clear();
			for (Entity entity : level.entitiesForRendering()) {
				if (entity instanceof FallingBlockEntity fallingBlockEntity) {
					// Blocks still in the air are left alone.
					if (fallingBlockEntity.onGround()) {
						this.fallingEntities.add(fallingBlockEntity);
					}
				}
			}

			// Runs after the scan has finished, which keeps removal out of the loop over the
			// level's entities.
			this.fallingEntities.forEach(Entity::discard);
		} catch (IndexOutOfBoundsException ignored) {
		}
	}
}
