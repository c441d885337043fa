package com.cyvovia.blockfront;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side helpers for spawning entities and particles and for setting the camera entity.
 */
public class ParticleUtil {
    /**
     * Counter shared by every level, so each ID is handed out once per run. isClientSpawned tests
     * against the same constant, so both must change together.
     */
    @NotNull
    private static final AtomicInteger nextEntityId = new AtomicInteger(1073741823);

    /**
     * Assigns the entity an ID from the client-side range and adds it to the level.
     */
    public static void spawnEntity(@NotNull Entity entity, @NotNull ClientLevel level) {
        try {
            // The ID is taken before addEntity runs, so it is used up even if adding fails, and it
            // is never handed out again.
            entity.setId(nextEntityId.getAndIncrement());
            level.addEntity(entity);
        } catch (ArrayIndexOutOfBoundsException exception) {
            ModLogger.logErrorWithCause("Failed to spawn client-side entity!", exception);
        }
    }

    /** Adds a client-side entity to the level (see spawnEntity). */
    public static void addToLevel(@NotNull Entity entity, @NotNull ClientLevel level) {
        spawnEntity(entity, level);
    }

    /** Gives the camera back to the player (after a cutscene moved it to its own entity). */
    public static void restoreCamera(@NotNull Minecraft minecraft, @NotNull Entity player) {
        setCameraEntity(minecraft, player);
    }

    public static boolean isClientSpawned(@NotNull Entity entity) {
        // Must match the start value of nextEntityId.
        return entity.getId() >= 1073741823;
    }

    public static void setCameraEntity(@NotNull Minecraft minecraft, @NotNull Entity entity) {
        // Compares by reference, so setting the same instance again neither logs nor touches the
        // camera.
        if (minecraft.getCameraEntity() == entity) return;
        ModLogger.log("Setting camera entity to %s", entity);
        minecraft.setCameraEntity(entity);
    }

    /**
     * Spawns particles in a spherical distribution.
     *
     * @param minecraft        The Minecraft client instance.
     * @param clientModManager The ClientModManager instance.
     * @param clientLevel      The client-side level.
     * @param particle         The particle options.
     * @param pos              The center position of the sphere.
     * @param minRadius        The minimum radius of the sphere.
     * @param maxRadius        The maximum radius of the sphere.
     * @param count            The number of particles to spawn.
     * @param velocity         The base velocity scale of the particles.
     */
    @OnlyIn(Dist.CLIENT)
    public static void spawnInSphere(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel clientLevel, @NotNull ParticleOptions particle,
            @NotNull Vec3 pos, float minRadius, float maxRadius, int count, float velocity
    ) {
        // A count of zero or less spawns nothing.
        for (int i = 0; i < count; i++) {
            // Random radius within the shell and a uniformly distributed direction.
            double r = minRadius + (maxRadius - minRadius) * Math.cbrt(clientLevel.random.nextDouble());
            double theta = 2 * Math.PI * clientLevel.random.nextDouble();
            // Taking acos of a uniform value in [-1, 1] makes cos(phi) uniform, which covers the
            // sphere evenly. A plain uniform phi would crowd particles at the poles.
            double phi = Math.acos(2 * clientLevel.random.nextDouble() - 1);

            double posX = pos.x + r * Math.sin(phi) * Math.cos(theta);
            double posY = pos.y + r * Math.sin(phi) * Math.sin(theta);
            // Z is the polar axis here. spawnInHemisphere uses Y instead.
            double posZ = pos.z + r * Math.cos(phi);

            // Velocity points along the same direction as the offset, outward from the centre with
            // magnitude velocity whatever the radius. A negative velocity points inward.
            double vx = velocity * Math.sin(phi) * Math.cos(theta);
            double vy = velocity * Math.sin(phi) * Math.sin(theta);
            double vz = velocity * Math.cos(phi);

            spawnParticle(minecraft, clientModManager, clientLevel, particle, posX, posY, posZ, vx, vy, vz);
        }
    }

