// Stand-in for the host's net.minecraft.world.level.biome.BiomeSpecialEffects.
package net.minecraft.world.level.biome;

/** The colours of a biome (packed RGB). */
public class BiomeSpecialEffects {
    private int skyColor;
    private int waterColor;
    private final int foliageColor;
    private final int grassColor;

    public BiomeSpecialEffects(int skyColor, int waterColor, int foliageColor, int grassColor) {
        this.skyColor = skyColor;
        this.waterColor = waterColor;
        this.foliageColor = foliageColor;
        this.grassColor = grassColor;
    }

    public int getSkyColor() {
        return this.skyColor;
    }

    public int getWaterColor() {
        return this.waterColor;
    }

    public int getFoliageColor() {
        return this.foliageColor;
    }

    public int getGrassColor() {
        return this.grassColor;
    }
}
