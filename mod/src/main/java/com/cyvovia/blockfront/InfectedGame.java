package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * The infected game: players hold out against waves of infected that spawn in the unlocked
 * zones; doors open further zones. Every fifth wave is a hound wave.
 */
public final class InfectedGame extends Game<InfectedGame, InfectedPlayerManager, Object> {
    public static final int INFECTED_PER_WAVE = 4;
    public static final int INFECTED_PER_PLAYER = 2;
    public static final int HOUND_WAVE_INTERVAL = 5;
    public static final int MAX_ALIVE = 24;

    /** The current wave, 0 before the first. */
    public int wave;
    /** Infected still to come this wave, and those alive now (the client reads both). */
    public int queuedInfectedCount;
    public int infectedMobCount;
    @NotNull public final List<BreachDoor> doors = new ObjectArrayList<>();
    /** Zone ids in unlock order; each zone spawns from the spawn set of the same id. */
    @NotNull public final List<String> zones = new ObjectArrayList<>();
    @NotNull public final Map<String, SpawnSet> spawnSets = new Object2ObjectLinkedOpenHashMap<>();
    @NotNull public final WaveSounds environment = new WaveSounds();
    /** The infected kind the map spawns (the common infected); while unset no infected appear. */
    @Nullable public EntityType<? extends LivingEntity> infectedType = EntityTypes.INFECTED.get();
    @NotNull private final Set<UUID> infected = new ObjectLinkedOpenHashSet<>();

