/*
 * Binds a renderer to the vanilla player type and to each vehicle and puppet entity type, creating
 * a fresh renderer object on every call. The vehicle types all use the name-tag renderer class and
 * the puppet types all use the puppet renderer class. The method holds no state of its own and
 * does nothing with renderers beyond passing them to the registry.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;

public class EntityRendererBinder {

    /**
     * Each puppet type gets its own PuppetEntityRenderer instance, so no renderer object is shared
     * between types.
     */
    public static void registerEntityRenderers() {
        // The player type is a vanilla constant rather than a deferred holder, so unlike every
        // line below it needs no get().
        EntityRendererRegistry.register(EntityType.PLAYER, new PlayerEntityRenderer());
        // Entity types are read with get() at call time, so this method may run only after those
        // types are registered.
        EntityRendererRegistry.register(EntityTypes.VEHICLE.get(), new VehicleNameTagRenderer());
        // Like the puppets, each vehicle type receives its own VehicleNameTagRenderer instance
        // rather than one shared object.
        EntityRendererRegistry.register(EntityTypes.tank.get(), new VehicleNameTagRenderer());
        EntityRendererRegistry.register(EntityTypes.SHERMAN.get(), new VehicleNameTagRenderer());
        EntityRendererRegistry.register(EntityTypes.SHERMAN_LATE.get(), new VehicleNameTagRenderer());
        EntityRendererRegistry.register(EntityTypes.ARMORED_CAR.get(), new VehicleNameTagRenderer());
        EntityRendererRegistry.register(EntityTypes.LIGHT_TANK.get(), new VehicleNameTagRenderer());
        EntityRendererRegistry.register(EntityTypes.CHI_HA.get(), new VehicleNameTagRenderer());
        // All ten puppet types map to the same renderer class, differing only in which entity type
        // each instance is bound to.
        EntityRendererRegistry.register(EntityTypes.PUPPET_INDIA.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_JULIETT.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_BRAVO.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_CHARLIE.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_DELTA.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_ECHO.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_FOXTROT.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_GOLF.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_ALPHA.get(), new PuppetEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.PUPPET_HOTEL.get(), new PuppetEntityRenderer());
    }
}
