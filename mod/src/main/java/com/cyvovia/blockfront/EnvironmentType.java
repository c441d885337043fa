/*
 * Holds a set of ambient environments, each owning a collection of client-side effects that were
 * given a frequency when registered; the static block fills these collections once, when the enum
 * is first loaded. A caller picks one environment, asks it for a random effect and calls trigger,
 * which runs that effect's apply and then any chained effects in order. The only concrete effect
 * plays a one-shot ambient sound at a random spot within about 16 blocks of the player. It plays
 * only if that spot's cover matches the effect's covered flag. The effect collections belong to
 * the enum constants, so every user of a constant sees the same registrations.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.RandomCollection;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Each constant's serialized name is the lowercase form of its identifier, so a saved or parsed
 * value like "town_war" maps back to TOWN_WAR through getSerializedName.
 */
public enum EnvironmentType implements StringRepresentable {

    FOREST("forest"),
    DESERT("desert"),
    FARMLAND("farmland"),
    FARMLAND_NIGHT("farmland_night"),
    FARMLAND_WAR("farmland_war"),
    TOWN("town"),
    TOWN_WAR("town_war"),
    CITY("city"),
    CITY_WAR("city_war"),
    NIGHT("night"),
    BEACH_WAR("beach_war"),
    BOOTCAMP("bootcamp"),
    BASE_GERMAN("base_german"),
    SNOWY("snowy"),
    /**
     * QUIET is the only constant with no registerEffect call below, so what getRandomEffect
     * returns for it depends entirely on how RandomCollection handles an empty collection.
     */
    QUIET("quiet"),
    SNOWY_WAR("snowy_war"),
    APOCALYPSE("apocalypse"),
    TROPICAL_FOREST("tropical_forest");

    /**
     * Returned unchanged by getSerializedName.
     */
    private final String name;
    /**
     * One collection per constant, filled by registerEffect; it is never replaced after
     * construction, only added to.
     */
    private final RandomCollection<EnvironmentEffect> environmentEffects;

