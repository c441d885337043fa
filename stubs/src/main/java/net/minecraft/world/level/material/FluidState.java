// Stand-in for the host's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** A fluid with its amount (8 is a full source block). */
public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getType() {
        return this.fluid;
    }

    public int getAmount() {
        return this.fluid.isEmpty() ? 0 : this.amount;
    }

    public boolean isEmpty() {
        return this.fluid.isEmpty();
    }

    public boolean isSource() {
        return this.fluid.isSource();
    }

    public boolean is(Fluid fluid) {
        return this.fluid == fluid;
    }

    /** The water and lava tags hold the still and the flowing form: a fluid is in the tag named after its source. */
    public boolean is(TagKey<Fluid> tag) {
        return !this.fluid.isEmpty() && this.fluid.getSource(false).getType().toString().equals(tag.location().getPath());
    }

    @Override
    public String toString() {
        return this.fluid + "[" + this.getAmount() + "]";
    }
}