    /** A burst from the ground: the same spread as spawnInHemisphere. */
    @OnlyIn(Dist.CLIENT)
    public static void spawnParticleBurst(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull ClientLevel clientLevel,
            @NotNull ParticleOptions particle, @NotNull Vec3 pos, float minRadius, float maxRadius, int count, float velocity) {
        spawnInHemisphere(minecraft, clientModManager, clientLevel, particle, pos, minRadius, maxRadius, count, velocity);
    }

    /** Puts a client-made projectile into the level, where it flies and draws its own trail. */
    public static void attachTrail(@NotNull Entity projectile, @NotNull ClientLevel level) {
        spawnEntity(projectile, level);
    }

    /** A particle cloud: the same spread as spawnInSphere. */
    @OnlyIn(Dist.CLIENT)
    public static void spawnParticleCloud(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull ClientLevel clientLevel,
            @NotNull ParticleOptions particle, @NotNull Vec3 pos, float minRadius, float maxRadius, int count, float velocity) {
        spawnInSphere(minecraft, clientModManager, clientLevel, particle, pos, minRadius, maxRadius, count, velocity);
    }


    /**
     * Spawns particles in a hemispherical distribution.
     *
     * @param minecraft        The Minecraft client instance.
     * @param clientModManager The ClientModManager instance.
     * @param clientLevel      The client-side level.
     * @param particle         The particle options.
     * @param pos              The center position of the hemisphere.
     * @param minRadius        The minimum radius of the hemisphere.
     * @param maxRadius        The maximum radius of the hemisphere.
     * @param count            The number of particles to spawn.
     * @param velocity         The base velocity scale of the particles.
     */
    public static void spawnInHemisphere(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel clientLevel, @NotNull ParticleOptions particle,
            @NotNull Vec3 pos, float minRadius, float maxRadius, int count, float velocity
    ) {
        for (int i = 0; i < count; i++) {
            double r = minRadius + (maxRadius - minRadius) * Math.cbrt(clientLevel.random.nextDouble());
            double theta = 2 * Math.PI * clientLevel.random.nextDouble();
            // acos of a value in [0, 1] keeps phi in [0, π/2], so cos(phi) is never negative.
            double phi = Math.acos(clientLevel.random.nextDouble());

            double posX = pos.x + r * Math.sin(phi) * Math.cos(theta);
            // Y is the polar axis here, so particles never spawn below pos.y, and their velocity
            // never points downward for a positive velocity.
            double posY = pos.y + r * Math.cos(phi);
            double posZ = pos.z + r * Math.sin(phi) * Math.sin(theta);

            double velX = velocity * Math.sin(phi) * Math.cos(theta);
            double velY = velocity * Math.cos(phi);
            double velZ = velocity * Math.sin(phi) * Math.sin(theta);

            spawnParticle(minecraft, clientModManager, clientLevel, particle, posX, posY, posZ, velX, velY, velZ);
        }
    }

    /**
     * Spawns a particle with the given options at the specified location with the specified velocity.
     *
     * @param minecraft        The Minecraft client instance.
     * @param clientModManager The ClientModManager instance.
     * @param clientLevel      The client-side level.
     * @param particle         The particle options.
     * @param posX             The X position of the particle.
     * @param posY             The Y position of the particle.
     * @param posZ             The Z position of the particle.
     * @param velX             The X velocity of the particle.
     * @param velY             The Y velocity of the particle.
     * @param velZ             The Z velocity of the particle.
     *
     * @return The created particle, or null if none was created.
     */
    public static @Nullable <T extends ParticleOptions> Particle spawnParticle(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel clientLevel, @NotNull T particle,
            double posX, double posY, double posZ,
            double velX, double velY, double velZ
    ) {
        // The provider is looked up by the particle type's registry key. A type with no registered
        // provider spawns nothing and returns null.
        ParticleProvider provider = (ParticleProvider) minecraft.particleEngine.providers.get(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()));
        if (provider == null) return null;

