// Stand-in for the host's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds a block makes when broken, stepped on, placed, hit and fallen on. */
public class SoundType {
    public static final SoundType EMPTY = named("empty", 1.0F, 1.0F);
    public static final SoundType WOOD = named("wood", 1.0F, 1.0F);
    public static final SoundType GRAVEL = named("gravel", 1.0F, 1.0F);
    public static final SoundType GRASS = named("grass", 1.0F, 1.0F);
    public static final SoundType STONE = named("stone", 1.0F, 1.0F);
    public static final SoundType METAL = named("metal", 1.0F, 1.5F);
    public static final SoundType GLASS = named("glass", 1.0F, 1.0F);
    public static final SoundType WOOL = named("wool", 1.0F, 1.0F);
    public static final SoundType SAND = named("sand", 1.0F, 1.0F);
    public static final SoundType WET_GRASS = named("wet_grass", 1.0F, 1.0F);
    public static final SoundType CHAIN = named("chain", 1.0F, 1.0F);
    public static final SoundType SOUL_SAND = named("soul_sand", 1.0F, 1.0F);
    public static final SoundType STEM = named("stem", 1.0F, 1.0F);
    public static final SoundType NETHER_WOOD = named("nether_wood", 1.0F, 1.0F);
    public static final SoundType NETHERRACK = named("netherrack", 1.0F, 1.0F);
    public static final SoundType COPPER = named("copper", 1.0F, 1.0F);
    public static final SoundType COPPER_GRATE = named("copper_grate", 1.0F, 1.0F);
    public static final SoundType ROOTED_DIRT = named("rooted_dirt", 1.0F, 1.0F);
    public static final SoundType CHERRY_WOOD = named("cherry_wood", 1.0F, 1.0F);
    public static final SoundType BAMBOO_WOOD = named("bamboo_wood", 1.0F, 1.0F);
    public static final SoundType SUSPICIOUS_SAND = named("suspicious_sand", 1.0F, 1.0F);

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType named(String material, float volume, float pitch) {
        return new SoundType(volume, pitch, event(material, "break"), event(material, "step"), event(material, "place"), event(material, "hit"), event(material, "fall"));
    }

    private static SoundEvent event(String material, String action) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + action));
    }

    public float getVolume() {
        return this.volume;
    }

    public float getPitch() {
        return this.pitch;
    }

    public SoundEvent getBreakSound() {
        return this.breakSound;
    }

    public SoundEvent getStepSound() {
        return this.stepSound;
    }

    public SoundEvent getPlaceSound() {
        return this.placeSound;
    }

    public SoundEvent getHitSound() {
        return this.hitSound;
    }

    public SoundEvent getFallSound() {
        return this.fallSound;
    }
}
