package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side hooks. onClientTick runs every client tick, and onTargetSelected reports whether a
 * map marker selection was handled.
 */
public interface ClientTickListener {

  /**
   * Executed on a client tick.
   *
   * @param mc the client instance.
   * @param manager the client mod manager.
   */
  void onClientTick(@NotNull Minecraft mc, @NotNull ClientModManager manager);

  /**
   * Raised whenever a map marker is selected.
   *
   * @param marker  the {@link MapMarker} which was selected.
   * @param uuid    the uuid related to the selection.
   * @param prevPos a position related to the selection.
   * @return whether the selection was handled.
   */
  boolean onTargetSelected(@NotNull MapMarker marker, @NotNull UUID uuid, @NotNull Vec3 prevPos);
}