        Particle particleInstance = provider.createParticle(particle, clientLevel, posX, posY, posZ, velX, velY, velZ);
        // A provider may decline to create a particle, and then nothing is added.
        if (particleInstance == null) return null;

        var particleManager = clientModManager.getParticleManager();
        // The mod's own particle classes go to the mod's particle manager, and all others go to
        // the vanilla engine. The first matching branch wins, so the order of these checks decides
        // where a particle goes if it matches more than one.
        if (particleInstance instanceof SimpleParticle simpleParticle) {
            particleManager.add(simpleParticle);
        } else if (particleInstance instanceof SpriteParticle spriteParticle) {
            particleManager.add(spriteParticle);
        } else if (particleInstance instanceof RotatedParticleData rotatedParticle) {
            particleManager.add(rotatedParticle);
        } else {
            minecraft.particleEngine.add(particleInstance);
        }

        return particleInstance;
    }

    /**
     * Spawns a particle at a position, moving in the specified direction with the given speed.
     *
     * @param minecraft        The Minecraft client instance.
     * @param clientModManager The ClientModManager instance.
     * @param clientLevel      The client-side level.
     * @param pos              The position vector.
     * @param direction        The direction of the particles.
     * @param particle         The particle to spawn.
     * @param speed            The speed of the particle.
     *
     * @return The spawned particle.
     */
    public static @Nullable Particle spawnDirectional(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel clientLevel, @NotNull Vec3 pos,
            @NotNull Direction direction, @NotNull ParticleOptions particle, float speed
    ) {
        // An offset of 0 spawns exactly at pos.
        return spawnDirectional(minecraft, clientModManager, clientLevel, pos, direction, particle, speed, 0.0f);
    }

    /**
     * Spawns a particle at a position offset in the specified direction, moving in that direction with the given speed.
     *
     * @param minecraft        The Minecraft client instance.
     * @param clientModManager The ClientModManager instance.
     * @param clientLevel      The client-side level.
     * @param pos              The position vector.
     * @param direction        The direction of the particles.
     * @param particle         The particle to spawn.
     * @param speed            The speed of the particle.
     * @param contactOffset    The offset to apply to the particle.
     *
     * @return The spawned particle.
     */
    public static @Nullable Particle spawnDirectional(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel clientLevel, @NotNull Vec3 pos,
            @NotNull Direction direction, @NotNull ParticleOptions particle,
            float speed, float contactOffset
    ) {
        // Moves pos along the direction's unit step. For example, UP with an offset of 0.1 raises
        // y by 0.1, and a negative offset moves against the direction.
        pos = pos.add(new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()).scale(contactOffset));
        Vec3 speedVec = PositionHelper.directionVector(direction, speed);
        return spawnParticle(minecraft, clientModManager, clientLevel, particle, pos.x, pos.y, pos.z, speedVec.x, speedVec.y, speedVec.z);
    }

    /**
     * Spawns five block-break particles for state at position, all sharing one velocity derived
     * from direction and speed. pos only sets the option's block position.
     */
    public static void spawnBlockParticles(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager,
            @NotNull ClientLevel level, @NotNull BlockPos pos,
            @NotNull Vec3 position, @NotNull Direction direction, @NotNull BlockState state, float speed
    ) {
        Vec3 directionVector = PositionHelper.directionVector(direction, speed);

        // Air spawns nothing.
        if (!state.isAir()) {
            BlockParticleOption blockParticle = new BlockParticleOption(ParticleTypes.BLOCK, state).setPos(pos);
            for (int i = 0; i < 5; i++) {
                spawnParticle(minecraft, clientModManager, level, blockParticle, position.x, position.y, position.z,
                        directionVector.x, directionVector.y, directionVector.z
                );
            }
        }
    }
}
