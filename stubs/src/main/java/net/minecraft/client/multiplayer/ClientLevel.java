// Stand-in for the host's net.minecraft.client.multiplayer.ClientLevel: the client's
// copy of the level; its sounds and particles go to the client's sound manager and particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final ClientLevelData levelData;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private final DimensionSpecialEffects effects;
    private int skyFlashTime;

    public ClientLevel(ClientPacketListener connection, ClientLevelData levelData, ResourceKey<Level> dimension,
            DimensionType dimensionType) {
        super(dimension, dimensionType, true);
        this.connection = connection;
        this.levelData = levelData;
        this.effects = new DimensionSpecialEffects(192.0F, !dimensionType.hasSkyLight());
    }

    // The host's full constructor: the dimension type comes as a holder; view distances, profiler, renderer, debug flag and
    // biome seed have no use in the stand-in.
    public ClientLevel(ClientPacketListener connection, ClientLevelData levelData, ResourceKey<Level> dimension,
            net.minecraft.core.Holder<DimensionType> dimensionType, int viewDistance, int simulationDistance,
            java.util.function.Supplier<net.minecraft.util.profiling.ProfilerFiller> profiler,
            net.minecraft.client.renderer.LevelRenderer levelRenderer, boolean isDebug, long biomeZoomSeed) {
        this(connection, levelData, dimension, dimensionType.value());
    }

    /** The registries the server sent at login. */
    @Override
    public net.minecraft.core.RegistryAccess registryAccess() {
        return this.connection.registryAccess();
    }

    public DimensionSpecialEffects effects() {
        return this.effects;
    }

    /** Daylight in 0..1 over the day: 1 at noon, 0 at midnight. */
    private float daylight(float partialTick) {
        double dayFraction = ((this.getDayTime() % 24000L) + partialTick) / 24000.0;
        return (float) (Math.cos((dayFraction - 0.25) * 2.0 * Math.PI) * 0.5 + 0.5);
    }

    /** Sky brightness factor: 1.0 by day down to 0.2 at night. */
    public float getSkyDarken(float partialTick) {
        return 0.2F + 0.8F * this.daylight(partialTick);
    }

    /** Cloud color: white by day, darkening toward night. */
    public Vec3 getCloudColor(float partialTick) {
        double d = 0.1 + 0.9 * this.daylight(partialTick);
        return new Vec3(d, d, d);
    }

    public ClientPacketListener getConnection() {
        return this.connection;
    }

    @Override
    public ClientLevelData getLevelData() {
        return this.levelData;
    }

    public ClientChunkCache getChunkSource() {
        return this.chunkSource;
    }

    /** One client tick: advances time and ticks the entities. */
    public void tick() {
        this.gameTime++;
        this.dayTime++;
        if (this.skyFlashTime > 0) {
            this.skyFlashTime--;
        }
        for (Entity entity : this.getAllEntities()) {
            entity.tick();
        }
    }

    public void addEntity(Entity entity) {
        this.addFreshEntity(entity);
    }

    /** Drops the entity with this id (the server said it is gone). */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = this.getEntity(id);
        if (entity != null) {
            entity.remove(reason);
        }
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.getAllEntities();
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity entity : this.getAllEntities()) {
            if (entity instanceof AbstractClientPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    public void setSkyFlashTime(int time) {
        this.skyFlashTime = time;
    }

    /** The sound the event's handlers left (none when cancelled, at their volume) plays when the client's own player plays it (a server's sound comes as his). */
    @Override
    protected void playSound(Player except, double x, double y, double z, PlayLevelSoundEvent event) {
        if (!event.isCanceled() && except == Minecraft.getInstance().player) {
            this.playLocalSound(x, y, z, event.getSound().value(), event.getSource(), event.getNewVolume(), event.getNewPitch(), false);
        }
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(
                new SimpleSoundInstance(sound, source, volume, pitch, this.random, x, y, z));
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    /** Leaves the level: its entities are dropped. */
    public void disconnect() {
        for (Entity entity : this.getAllEntities()) {
            entity.discard();
        }
    }

    public static class ClientLevelData implements LevelData {
        private int xSpawn;
        private int ySpawn;
        private int zSpawn;
        private float spawnAngle;

        public ClientLevelData(Difficulty difficulty, boolean hardcore, boolean isFlat) {
        }

        public void setSpawn(int x, int y, int z, float angle) {
            this.xSpawn = x;
            this.ySpawn = y;
            this.zSpawn = z;
            this.spawnAngle = angle;
        }

        @Override
        public int getXSpawn() {
            return this.xSpawn;
        }

        @Override
        public int getYSpawn() {
            return this.ySpawn;
        }

        @Override
        public int getZSpawn() {
            return this.zSpawn;
        }

        @Override
        public float getSpawnAngle() {
            return this.spawnAngle;
        }
    }
}
