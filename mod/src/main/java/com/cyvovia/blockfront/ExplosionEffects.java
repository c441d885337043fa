/*
 * Plays the client-side sights and sounds of an explosion of a given DamageType2 at a point.
 * playExplosion does the work, called directly or through spawn. It stops on a non-client level or
 * beyond 256 blocks from the local player. Otherwise it picks particles, falling debris blocks,
 * screen splatters, camera shake, layered sounds and corpse reactions from the damage type, the
 * player's distance, whether the blast is under cover, and whether the player can see it. Each
 * private helper handles one of those layers, and sound timing relies on the sound manager's tick
 * delays.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.util.ObfuscationReflectionHelper;

public class ExplosionEffects
{
    /**
     * Distance in blocks from the local player beyond which nothing is shown or played.
     */
    private static final int MAX_EFFECT_DISTANCE = 256;
    /**
     * Caps the screen splatters and also sets where they stop: the count is 10 minus the
     * whole-block distance.
     */
    private static final int MAX_DEBRIS_COUNT = 10;

    /** The explosion effects for a type at a point, as ExplosionEffectPacket asks for them. */
    @OnlyIn(Dist.CLIENT)
    public static void spawn(@Nonnull Level level, @Nonnull DamageType2 damageType, @Nonnull Vec3 origin) {
        playExplosion(level, damageType, origin);
    }

    @OnlyIn(Dist.CLIENT)
    public static void playExplosion(@Nonnull Level level, @Nonnull DamageType2 damageType, @Nonnull Vec3 origin) {
        // ExplodingProjectile also calls this on the server. Any level that is not a ClientLevel
        // returns here before client state is touched.
        if (!(level instanceof ClientLevel clientLevel)) return;

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;
        // Asserts only run with -ea. Without it, a missing player fails with a
        // NullPointerException on the next line.
        assert localPlayer != null;

        // Skip effects too far away from the local player
        final float distSq = (float) localPlayer.distanceToSqr(origin);
        final float dist = Mth.sqrt(distSq);
        if (dist > MAX_EFFECT_DISTANCE) return;

        BlockPos bombPos = BlockPos.containing(origin);
        // A fresh random source for each call, passed to every positioned sound instance below.
        RandomSource random = RandomSource.create();
        // Top of the motion-blocking heightmap in the origin's column. Example: origin y 64.3
        // gives floor 64 and threshold 65. A roof that lifts the heightmap to 70 means underCover;
        // open ground at 65 does not.
        int maxY = clientLevel.getHeight(Heightmap.Types.MOTION_BLOCKING, bombPos.getX(), bombPos.getZ());
        final Vec3 eyePos = localPlayer.getEyePosition();
        boolean underCover = maxY > Mth.floor((float) origin.y) + 1.0F;

        clientLevel.addParticle((ParticleOptions) ModParticles.EXPLOSION.get(), origin.x, origin.y, origin.z, 0.0f, 0.0f, 0.0f);

        if (ClientConfig.EXPLOSION_BLOCK_UPDATES.isEnabled())
        {
            ClientBlockTracker.handleBlockChange(bombPos, clientLevel, 64);
        }

        boolean fancyGraphics = Minecraft.useFancyGraphics();
        ScreenSplatter.SplatterType dirtParticleType;
        // Both branches use DIRT splatters. Gore explosions get gore chunks, while every other
        // type gets the vanilla emitter, poof, cloud and debris bursts.
        if (damageType == DamageType2.GORE_EXPLOSION)
        {
            spawnSmokeParticles(clientLevel, origin, fancyGraphics);
            dirtParticleType = ScreenSplatter.SplatterType.DIRT;
        }
        else
        {
            // The block under the origin decides between an air burst and a ground burst.
            bombPos = bombPos.below();
            spawnExplosionParticles(clientLevel, clientLevel.getBlockState(bombPos).isAir(), origin, damageType);
            dirtParticleType = ScreenSplatter.SplatterType.DIRT;
        }

        // Only with fancy graphics, and only for types whose displayBlockDamage is set.
        if (damageType.displayBlockDamage && fancyGraphics)
        {
            spawnFallingBlocks(clientLevel, origin, damageType.getBlockDamageMotion(), damageType.getBlockDamageRadius());
        }

        // True when a collider-only ray from eyePos to the origin hits no block. Fluids never block
        // it.
        boolean outdoors = clientLevel.clip(new ClipContext(eyePos, origin, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, localPlayer)).getType() == HitResult.Type.MISS;
        // Example: dist 3.7 truncates to 3 and adds 7 splatters, while at 10.x the count is 0.
        // Splatters therefore appear only within ten blocks and with a clear line of sight.
        if (outdoors && (int) dist <= MAX_DEBRIS_COUNT)
        {
            final int count = MAX_DEBRIS_COUNT - (int) dist;
            for (int i = 0; i < count; i++)
            {
                PlayerHealthOverlay.splatters.add(new ScreenSplatter(ThreadLocalRandom.current(), dirtParticleType));
            }
        }

        float radius = damageType.getMaxDistance();

        // The full shake reaches radius and the faint one three times radius. Each is skipped when
        // the type has none.
        ShakeEffect shakeNode = damageType.getShakeNode();
        if (shakeNode != null)
        {
            ShakeEffect.registerByDistance(shakeNode, localPlayer, origin, radius);
        }
        ShakeEffect shakeNodeFaint = damageType.getShakeNodeFaint();
        if (shakeNodeFaint != null)
        {
            ShakeEffect.registerByDistance(shakeNodeFaint, localPlayer, origin, radius * 3);
        }

        // Switch between near and far sounds. With radius 20 the cut is at 14 blocks, so a player
        // 10 blocks away hears the close variants.
        float softenDistance = radius * 0.7f;
        boolean close = dist <= softenDistance;

        // Holds every sound event that playExplosionSounds picks from.
        ExplosionAudioConfig config = damageType.getAudioConfig();

        // Passed in the volume slot: 10 for the vehicle sound and the far layers, and 2.5
        // (closeVolume) for the near ones.
        final float soundDistance = 10.0f;
        final float closeVolume = 2.5f;

        // Vehicle explosions add their own sound on top of the usual set.
        if (damageType == DamageType2.VEHICLE_EXPLOSION)
        {
            clientLevel.playLocalSound(origin.x, origin.y, origin.z, Sounds.entityVehicleExplode.get(), SoundSource.BLOCKS, soundDistance, 1.0f, false);
        }

        // Gore explosions use only the gore sounds; every other type gets the layered set.
        if (damageType == DamageType2.GORE_EXPLOSION)
        {
            playBlastSounds(clientLevel, origin, closeVolume);
        }
        else
        {
            playExplosionSounds(minecraft, origin, config, random, closeVolume, soundDistance, close, underCover);
        }

        // Corpses within 8 blocks are pushed away from the origin. Those within 2.5 also get gore
        // particles and three gore sounds at pitches 1.5, 1.0 and 0.5. This repeats for each such
        // corpse, so two close corpses double it.
        for (Entity entity : clientLevel.entitiesForRendering())
        {
            if (entity instanceof CorpseEntity corpse)
            {
                float entityDist = Mth.sqrt((float) entity.distanceToSqr(origin));
                if (entityDist > 8.0f) continue;
                corpse.applyKnockback(origin);
                if (entityDist <= 2.5f)
                {
                    if (ClientConfig.GORE_EFFECTS.isEnabled())
                    {
                        clientLevel.addParticle((ParticleOptions) ModParticles.GORE_BURST.get(), origin.x, origin.y, origin.z, 0.0f, 0.0f, 0.0f);
                    }
                    for (int j = 0; j < 16; ++j)
                    {
                        clientLevel.addParticle((ParticleOptions) ModParticles.GORE_SPRAY.get(), true, origin.x, origin.y, origin.z, 0.0, 0.0, 0.0);
                    }
                    clientLevel.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, closeVolume, 0.5f + 1.0f, false);
                    clientLevel.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, closeVolume, 0.5f + 0.5f, false);
                    clientLevel.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, closeVolume, 0.5f, false);
                }
            }
        }
    }

    /**
     * Layers positioned sounds using tick delays. Outdoors, the tail, blast or rumble, and close
     * or distant layer start at 2 ticks, and crack or low rumble at 6. Under cover the tail and
     * the 6-tick sound are dropped, and covered variants replace the blast, rumble and layer.
     * close selects blast, crack, close layer and close nose sound; otherwise rumble, low rumble
     * and the distant variants play. The nose sound starts at once, the LFE plays twice, and
     * indoor or outdoor debris follows at 2 ticks.
     */
    @OnlyIn(Dist.CLIENT)
    private static void playExplosionSounds(final @Nonnull Minecraft minecraft, final @Nonnull Vec3 origin, final @Nonnull ExplosionAudioConfig config, final @Nonnull RandomSource random, final float closeVolume, final float soundDistance, final boolean close, final boolean underCover) {
        SoundManager soundManager = minecraft.getSoundManager();
        int blastDelay = 2;

        if (!underCover)
        {
            final SoundEvent tailSound = config.tailSound.get();
            // Tail volume is closeVolume + 1 = 3.5.
            SimpleSoundInstance tailInstance = new SimpleSoundInstance(tailSound, SoundSource.PLAYERS, closeVolume + 1.0f, 1.0f, random, origin.x, origin.y, origin.z);
            soundManager.playDelayed(tailInstance, 2);
        }

        // each layer has a close and a distant variant, some also a covered one
        final SoundEvent blastSound = underCover ? config.blastCoveredSound.get() : config.blastSound.get();
        SimpleSoundInstance blastInstance = new SimpleSoundInstance(blastSound, SoundSource.PLAYERS, closeVolume, 1.0f, random, origin.x, origin.y, origin.z);

        SimpleSoundInstance crackInstance = new SimpleSoundInstance(config.crackSound.get(), SoundSource.PLAYERS, closeVolume, 1.0f, random, origin.x, origin.y, origin.z);

        final SoundEvent rumbleSound = underCover ? config.rumbleCoveredSound.get() : config.rumbleSound.get();
        SimpleSoundInstance rumbleInstance = new SimpleSoundInstance(rumbleSound, SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);

        SimpleSoundInstance lowRumbleInstance = new SimpleSoundInstance(config.lowRumbleSound.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);

        // The main hit waits the same 2 ticks as the tail and the layer.
        soundManager.playDelayed(close ? blastInstance : rumbleInstance, blastDelay);
        if (!underCover) soundManager.playDelayed(close ? crackInstance : lowRumbleInstance, 6);

        SimpleSoundInstance closeLayer = new SimpleSoundInstance(config.closeLayerSound.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);
        SimpleSoundInstance distantLayer = new SimpleSoundInstance(config.distantLayerSound.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);
        SimpleSoundInstance closeCoveredLayer = new SimpleSoundInstance(config.closeCoveredLayerSound.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);
        SimpleSoundInstance distantCoveredLayer = new SimpleSoundInstance(config.distantCoveredLayerSound.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);

        soundManager.playDelayed(underCover ? (close ? closeCoveredLayer : distantCoveredLayer) : (close ? closeLayer : distantLayer), 2);

        final SimpleSoundInstance noseCloseSound = new SimpleSoundInstance(Sounds.ITEM_GRENADE_NOSE_CLOSE.get(), SoundSource.PLAYERS, closeVolume, 1.0f, random, origin.x, origin.y, origin.z);
        final SimpleSoundInstance noseDistantSound = new SimpleSoundInstance(Sounds.ITEM_GRENADE_NOSE_DISTANT.get(), SoundSource.PLAYERS, soundDistance, 1.0f, random, origin.x, origin.y, origin.z);
        soundManager.play(close ? noseCloseSound : noseDistantSound);

        // A UI sound has no position and is not attenuated by distance, so it plays at the same
        // level however far away the blast is.
        SimpleSoundInstance lfeSound = SimpleSoundInstance.forUI(Sounds.ITEM_GRENADE_LFE.get(), 1.0f, 1.0f);
        for (int i = 0; i < 2; i++)
        {
            soundManager.play(lfeSound);
        }

        soundManager.playDelayed(new SimpleSoundInstance(underCover ? Sounds.ITEM_GRENADE_DEBRIS_INDOORS.get() : Sounds.ITEM_GRENADE_DEBRIS.get(), SoundSource.BLOCKS, 1.0f, 1.0f, random, origin.x, origin.y, origin.z), 2);
    }

    @OnlyIn(Dist.CLIENT)
    private static void playBlastSounds(final @Nonnull Level level, final @Nonnull Vec3 origin, final float volume) {
        level.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, volume, 0.5f + 1.0f, false);
        level.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, volume, 0.5f + 0.5f, false);
        level.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGore.get(), SoundSource.BLOCKS, volume, 0.5f, false);
        float pitch = (float) (0.85f + 0.2f * Math.random());
        level.playLocalSound(origin.x, origin.y, origin.z, Sounds.miscGoreNose.get(), SoundSource.BLOCKS, volume, pitch, false);
    }

    @OnlyIn(Dist.CLIENT)
    private static void spawnSmokeParticles(final @Nonnull Level level, final @Nonnull Vec3 origin, final boolean fancyGraphics) {
        float chunkSpread = 0.1f;
        float velocityMultiplier = 0.0f;
        float velocitySpread = 1.0f;
        int amount = fancyGraphics ? 16 : 8;
        GameUtil.spawnParticleBurst(level, (ParticleOptions) ModParticles.GORE_CHUNK.get(), origin, velocityMultiplier, velocitySpread, amount, chunkSpread);

        if (ClientConfig.GORE_EFFECTS.isEnabled())
        {
            level.addParticle((ParticleOptions) ModParticles.GORE_BURST.get(), origin.x, origin.y, origin.z, 0.0f, 0.0f, 0.0f);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void spawnExplosionParticles(Level level, boolean inAir, Vec3 origin, DamageType2 damageType) {
        final float power = damageType.getPower();

        final float chunkSpread = 0.2f;
        final float velocityMultiplier = 1.0f;
        final float velocitySpread = 0.3f;
        int amount = (int) (25.0f * power);
        float spread = 2.0f * power;

        level.addParticle(ParticleTypes.EXPLOSION_EMITTER, true, origin.x, origin.y, origin.z, 0.0, 0.0, 0.0);

        ParticleOptions[] particles = new ParticleOptions[] {
                ParticleTypes.POOF,
                ParticleTypes.CLOUD,
                (ParticleOptions) ModParticles.EXPLOSION_DEBRIS.get()
        };

        float[] chunkSpreads = new float[] {
                chunkSpread,
                chunkSpread,
                velocitySpread
        };

        for (int i = 0; i < particles.length; i++)
        {
            if (inAir)
            {
                GameUtil.spawnParticleBurst(level, particles[i], origin, velocityMultiplier, spread, amount, chunkSpreads[i]);
            }
            else
            {
                GameUtil.spawnGroundParticleBurst(level, particles[i], origin, velocityMultiplier, spread, amount, chunkSpreads[i]);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void spawnFallingBlocks(@Nonnull Level level, @Nonnull Vec3 origin, @Nonnull Vec2 motion, int radius) {
        RandomSource random = RandomSource.create();

        double multiplier = 0.1;
        float minSpeed = motion.x;
        float maxSpeed = motion.y;

        for (int x = -radius; x < radius; x++)
        {
            for (int y = -radius; y < radius; y++)
            {
                for (int z = -radius; z < radius; z++)
                {
                    // get the current block
                    BlockPos blockPos = new BlockPos(Mth.floor(origin.x) + x, Mth.floor(origin.y) + y - radius, Mth.floor(origin.z) + z);
                    BlockState state = level.getBlockState(blockPos);

                    // get the above block
                    BlockPos abovePos = blockPos.offset(0, 1, 0);
                    BlockState aboveState = level.getBlockState(abovePos);

                    // find the first air block above pos, searching at most radius blocks upwards
                    int steps = 0;
                    while (!aboveState.isAir() && steps < radius)
                    {
                        steps++;
                        abovePos = abovePos.offset(0, 1, 0);
                        aboveState = level.getBlockState(abovePos);
                    }

                    // check if blocks are valid to spawn the falling block
                    if (state.canOcclude() && !state.isAir() && !state.getFluidState().is(FluidTags.WATER) && !state.getFluidState().is(FluidTags.LAVA) && aboveState.isAir())
                    {
                        // Each speed lies in [motion.x, motion.y]. The horizontal ones are scaled
                        // by 0.1 and by the offset, so blocks further out fly wider and the x = 0
                        // or z = 0 column gets no speed on that axis. Example: motion (0.2, 0.6)
                        // with x = -2 gives velX between -0.12 and -0.04, before a random sign
                        // flip.
                        double velY = minSpeed + random.nextDouble() * (maxSpeed - minSpeed);
                        double velX = minSpeed + random.nextDouble() * (maxSpeed - minSpeed);
                        double velZ = minSpeed + random.nextDouble() * (maxSpeed - minSpeed);

                        velX *= multiplier;
                        velZ *= multiplier;

                        velX *= x;
                        velZ *= z;

                        boolean negX = Math.random() < 0.5;
                        boolean negZ = Math.random() < 0.5;

                        abovePos = abovePos.offset(0, 1, 0);
                        if (level.getBlockState(abovePos).isAir())
                        {
                            FallingBlockEntity fallingBlock = FallingBlockEntity.fall(level, abovePos, state);
                            // cancelDrop and dropItem are private, so they are set by reflection
                            // to keep the debris from placing a block or dropping an item when it
                            // lands. setHurtsEntities(0, 0) stops it dealing damage.
                            ObfuscationReflectionHelper.<FallingBlockEntity, Boolean>setPrivateValue(FallingBlockEntity.class, fallingBlock, true, "cancelDrop");
                            ObfuscationReflectionHelper.<FallingBlockEntity, Boolean>setPrivateValue(FallingBlockEntity.class, fallingBlock, false, "dropItem");
                            fallingBlock.fallDistance = 5.0f;
                            fallingBlock.setDeltaMovement(negX ? -velX : velX, velY, negZ ? -velZ : velZ);
                            fallingBlock.setHurtsEntities(0.0f, 0);
                            EffectHelper.addClientEntity(fallingBlock, level);
                        }
                    }
                }
            }
        }
    }
}
