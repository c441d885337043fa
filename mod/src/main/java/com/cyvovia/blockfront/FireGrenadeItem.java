package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a fire grenade item.
 * This grenade is a specialized implementation of the {@link GrenadeBase} class.
 */
public final class FireGrenadeItem extends GrenadeBase {

    /**
     * Constructor for the FireGrenadeItem.
     *
     * @param name       The registry name of the item.
     * @param properties The properties for the item.
     */
    public FireGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Creates a new fire grenade entity in the given level.
     *
     * @param level The level in which the grenade entity will be created.
     * @return A new fire grenade entity.
     */
    @Override
    protected GrenadeEntity createEntity(@NotNull Level level) {
        // The cast fails at runtime unless FIRE_GRENADE creates a GrenadeEntity subclass.
        return (GrenadeEntity) ((EntityType) EntityTypes.FIRE_GRENADE.get()).create(level);
    }

    /**
     * Returns the type of this grenade.
     *
     * @return The grenade type, {@link GrenadeType#FIRE}.
     */
    @Override
    public @NotNull GrenadeType getGrenadeType() {
        // No getDurationTicks override exists here, so the value inherited from GrenadeBase
        // applies.
        return GrenadeType.FIRE;
    }
}
