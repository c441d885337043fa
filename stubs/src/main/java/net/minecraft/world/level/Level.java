// Stand-in for the host's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;

/**
 * A world: it holds its block states and block entities by position and its entities by id.
 * Positions that were never set hold air. Sounds and particles are output and do nothing here
 * (the server and client levels send or show them).
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Holder<Biome> biome = Holder.direct(new Biome());
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, Long> fluidTicks = new HashMap<>();
    protected long gameTime;
    protected long dayTime;
    protected int skyFlashTime;
    protected RegistryAccess registryAccess = RegistryAccess.EMPTY;

    private final WorldBorder worldBorder = new WorldBorder();
    private final SpawnData levelData = new SpawnData();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    /** A level of the overworld's shape: sky light, build height -64..320. */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, overworldType(), isClientSide);
    }

    /** The overworld's shape, the shape of every level the launcher's servers make. */
    public static DimensionType overworldType() {
        return new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, true, false, -64, 384, 384,
                null, BuiltinDimensionTypes.OVERWORLD_EFFECTS, 0.0F, null);
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public DimensionType dimensionType() {
        return this.dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return this.isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return this.random;
    }

    @Override
    public long getGameTime() {
        return this.gameTime;
    }

    @Override
    public void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay) {
        this.fluidTicks.merge(pos.immutable(), this.gameTime + delay, Math::min);
    }

    public long getDayTime() {
        return this.dayTime;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    /** Lights the sky (as a lightning flash does) for the given ticks. */
    public void setSkyFlashTime(int ticks) {
        this.skyFlashTime = ticks;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public LevelData getLevelData() {
        return this.levelData;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.levelData.setSpawn(pos, angle);
    }

    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    /** The server that runs this level; none for a level that no server runs (the client's). */
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public int getHeight() {
        return this.dimensionType.height();
    }

    @Override
    public int getMinBuildHeight() {
        return this.dimensionType.minY();
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** Stores the state (air removes it); a block that holds a block entity gets a fresh one. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (this.isOutsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = this.getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) this.blocks.remove(key);
        else this.blocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            this.removeBlockEntity(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(key, state);
                if (blockEntity != null) this.setBlockEntity(blockEntity);
            }
        } else {
            BlockEntity blockEntity = this.blockEntities.get(key);
            if (blockEntity != null) blockEntity.setBlockState(state);
        }
        if ((flags & 2) != 0) this.sendBlockUpdated(key, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return this.setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !this.getBlockState(pos).isAir() && this.removeBlock(pos, false);
    }

    /** Tells watchers that the block at pos changed (the server level sends it to its players). */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = this.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }

    /** Runs the ticker of every block entity whose block has one (the server and client levels call this each tick). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(this.blockEntities.values())) {
            if (blockEntity.isRemoved()) continue;
            BlockState state = blockEntity.getBlockState();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = this.blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    /** The positions that hold a block (not air). */
    public java.util.Set<BlockPos> blockPositions() {
        return java.util.Set.copyOf(this.blocks.keySet());
    }

    /** The positions that hold a block entity. */
    public java.util.Set<BlockPos> blockEntityPositions() {
        return java.util.Set.copyOf(this.blockEntities.keySet());
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return this.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    public boolean isLoaded(BlockPos pos) {
        return this.hasChunkAt(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = this.getMaxBuildHeight() - 1; y >= this.getMinBuildHeight(); y--) {
            if (type.isOpaque().test(this.getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return this.getMinBuildHeight();
    }

    /** Sky light is full where the sky is seen and dark below cover; block light is the block's own emission. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return this.dimensionType.hasSkyLight() && this.canSeeSky(pos) ? 15 : 0;
        return this.getBlockState(pos).getLightEmission();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return this.biome;
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        this.entities.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = this.entities.get(id);
        if (entity != null && entity.isRemoved()) {
            this.entities.remove(id);
            return null;
        }
        return entity;
    }

    /** Every entity still in the level (removed ones are dropped). */
    public Iterable<Entity> getAllEntities() {
        this.entities.values().removeIf(Entity::isRemoved);
        return new ArrayList<>(this.entities.values());
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : this.getAllEntities()) {
            if (entity instanceof Player player) out.add(player);
        }
        return out;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : this.players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return this.getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : this.getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) out.add(entity);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return this.getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : this.getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T t = type.cast(entity);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** The closest player within distance (any distance when negative), leaving out creative/spectator players when asked. */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean survivalOnly) {
        return this.getNearestPlayer(x, y, z, distance, e -> !survivalOnly || e instanceof Player p && !p.isCreative() && !p.isSpectator());
    }

    public Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        double bestDist = -1.0;
        for (Player player : this.players()) {
            if (filter != null && !filter.test(player)) continue;
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (bestDist == -1.0 || d < bestDist)) {
                bestDist = d;
                best = player;
            }
        }
        return best;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return this.getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    // ---- output (sent or shown by the server and client levels) ----

    /** A sound at a place first posts PlayLevelSoundEvent.AtPosition: a cancel plays nothing, else the level plays the answer's sound and volume. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, x, y, z, NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z),
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch)));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** A sound at an entity first posts PlayLevelSoundEvent.AtEntity (a cancel plays nothing); it plays where the entity stands. */
    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, entity.getX(), entity.getY(), entity.getZ(), NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(entity,
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch)));
    }

    /** Plays the sound a PlayLevelSoundEvent's handlers left (the server's and the client's levels do). */
    protected void playSound(Player except, double x, double y, double z, PlayLevelSoundEvent event) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        this.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addParticle(ParticleOptions particle, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {
        this.addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
    }

    public void gameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction interaction) {
        Explosion explosion = new Explosion(this, source, null, null, x, y, z, radius, fire, interaction);
        explosion.explode();
        explosion.finalizeExplosion(this.isClientSide);
        return explosion;
    }

    /** Where players of this level spawn. */
    private static final class SpawnData implements ServerLevelData {
        private BlockPos spawn = BlockPos.ZERO;
        private float angle;

        @Override
        public int getXSpawn() {
            return this.spawn.getX();
        }

        @Override
        public int getYSpawn() {
            return this.spawn.getY();
        }

        @Override
        public int getZSpawn() {
            return this.spawn.getZ();
        }

        @Override
        public float getSpawnAngle() {
            return this.angle;
        }

        @Override
        public void setSpawn(BlockPos pos, float angle) {
            this.spawn = pos.immutable();
            this.angle = angle;
        }
    }
}
