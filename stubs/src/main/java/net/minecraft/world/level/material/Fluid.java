// Stand-in for the host's net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

/** A kind of fluid; its still and flowing forms are separate fluids that count as the same. */
public class Fluid {
    private final String name;
    private final boolean source;
    private final FluidState defaultState;
    Fluid counterpart;

    Fluid(String name, boolean source) {
        this.name = name;
        this.source = source;
        this.defaultState = new FluidState(this, source ? 8 : 1);
    }

    public FluidState defaultFluidState() {
        return this.defaultState;
    }

    public boolean isSource() {
        return this.source;
    }

    /** Ticks between flow steps: water 5, lava 30, none for the empty fluid. */
    public int getTickDelay(net.minecraft.world.level.LevelReader level) {
        return this.isEmpty() ? 0 : this.name.endsWith("lava") ? 30 : 5;
    }

    public boolean isEmpty() {
        return this == Fluids.EMPTY;
    }

    public boolean isSame(Fluid other) {
        return other == this || other == this.counterpart;
    }

    /** The source form of this fluid (falling is kept only by the host's flowing states). */
    public FluidState getSource(boolean falling) {
        return (this.source || this.counterpart == null ? this : this.counterpart).defaultFluidState();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
