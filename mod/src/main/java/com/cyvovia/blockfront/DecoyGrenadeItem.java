package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a decoy grenade item.
 * This grenade is a specialized implementation of the {@link GrenadeBase} class.
 */
public final class DecoyGrenadeItem extends GrenadeBase {

    /**
     * Constructor for the DecoyGrenadeItem.
     *
     * @param name       The registry name of the item.
     * @param properties The properties for the item.
     */
    public DecoyGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Creates a new decoy grenade entity in the given level.
     *
     * @param level The level in which the grenade entity will be created.
     * @return A new decoy grenade entity.
     */
    @Override
    protected GrenadeEntity createEntity(@NotNull Level level) {
        // The cast fails at runtime unless DECOY_GRENADE creates a GrenadeEntity subclass.
        return (GrenadeEntity) ((EntityType) EntityTypes.DECOY_GRENADE.get()).create(level);
    }

    /**
     * Returns the duration in ticks for this grenade.
     *
     * @return The duration in ticks.
     */
    @Override
    public int getDurationTicks() {
        // Counted in ticks, so the three seconds hold only at the standard 20 ticks per second.
        return 60; // 3 seconds.
    }

    /**
     * Returns the type of this grenade.
     *
     * @return The grenade type, {@link GrenadeType#DECOY}.
     */
    @Override
    public @NotNull GrenadeType getGrenadeType() {
        return GrenadeType.DECOY;
    }
}
