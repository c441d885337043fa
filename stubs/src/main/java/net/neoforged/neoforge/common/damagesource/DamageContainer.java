// Stand-in for the loader's net.neoforged.neoforge.common.damagesource.DamageContainer.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

/** One hit on its way to an entity: its source, the damage it started with and the damage it now deals. */
public class DamageContainer {
    private final DamageSource source;
    private final float originalDamage;
    private float newDamage;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() {
        return this.source;
    }

    public float getOriginalDamage() {
        return this.originalDamage;
    }

    public float getNewDamage() {
        return this.newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }
}
