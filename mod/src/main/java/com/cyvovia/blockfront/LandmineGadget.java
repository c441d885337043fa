package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * This class represents the functionality of the landmine gadget. This is a planted gadget that cannot be dropped.
 */
public final class LandmineGadget extends AbilityItem {

    /**
     * Main constructor method for a landmine gadget where a name must be provided.
     *
     * @param name The registry name of the gadget.
     */
    public LandmineGadget(String name) {
        super(name);
    }

    /**
     * Method used to get the type of the landmine.
     *
     * @return Returns the {@link AbilityItem.GrenadeKind#LANDMINE} type.
     */
    @Override
    public AbilityItem.GrenadeKind getType() {
        return AbilityItem.GrenadeKind.LANDMINE;
    }

    /**
     * Called to create the entity of the landmine gadget when deployed by a player.
     *
     * @return Returns a new {@link BouncingGrenade}.
     */
    @Override
    protected BouncingGrenade createEntity(@Nonnull Level level) {
        // The registered LANDMINE type must produce a BouncingGrenade, or this cast throws a
        // ClassCastException on deploy.
        return (BouncingGrenade) ((EntityType) ModEntityTypes.LANDMINE.get()).m_20615_(level);
    }

    /**
     * Landmines cannot be dropped.
     *
     * @return Returns false.
     */
    @Override
    public boolean canDrop() {
        // This is a fixed answer, so a landmine can never be dropped, whatever its stack or
        // holder.
        return false;
    }

    /**
     * Gets the sound of the landmine.
     *
     * @return Returns {@link Sounds#ITEM_LANDMINE_DEPLOY}.
     */
    @Override
    public SoundEvent getArmSound() {
        // Of the thrown and planted gadgets shown, only the landmine overrides the arm sound.
        return Sounds.ITEM_LANDMINE_DEPLOY.get();
    }
}
