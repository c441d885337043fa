/*
 * Each client tick, scans the client level's entities and calls m_146870_ on every
 * FallingBlockEntity whose m_20096_() is true; nothing happens while there is no level.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraftforge.event.TickEvent;

public class FallingBlockCleaner extends ClientTickListener {
   /**
    * Reused across ticks and cleared at the start of each scan, so it only ever holds the current
    * tick's matches.
    */
   private final List<Entity> fallingBlocks = new ObjectArrayList();

   public FallingBlockCleaner() {
   }

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent e,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PlayerState state,
      @Nonnull PlayerProfile profile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isAlive,
      float tickDelta
   ) {
      if (level != null) {
         // An IndexOutOfBoundsException during the scan or the calls is swallowed, so that tick's
         // cleanup is simply skipped and the next tick rescans from scratch.
         try {
            this.fallingBlocks.clear();

            // Matches are gathered first and m_146870_ runs only after this loop, so the iteration
            // over the level's entities finishes before any entity is acted on.
            for (Entity entity : level.m_104735_()) {
               if (entity instanceof FallingBlockEntity fallingBlock && fallingBlock.m_20096_()) {
                  this.fallingBlocks.add(fallingBlock);
               }
            }

            this.fallingBlocks.forEach(Entity::m_146870_);
         } catch (IndexOutOfBoundsException ignored) {
         }
      }
   }
}
