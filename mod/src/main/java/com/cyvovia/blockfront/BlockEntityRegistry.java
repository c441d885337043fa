/*
 * Registers the mod's block entity types in the "bf" namespace through one deferred register. It
 * holds a fixed set of named holders, one holder per block entity variant kept in a map by variant
 * id, and aliases from vehicle names to the configurable geo block's id. Every type is built
 * lazily from a supplier. Each fixed factory reads its own holder back, which works because a
 * holder's get is only reached when an entity is created, after registration has filled it. All
 * register calls run while the class initializes: field by field in source order, then in the
 * static block.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

public class BlockEntityRegistry {
    /**
     * Every holder in this class, fixed or per-variant, is created by this one register.
     */
    @NotNull
    public static final DeferredRegister<BlockEntityType<?>> blockEntityTypes = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "bf");
    
    /**
     * Filled only by the static block, with one entry per variant keyed by its id; a repeated id
     * replaces the earlier map entry. It is declared above the static block, so it already exists
     * when the loop writes into it.
     */
    public static final Map<String, DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends ManagedBlockEntity>>> dynamicHolders = new Object2ObjectOpenHashMap<>();
    
    /**
     * Each fixed type is named by its block's id path and accepts only that block; the factory
     * looks up this same holder, which has been filled by the time an entity is built.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends AnimatedBlockEntity>> decorationBlockEntity = blockEntityTypes.register(
            ModBlocks.DECORATION_BLOCK.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new AnimatedBlockEntity(BlockEntityRegistry.decorationBlockEntity.get(), pos, state),
                    ModBlocks.DECORATION_BLOCK.get()
            ).build(null)
    );
    
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends ConfigurableModelBlockEntity>> configurableGeoBlockEntity = blockEntityTypes.register(
            ModBlocks.CONFIGURABLE_GEO_BLOCK.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new ConfigurableModelBlockEntity(BlockEntityRegistry.configurableGeoBlockEntity.get(), pos, state),
                    ModBlocks.CONFIGURABLE_GEO_BLOCK.get()
            ).build(null)
    );
    
    /**
     * Named by a literal rather than a block path, yet its valid block is the configurable geo
     * block, the same one configurableGeoBlockEntity accepts.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends AnimatedBlockEntity>> vehiclePuppet = blockEntityTypes.register(
            "vehicle_puppet",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new AnimatedBlockEntity(BlockEntityRegistry.vehiclePuppet.get(), pos, state),
                    ModBlocks.CONFIGURABLE_GEO_BLOCK.get()
            ).build(null)
    );
    
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends BaseBlockEntity2>> swingingLogBlockEntity = blockEntityTypes.register(
            ModBlocks.SWINGING_LOG.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new BaseBlockEntity2(BlockEntityRegistry.swingingLogBlockEntity.get(), pos, state),
                    ModBlocks.SWINGING_LOG.get()
            ).build(null)
    );
    
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends AnimatedBlockEntity>> proxyBlockEntity = blockEntityTypes.register(
            ModBlocks.BICYCLE.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new AnimatedBlockEntity(BlockEntityRegistry.proxyBlockEntity.get(), pos, state),
                    ModBlocks.BICYCLE.get()
            ).build(null)
    );
    
    /**
     * Shares the FlickerLightBlockEntity class with spawnBlockEntityAlt but is a separate type
     * bound to the wall wire alarm.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlickerLightBlockEntity>> spawnBlockEntity = blockEntityTypes.register(
            ModBlocks.WALL_WIRE_ALARM.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new FlickerLightBlockEntity(BlockEntityRegistry.spawnBlockEntity.get(), pos, state),
                    ModBlocks.WALL_WIRE_ALARM.get()
            ).build(null)
    );
    
    /**
     * Built from LightBlockEntity, not the flicker class used by the two wall alarm types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LightBlockEntity>> chestBlockEntity = blockEntityTypes.register(
            ModBlocks.CEILING_ALARM.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new LightBlockEntity(BlockEntityRegistry.chestBlockEntity.get(), pos, state),
                    ModBlocks.CEILING_ALARM.get()
            ).build(null)
    );
    
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlickerLightBlockEntity>> spawnBlockEntityAlt = blockEntityTypes.register(
            ModBlocks.WALL_ALARM.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new FlickerLightBlockEntity(BlockEntityRegistry.spawnBlockEntityAlt.get(), pos, state),
                    ModBlocks.WALL_ALARM.get()
            ).build(null)
    );
    
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<? extends AnimatedBlockEntity>> sideBlockEntity = blockEntityTypes.register(
            ModBlocks.WALL_FLAG_TALL.getId().getPath(),
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new AnimatedBlockEntity(BlockEntityRegistry.sideBlockEntity.get(), pos, state),
                    ModBlocks.WALL_FLAG_TALL.get()
            ).build(null)
    );
    
    static {
        // Makes one type per variant, named by the variant block's id path. The factory passes
        // variant.id instead of a type, and each pass captures its own loop variable, so every
        // lambda keeps its own variant.
        for (BlockEntityVariant variant : BlockEntityVariant.VARIANTS) {
            dynamicHolders.put(variant.id, blockEntityTypes.register(
                    variant.block.getId().getPath(),
                    () -> BlockEntityType.Builder.of(
                            (pos, state) -> new ManagedBlockEntity(variant.id, pos, state),
                            variant.block.get()
                    ).build(null)
            ));
        }
        
        // Alias every vehicle name to the configurable geo block's id.
        final ResourceLocation baseLoc = ModBlocks.CONFIGURABLE_GEO_BLOCK.getId();
        // Each vehicle name becomes an alias in the bf namespace pointing at baseLoc, the id whose
        // path configurableGeoBlockEntity was registered under.
        for (final String name : VehicleRegistry.getNames()) {
            blockEntityTypes.addAlias(ResourceLocations.bfLocation(name), baseLoc);
        }
    }
}