    public InfectedGame(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected InfectedPlayerManager createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new InfectedPlayerManager(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<InfectedGame, InfectedPlayerManager> createInitialStage() {
        return new InfectedWavePhase();
    }

    /**
     * The base commands and the zones': {@code zone add <id>} (the next zone to unlock, with an
     * empty spawn set of that id), {@code zone spawn <id>} (the sender's position as a spawn of the
     * zone's set) and {@code zone clear}.
     */
    @Override
    @NotNull
    public AssetCommand getCommandTree() {
        return super.getCommandTree().addChild(new AssetCommand().subCommand("zone", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    if (!this.zones.contains(args[0])) this.zones.add(args[0]);
                    this.spawnSets.putIfAbsent(args[0], new SpawnSet(args[0]));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Added zone " + args[0] + ". (" + this.zones.size() + ")"));
                }).withArguments(CommandArguments.of("id")))
                .subCommand("spawn", new AssetCommand((ctx, args) -> {
                    final SpawnSet set = this.spawnSets.get(args[0]);
                    if (set == null) {
                        MessageUtils.sendInfo(ctx.getSource(), Component.literal("Zone " + args[0] + " was not found!"));
                        return;
                    }
                    set.getSpawns().add(new PositionRotation((net.minecraft.world.entity.player.Player) ctx.getSource().getEntity()));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Zone " + args[0] + " spawn added. (" + set.getSpawns().size() + ")"));
                }).withArguments(CommandArguments.of("id")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Clearing all " + this.zones.size() + " zones."));
                    this.zones.clear();
                    this.spawnSets.clear();
                }))));
    }

    /** The zones in unlock order, as {@code zoneSize} and {@code zone<i>} (its id and its set's spawns). */
    @Override
    public void onSaveData(@NotNull FDSTagCompound data) {
        data.setInteger("zoneSize", this.zones.size());
        for (int i = 0; i < this.zones.size(); i++) {
            final FDSTagCompound tag = new FDSTagCompound("zone" + i);
            tag.setString("id", this.zones.get(i));
            savePoints(this.getSpawnSet(this.zones.get(i)).map(SpawnSet::getSpawns).orElse(List.of()), "spawn", tag);
            data.setTagCompound("zone" + i, tag);
        }
    }

    @Override
    public void onLoadData(@NotNull FDSTagCompound data) {
        this.zones.clear();
        this.spawnSets.clear();
        for (int i = 0, size = data.getInteger("zoneSize", 0); i < size; i++) {
            final FDSTagCompound tag = data.getTagCompound("zone" + i);
            if (tag == null) continue;
            final SpawnSet set = new SpawnSet(tag.getString("id", "zone" + i));
            set.getSpawns().addAll(loadPoints("spawn", tag));
            this.zones.add(set.getId());
            this.spawnSets.put(set.getId(), set);
        }
    }

    @NotNull
    public Optional<SpawnSet> getSpawnSet(@NotNull String id) {
        return Optional.ofNullable(this.spawnSets.get(id));
    }

    /**
     * Unlocks the zone: its spawn set starts to spawn infected.
     */
    public void activateZone(@NotNull ServerLevel level, @NotNull String zone) {
        this.getSpawnSet(zone).ifPresent(set -> set.setAvailable(true));
    }

    /**
     * Back to before the first wave: no wave, no infected, no zone unlocked.
     */
    public void resetWaves() {
        this.wave = 0;
        this.queuedInfectedCount = 0;
        this.infectedMobCount = 0;
        this.infected.clear();
        this.spawnSets.values().forEach(SpawnSet::reset);
    }

    /**
     * The infected of this game still alive in the level; the dead and vanished are forgotten.
     */
    @NotNull
    public List<LivingEntity> getLivingInfected(@NotNull ServerLevel level) {
        final List<LivingEntity> living = new ObjectArrayList<>();
        this.infected.removeIf(uuid -> {
            final Entity entity = level.getEntity(uuid);
            if (entity instanceof LivingEntity livingEntity && livingEntity.isAlive()) {
                living.add(livingEntity);
                return false;
            }
            return true;
        });
        this.infectedMobCount = living.size();
        return living;
    }

    /**
     * A wave runs while infected of it are still queued; queued infected enter as the living fall
     * below {@link #MAX_ALIVE}. Queued infected that cannot spawn (no open spawn set or no
     * infected kind) are dropped, so the wave ends.
     */
    public boolean isWaveActive(@NotNull ServerLevel level) {
        final List<SpawnSet> open = new ObjectArrayList<>();
        for (SpawnSet set : this.spawnSets.values()) {
            if (set.isAvailable() && !set.getSpawns().isEmpty()) open.add(set);
        }
        if (open.isEmpty() || this.infectedType == null) {
            this.queuedInfectedCount = 0;
        }
        int alive = this.getLivingInfected(level).size();
        while (this.queuedInfectedCount > 0 && alive < MAX_ALIVE) {
            final PositionRotation point = open.get(level.getRandom().nextInt(open.size())).pickSpawn();
            final LivingEntity entity = this.infectedType.create(level);
            if (entity == null) {
                this.queuedInfectedCount = 0;
                break;
            }
            entity.moveTo(point.getX(), point.getY(), point.getZ(), point.getYaw(), 0.0F);
            // The infected belongs to this game (a mini-game mob without one is discarded).
            if (entity instanceof MatchBound bound) bound.setMatch(this);
            // It hunts the game's players (its melee and target goals).
            if (entity instanceof InfectedEntity infected) infected.addCombatGoals(1.0F);
            level.addFreshEntity(entity);
            this.infected.add(entity.getUUID());
            this.queuedInfectedCount--;
            alive++;
        }
        this.infectedMobCount = alive;
        return this.queuedInfectedCount > 0;
    }

    /**
     * Starts the next wave: its size grows with the wave and the players. The wave's sound and popup
     * go to everyone, as the warmup's end announces the first.
     */
    public void startNextWave(@NotNull ServerLevel level, @NotNull Set<UUID> players) {
        this.wave++;
        this.queuedInfectedCount = this.wave * INFECTED_PER_WAVE + players.size() * INFECTED_PER_PLAYER;
        this.isWaveActive(level);
        InteractionRules.playSound(this, this.environment.getRoundStartSound().get(), SoundSource.MUSIC);
        final MutableComponent number = Component.literal(String.valueOf(this.wave)).withStyle(ChatFormatting.RED);
        InteractionRules.sendTitle(this, Component.translatable("bf.message.gamemode.infected.popup.wave", number)
                .withStyle(ChatFormatting.DARK_RED).withStyle(ChatFormatting.BOLD), 80, "inf.wave");
    }

    /** The client's copy learns the wave and the infected to come and alive (its HUD row). */
    @Override
    public void writeData(@NotNull FDSTagCompound data) {
        super.writeData(data);
        data.setInteger("wave", this.wave);
        data.setInteger("infectedPlayerCount", this.queuedInfectedCount);
        data.setInteger("infectedMobCount", this.infectedMobCount);
    }

    @Override
    public void readData(@NotNull FDSTagCompound data) {
        super.readData(data);
        this.wave = data.getInteger("wave", this.wave);
        this.queuedInfectedCount = data.getInteger("infectedPlayerCount", this.queuedInfectedCount);
        this.infectedMobCount = data.getInteger("infectedMobCount", this.infectedMobCount);
    }

    /**
     * The round sounds of the current wave: hound waves have their own.
     */
    public final class WaveSounds {
        @NotNull
        public DeferredHolder<SoundEvent, SoundEvent> getRoundStartSound() {
            return wave > 0 && wave % HOUND_WAVE_INTERVAL == 0 ? Sounds.matchGamemodeInfDoground : Sounds.matchGamemodeInfNewround;
        }
    }
}
