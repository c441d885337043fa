// Stand-in for the host's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", false);
    public static final Fluid WATER = new Fluid("water", true);
    public static final Fluid FLOWING_WATER = new Fluid("flowing_water", false);
    public static final Fluid LAVA = new Fluid("lava", true);
    public static final Fluid FLOWING_LAVA = new Fluid("flowing_lava", false);

    static {
        WATER.counterpart = FLOWING_WATER;
        FLOWING_WATER.counterpart = WATER;
        LAVA.counterpart = FLOWING_LAVA;
        FLOWING_LAVA.counterpart = LAVA;
    }
}
