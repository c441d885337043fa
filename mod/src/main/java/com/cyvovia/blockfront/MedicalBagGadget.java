package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * This class represents the functionality of the medical bag gadget. This is a thrown gadget that heals other eligible
 * players. This gadget cannot be dropped.
 */
public final class MedicalBagGadget extends AbilityItem {

    /**
     * Main constructor method for a medical bag gadget where a name must be provided.
     *
     * @param name The registry name of the gadget.
     */
    public MedicalBagGadget(String name) {
        super(name);
    }

    /**
     * Method used to get the type of the medical bag.
     *
     * @return Returns the {@link AbilityItem.GrenadeKind#MEDICAL_BAG} type.
     */
    @Override
    public AbilityItem.GrenadeKind getType() {
        return AbilityItem.GrenadeKind.MEDICAL_BAG;
    }

    /**
     * Called to create the entity of the medical bag gadget when thrown by a player.
     *
     * @return Returns a new {@link BouncingGrenade}.
     */
    @Override
    protected BouncingGrenade createEntity(@Nonnull Level level) {
        // The registered MEDICAL_BAG type must produce a BouncingGrenade, or this cast throws a
        // ClassCastException at throw time.
        return (BouncingGrenade) ((EntityType) ModEntityTypes.MEDICAL_BAG.get()).m_20615_(level);
    }

    /**
     * Medical bags cannot be dropped.
     *
     * @return Returns false.
     */
    @Override
    public boolean canDrop() {
        // This is a fixed answer, so a medical bag can never be dropped.
        return false;
    }
}
