package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a flash grenade item.
 * This grenade is a specialized implementation of the {@link GrenadeBase} class.
 */
public final class FlashGrenadeItem extends GrenadeBase {

    /**
     * Constructor for the FlashGrenadeItem.
     *
     * @param name       The registry name of the item.
     * @param properties The properties for the item.
     */
    public FlashGrenadeItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Creates a new flash grenade entity in the given level.
     *
     * @param level The level in which the grenade entity will be created.
     * @return A new flash grenade entity.
     */
    @Override
    protected GrenadeEntity createEntity(@NotNull Level level) {
        // The cast fails at runtime unless FLASH_GRENADE creates a GrenadeEntity subclass.
        return (GrenadeEntity) ((EntityType) EntityTypes.FLASH_GRENADE.get()).create(level);
    }

    /**
     * Returns the duration in ticks for this grenade.
     *
     * @return The duration in ticks (20 ticks = 1 second).
     */
    @Override
    public int getDurationTicks() {
        // Fixed in ticks: a server running below 20 ticks per second stretches this past one
        // second.
        return 20; // 1 second.
    }

    /**
     * Returns the type of this grenade.
     *
     * @return The grenade type, {@link GrenadeType#FLASH}.
     */
    @Override
    public @NotNull GrenadeType getGrenadeType() {
        return GrenadeType.FLASH;
    }
}
