/*
 * Applies per-map fog on the client while a match is active. The render-fog handler replaces the
 * fog distances and shape when the map has custom fog. The color handler recolors fog from the
 * map's packed RGB value. The two are gated by different flags (hasCustomFog and hasCustomSky), so
 * each can apply without the other.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.shaders.FogShape;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;

@OnlyIn(Dist.CLIENT)
public final class FogHandler {
   public static final Object2IntMap<String> countsByKeyA = new Object2IntOpenHashMap();
   public static final Object2IntMap<String> countsByKeyB = new Object2IntOpenHashMap();

   public static void onRenderFog(@Nonnull ViewportEvent.RenderFog event) {
      // Any fog type other than NONE is left untouched, so only the default fog is overridden.
      if (Minecraft.m_91087_().f_91063_.m_109153_().m_167685_() != FogType.NONE) {
         return;
      }

      Game match = GameManager.getInstance().getClientGame();
      if (match == null) {
         return;
      }

      GameMap map = match.getMap();
      if (!map.hasCustomFog) {
         return;
      }

      // Forge applies the distances and shape set below only when the event is canceled.
      event.setCanceled(true);
      event.setNearPlaneDistance(map.fogDensityNear);
      event.setFarPlaneDistance(map.fogDensityFar);
      event.setFogShape(FogShape.CYLINDER);
   }

   public static void onComputeFogColor(@Nonnull ViewportEvent.ComputeFogColor event) {
      Game match = GameManager.getInstance().getClientGame();
      if (match == null) {
         return;
      }

      GameMap map = match.getMap();
      if (!map.hasCustomSky) {
         return;
      }

      // Color keeps the low 24 bits as RGB, and each channel is scaled to 0–1, so 0x808080 gives
      // 128/255 ≈ 0.502 per channel.
      Color rgb = new Color(map.fogColor);
      event.setRed((float)rgb.getRed() / 255.0F);
      event.setGreen((float)rgb.getGreen() / 255.0F);
      event.setBlue((float)rgb.getBlue() / 255.0F);
   }
}