    static {
        // Each get() runs when this enum is first initialised, so the ModSounds entries must be
        // resolvable before any EnvironmentType constant is touched. Every effect here passes
        // covered=false, so each plays only at spots with nothing motion-blocking above.
        FOREST.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        DESERT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        DESERT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 10);
        FARMLAND.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        FARMLAND.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        FARMLAND.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_ROOSTER.get(), false), 2);
        FARMLAND_NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        FARMLAND_NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        FARMLAND_NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_ROOSTER.get(), false), 2);
        // The frequency is a double, so fractional values like 0.5 are accepted; here the owl is
        // registered with a quarter of the rooster's frequency of 2.
        FARMLAND_NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_OWL.get(), false), 0.5);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_ROOSTER.get(), false), 2);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 35);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        FARMLAND_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        TOWN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        TOWN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 25);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        TOWN_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        CITY.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 25);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK.get(), false), 8);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK_CLOSE.get(), false), 8);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_EXPLOSION.get(), false), 8);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        CITY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_SEAGULL.get(), false), 50);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 25);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK.get(), false), 8);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK_CLOSE.get(), false), 8);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_EXPLOSION.get(), false), 8);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        BEACH_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_OWL.get(), false), 2);
        NIGHT.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        BOOTCAMP.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        BOOTCAMP.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        BOOTCAMP.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_ROOSTER.get(), false), 2);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_SEAGULL.get(), false), 50);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 25);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK.get(), false), 8);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK_CLOSE.get(), false), 8);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_EXPLOSION.get(), false), 8);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        BASE_GERMAN.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        SNOWY.registerEffect(new SoundEffect(ModSounds.AMBIENT_SNOW_GUST.get(), false), 8);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_SNOW_GUST.get(), false), 8);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_DOG.get(), false), 5);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_ROOSTER.get(), false), 2);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 35);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        SNOWY_WAR.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_BIRD_CHIRP.get(), false), 50);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIRE.get(), false), 35);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNSHOT.get(), false), 25);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK.get(), false), 8);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_FLAK_CLOSE.get(), false), 8);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_EXPLOSION.get(), false), 8);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_WAR_GUNFIGHT.get(), false), 35);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_LSP_VEHICLE_TANK_DISTANT.get(), false), 15);
        APOCALYPSE.registerEffect(new SoundEffect(ModSounds.AMBIENT_HORROR_SCREAM.get(), false), 10);
        TROPICAL_FOREST.registerEffect(new SoundEffect(ModSounds.AMBIENT_WILDLIFE_TROPICAL.get(), false), 50);
    }

    /**
     * Java constructs every constant before running the static block, because the constants come
     * first in the enum body. That is why environmentEffects already exists when the static block
     * calls registerEffect on a constant.
     */
    EnvironmentType(String name) {
        this.name = name;
        this.environmentEffects = new RandomCollection<>();
    }

    /**
     * Delegates the choice to RandomCollection, so which effect comes back, and how often, follows
     * that class's use of the frequencies given at registration.
     */
    public EnvironmentEffect getRandomEffect() {
        return this.environmentEffects.getRandom();
    }

    /**
     * This is public and changes state held by the enum constant itself, so an effect added here
     * after start-up affects every later getRandomEffect call on that constant. The effect and its
     * frequency are handed to RandomCollection.add in the order (freq, effect).
     */
    public void registerEffect(@Nonnull EnvironmentEffect effect, double freq) {
        this.environmentEffects.add(freq, effect);
    }

    @Nonnull
    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Effects form a singly linked list through next, so a single trigger call can run several
     * effects one after another.
     */
    public static abstract class EnvironmentEffect {
        private EnvironmentEffect next; //chained effect, triggered right after this one

        @OnlyIn(Dist.CLIENT)
        public void trigger(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull Random rand) {
            this.apply(mc, player, level, rand);
            if (this.next != null)
                this.next.trigger(mc, player, level, rand);
        }

        /**
         * Overwrites any earlier next instead of appending, and returns this rather than next. For
         * example, a.chain(b).chain(c) leaves a pointing at c and drops b. Building a to b to c
         * needs a.chain(b.chain(c)), since b.chain(c) returns b.
         */
        public EnvironmentEffect chain(@Nonnull EnvironmentEffect next) {
            this.next = next;
            return this;
        }

        /**
         * Does the actual work for one link; trigger handles walking the chain, so an
         * implementation should not call next itself.
         */
        @OnlyIn(Dist.CLIENT)
        public abstract void apply(@Nonnull Minecraft mc, LocalPlayer player, ClientLevel level, @Nonnull Random rand);
    }

    /**
     * Plays a sound near the player, filtered by whether the chosen column is covered. Every
     * registration in this enum passes covered=false.
     */
    public static class SoundEffect extends EnvironmentEffect {
        private final SoundEvent sound;
        /**
         * Compared against the heightmap check in apply; a mismatch skips the sound for that call,
         * so a call can produce no sound at all.
         */
        private final boolean covered;

        public SoundEffect(@Nonnull SoundEvent sound, boolean covered) {
            this.sound = sound;
            this.covered = covered;
        }

        @Override
        public void apply(@Nonnull Minecraft mc, LocalPlayer player, ClientLevel level, @Nonnull Random rand) {

            // generate a random offset for our position
            final float r = 16.0F;
            // Mth.randomBetween gives a float from -16 up to, but not including, 16. The int cast
            // truncates toward zero, so offsets run from -16 to 15. Zero comes up about twice as
            // often as other values, because anything from -0.99 to 0.99 becomes 0. This uses
            // level.random, not the rand argument.
            final int offX = (int) Mth.randomBetween(level.random, -r, r);
            final int offZ = (int) Mth.randomBetween(level.random, -r, r);

            // offset from the block the player is standing on, one block up
            final BlockPos pos = player.getOnPos().offset(offX, 1, offZ);

            // check if the motion-blocking height here lies above the position
            final boolean isCovered = level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > Mth.floor(pos.getY());
            // The sound is skipped when the flag and the cover check disagree. With covered false
            // it plays only where the heightmap at that column is at or below pos's height. With
            // covered true it plays only where something stands above.
            if ((this.covered != isCovered))
                return;

            // Reached only when the cover check matches the flag. The pitch is chosen from the
            // rand argument, while the position came from level.random.
            this.playAt(mc, rand, pos);
        }

        @OnlyIn(Dist.CLIENT)
        private void playAt(@Nonnull Minecraft mc, @Nonnull Random rand, @Nonnull BlockPos pos) {

            // play the sound.
            mc.getSoundManager().play(
                    new AmbientSoundInstance(this.sound, pos, 0.8F + (0.1F * rand.nextInt(4)))
            );
        }

        @OnlyIn(Dist.CLIENT)
        public static class AmbientSoundInstance extends AbstractSoundInstance {
            public AmbientSoundInstance(@Nonnull SoundEvent sound, @Nonnull BlockPos pos, float pitch) {
                // createUnseededRandom gives this instance its own random source, used by the
                // sound system when it resolves the event into a concrete sound. That choice is
                // independent of both random sources used above.
                super(sound, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
                this.pitch = pitch;
                this.volume = 1.0F;
                this.x = pos.getX();
                this.y = pos.getY();
                this.z = pos.getZ();
                this.looping = false;
                // With no attenuation the sound is not quieted by distance, so a spot 16 blocks
                // away plays at the same full volume of 1.0 as one next to the player.
                this.attenuation = SoundInstance.Attenuation.NONE;
            }
        }
    }
}
