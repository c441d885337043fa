package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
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
 * The mod manager, the HUD, render helper, camera offsets and event dispatch tick every client tick, even
 * with no player or level. Only the cycle counter and tracers need a world.
 */
public final class GameTickHandler extends ClientTickHandler {

   @NotNull
   public static final List<StrikeArea> tickables = new ObjectArrayList();
   /** The shot beams the server sent (ObjectSyncPacket), each dropped once it has run its time. */
   public static final List<TimedBeam> beams = new ObjectArrayList<>();
   private static final int TICK_INTERVAL = 3;
   public static int cycleCounter = 0;

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientPlayerDataCache,
      @NotNull ClientModManager clientModManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull ClientPlayerData playerData,
      @NotNull PlayerProfile profile,
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> session,
      boolean inBounds,
      float partialTick
   ) {
      clientModManager.tick(minecraft, random, level, player, profile, playerData, partialTick, cameraPos, cameraBlockPos);
      HudRenderer.instance.renderTick(minecraft, clientModManager, session, player, playerData);
      GuiRenderUtil.ticker.tick(minecraft);
      CameraOffsets.update(player);
      ObservationCollector eventDispatcher = clientModManager.getObservationCollector(minecraft, clientPlayerDataCache);
      eventDispatcher.onLevelChange(minecraft, clientModManager, player, level);
      if (player != null && level != null) {
         // Pre-increment with a reset above 3 cycles the counter 0, 1, 2, 3, 0, a period of four
         // ticks.
         if (++cycleCounter > 3) {
            cycleCounter = 0;
         }

         tickables.removeIf(tracer -> tracer.tick(minecraft, clientModManager, player, level, random));
         beams.removeIf(TimedBeam::tick);
      } else {
         // Leaving the world discards all tracers so none carry into the next one.
         tickables.clear();
         beams.clear();
      }
   }
}
