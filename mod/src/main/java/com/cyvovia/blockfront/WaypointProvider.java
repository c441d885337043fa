/*
 * Contract for types that supply a waypoint texture location, as MedicBag does.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public interface WaypointProvider {
   @NotNull ResourceLocation getWaypointTexture();
}
