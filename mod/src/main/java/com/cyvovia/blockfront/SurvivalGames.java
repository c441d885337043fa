/*
 * Free-for-all survival game mode in which each player fights alone, with no class choice, team
 * switching or late joining, and at least two players are needed. A StageController seeded with
 * BorderPhase runs its stages, and a reset reopens the game and puts spectators back as players.
 * Loot is spawned at block positions, and each position is recorded so that isFree refuses it
 * until the next level load or reset. Map spawns and the border radius are edited with the spawn
 * and radius subcommands and persist through onSaveData and onLoadData.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;

import com.cyvovia.blockfront.common.player.PlayerContext;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

public final class SurvivalGames extends Game<SurvivalGames, SurvivalGamesMode, AlliesScoreboard> implements Activatable, ScoreSource2, ValueProvider, PlayerStateProvider {

    public static final int MAX_SPAWNS = 30;

    public final List<BlockPos> lootPositions;
    private final AssetCommand commandTree;

    public int borderRadius = 1000;
    public boolean open;
    private AlliesScoreboard extras;

    /**
     * Survival Games (mode id "sg"); games are made by reflection with the host's match context.
     */
    public SurvivalGames(@Nonnull MatchContext<?, ?, ?> matchContext) {
        super(matchContext);

        // Positions already looted; onLevelLoad clears them, so reset also frees them.
        this.lootPositions = new ObjectArrayList<>();

        // Subtree that getCommandTree adds to the base commands: spawn add, spawn clear and
        // radius.
        this.commandTree = new AssetCommand()
                .subCommand("spawn", new AssetCommand()
                        .subCommand("add", new AssetCommand((context, args) -> {

                            // The spawn is taken from the executing entity's position and
                            // rotation, and the reply reports the new spawn count.
                            Player player = (Player) context.getSource().getEntity();

                            this.getSpawns().spawnPoints.add(new PositionRotation(player));

                            MessageUtils.sendInfo(context.getSource(),
                                    Component.literal("Player spawn added. (" + this.getSpawns().spawnPoints.size() + ")"));
                        }).withArguments(CommandArguments.of("player")))
                        .subCommand("clear", new AssetCommand((context, args) -> {

                            this.getSpawns().spawnPoints.clear();

                            MessageUtils.sendInfo(context.getSource(),
                                    Component.literal("Player spawns cleared."));
                        })))
                .subCommand("radius", new AssetCommand((context, args) -> {

                    CommandSourceStack source = context.getSource();
                    // Only the first argument is read.
                    String value = args[0];

                    try {
                        this.borderRadius = Integer.parseInt(value);

                        MessageUtils.sendInfo(source,
                                Component.literal("Updated the map border radius to " +
                                        this.borderRadius + " blocks!"));
                    } catch (NumberFormatException e) {
                        // A value that is not an integer leaves borderRadius as it was.
                        MessageUtils.sendInfo(source,
                                Component.literal("Invalid radius provided!"));
                    }
                }).withArguments(CommandArguments.of("radius")));

        this.open = true;

        // extras stays null in production, and getExtras and getRenderer then return null.
        if (!EnvironmentHelper.isProduction()) {
            this.extras = new AlliesScoreboard(this);
        }
    }

    /**
     * The mode is made by the base constructor, before this class's fields are set, so it must not
     * rely on them.
     */
    @Override
    protected SurvivalGamesMode createMapProvider(@Nonnull PlayerContext<?> playerContext) {
        return new SurvivalGamesMode(this, playerContext);
    }

    @Override
    public GameStage<SurvivalGames, SurvivalGamesMode> createInitialStage() {
        // The supplier makes a new BorderPhase each time the controller resets, so no stage state
        // survives an empty match.
        return new StageController<>(this, BorderPhase::new);
    }

    public int getMinPlayers() {
        return 2;
    }

    public boolean isTeamBased() {
        return false;
    }

    public boolean hasClassSelection() {
        return false;
    }

    public boolean isFreeForAll() {
        return true;
    }

    public boolean allowsTeamSwitch() {
        return false;
    }

    public boolean allowsLateJoin() {
        return false;
    }

    public boolean canRespawn(@Nonnull ServerPlayer player) {
        return this.getMap().canRespawn(player);
    }

    public boolean canInteract(@Nonnull Player player) {
        return true;
    }

    @Override
    public boolean isReady(@Nonnull Player player) {
        // True once the player has taken any damage, that is, health below maximum.
        return player.getHealth() < player.getMaxHealth();
    }

    @Override
    public float getMultiplier(@Nonnull Player player) {
        return 0.5F;
    }

    @Override
    public int getScore(@Nonnull Player player) {
        return 300;
    }

    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    /** A new match reopens the game the way a new level does (grace period, free loot spots); the fallen play again. */
    @Override
    public void reset(@Nonnull MatchContext<?, ?, ?> context) {
        super.reset(context);
        // Passing null skips the world border, so only the open flag and the loot list are reset
        // here.
        this.onLevelLoad(null);
        // Iterates a snapshot so that addPlayer may change the spectator collection during the
        // loop; Set.copyOf also rejects null entries.
        java.util.Set.copyOf(this.getMap().getSpectators()).forEach(this.getMap()::addPlayer);
    }

    public void onLevelLoad(@Nullable Level level) {

        this.open = true;
        this.lootPositions.clear();

        if (level != null) {
            // The border is widened to its largest size, and borderRadius is not applied here.
            level.getWorldBorder().setSize(WorldBorder.MAX_SIZE);
        }
    }

    public void onTick() {
    }

    public void spawnLoot(@Nonnull Player player, @Nonnull BlockPos pos) {

        Level level = player.level();

        // The position is recorded before any item is made, so it counts as looted even if the
        // roll yields AIR.
        this.lootPositions.add(pos);

        // The random gun's item is looked up in ModItems, falling back to AIR when none is found.
        ItemStack stack = new ItemStack(ModItems.getItem(CloudItemGun.getRandomGun().getMinecraftItem()).orElse(Items.AIR));

        // Re-roll once when the pick is no registered firearm.
        if (!(stack.getItem() instanceof GunItem)) {
            // The second roll is kept whatever it yields.
            stack = new ItemStack(ModItems.getItem(CloudItemGun.getRandomGun().getMinecraftItem()).orElse(Items.AIR));
        }

        // The item appears at the block's horizontal center, 1.1 blocks above its base.
        ItemEntity entity = new ItemEntity(level,
                (float) pos.getX() + 0.5F,
                (float) pos.getY() + 1.1F,
                (float) pos.getZ() + 0.5F, stack);

        level.addFreshEntity(entity);

        // A null player here makes the chest sound reach every nearby listener, and it plays at
        // the block's corner coordinates.
        level.playSound(null,
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                SoundEvents.CHEST_OPEN,
                SoundSource.BLOCKS,
                1.0F,
                1.0F);
    }

    /**
     * A linear scan using equals; an empty list, as after onLevelLoad, makes every position free.
     */
    public boolean isFree(BlockPos pos) {

        for (BlockPos lootPos : this.lootPositions) {
            if (lootPos.equals(pos)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveData(@Nonnull FDSTagCompound compound) {

        // Keys must match onLoadData: "borderRadius", "randomSpawnSize", and "randomSpawn" plus
        // the index from 0.
        compound.setInteger("borderRadius", this.borderRadius);

        // With two spawns this writes randomSpawnSize 2 and the points randomSpawn0 and
        // randomSpawn1.
        int size = this.getMap().spawnPoints.size();

        compound.setInteger("randomSpawnSize", size);

        for (int i = 0; i < size; ++i) {

            PositionRotation spawn = this.getMap().spawnPoints.get(i);
            PointPath.savePoint(spawn, "randomSpawn" + i, compound);
        }
    }

    public @Nonnull CloudAchievement getAchievement() {
        return CloudAchievements.ACH_MATCH_WIN_FFA;
    }

    @Override
    public void onLoadData(@Nonnull FDSTagCompound compound) {

        this.borderRadius = compound.getInteger("borderRadius");

        int size = compound.getInteger("randomSpawnSize");

        // Loaded points are appended without clearing the spawn list, so spawns already present
        // are kept.
        for (int i = 0; i < size; ++i) {
            this.getMap().spawnPoints.add(PointPath.loadPoint("randomSpawn" + i, compound));
        }
    }

    @Override
    public AssetCommand getCommandTree() {
        // Each call attaches this game's subtree under the base tree with addChild.
        return super.getCommandTree().addChild(this.commandTree);
    }

    public AlliesScoreboard getExtras() {
        return this.extras;
    }

    public SurvivalGamesMode getSpawns() {
        // Spawn points live on the map provider, so getSpawns, getTeamState and getMap all reach
        // the same object.
        return this.getMap();
    }

    public boolean hasScoreboard() {
        return true;
    }

    @Override
    public float getScale() {
        return 0.25F;
    }

    @Override
    public int getScoreFor(@Nonnull Player player) {
        return 16;
    }

    @Override
    public int getScore() {
        return 80;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public AlliesScoreboard getRenderer() {
        return this.getExtras();
    }

    public MapProvider<?> getTeamState() {
        return this.getSpawns();
    }
}
