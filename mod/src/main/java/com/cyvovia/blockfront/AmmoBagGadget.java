package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * This class represents the functionality of the ammo bag gadget. This is a thrown gadget that allows other players to
 * top off their ammo. This gadget cannot be dropped.
 */
public final class AmmoBagGadget extends AbilityItem {

    /**
     * Main constructor method for an ammo bag gadget where a name must be provided.
     *
     * @param name The registry name of the gadget.
     */
    public AmmoBagGadget(@Nonnull String name) {
        super(name);
    }

    /**
     * Method used to get the type of the ammo bag.
     *
     * @return Returns the {@link AbilityItem.GrenadeKind#AMMO_BAG} type.
     */
    @Override
    public AbilityItem.GrenadeKind getType() {
        return AbilityItem.GrenadeKind.AMMO_BAG;
    }

    /**
     * Called to create the entity of the ammo bag gadget when thrown by a player.
     *
     * @return Returns a new {@link BouncingGrenade}.
     */
    @Override
    protected BouncingGrenade createEntity(@Nonnull Level level) {
        // The registered AMMO_BAG type must produce a BouncingGrenade, or this cast throws a
        // ClassCastException at throw time.
        return (BouncingGrenade) ((EntityType) ModEntityTypes.AMMO_BAG.get()).m_20615_(level);
    }

    /**
     * Ammo Bags cannot be dropped.
     *
     * @return Returns false.
     */
    @Override
    public boolean canDrop() {
        // This is a fixed answer that ignores the stack and the player, so no ammo bag can ever be
        // dropped.
        return false;
    }
}
