// Stand-in for the host's net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

/** A biome: here only its colours. */
public class Biome {
    private final BiomeSpecialEffects specialEffects;

    public Biome() {
        this(new BiomeSpecialEffects(0x78A7FF, 0x3F76E4, 0x48B518, 0x91BD59));
    }

    public Biome(BiomeSpecialEffects specialEffects) {
        this.specialEffects = specialEffects;
    }

    public BiomeSpecialEffects getSpecialEffects() {
        return this.specialEffects;
    }

    public int getSkyColor() {
        return this.specialEffects.getSkyColor();
    }

    public int getWaterColor() {
        return this.specialEffects.getWaterColor();
    }

    public int getFoliageColor() {
        return this.specialEffects.getFoliageColor();
    }

    public int getGrassColor(double x, double z) {
        return this.specialEffects.getGrassColor();
    }
}
