/*
 * Binds a renderer to each entity type shown here. EntityType.f_20532_ gets a
 * DefaultEntityRenderer, the bot type gets an EntityRendererFactory, and each of the seven vehicle
 * types gets its own new VehicleEntityRenderer instance.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;

public class EntityRendererRegistrar {
    public static void registerEntityRenderers() {
        EntityRendererRegistry.register(EntityType.f_20532_, new DefaultEntityRenderer());
        // Each .get() reads an EntityTypes entry at call time, so those entries must be available
        // whenever this method runs.
        EntityRendererRegistry.register(EntityTypes.BOT.get(), new EntityRendererFactory());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_A.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_B.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_C.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_D.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_E.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_F.get(), new VehicleEntityRenderer());
        EntityRendererRegistry.register(EntityTypes.VEHICLE_G.get(), new VehicleEntityRenderer());
    }
}
