/*
 * Movie Studio game mode: a free-play match whose team manager also serves as its map provider and
 * whose HUD exists only on the client. The constructor builds a "spawn" command subtree for adding
 * and clearing team spawns, and getCommandTree attaches it under the parent tree. Play starts in
 * MovieLobbyState through a StageController. Most mode rules are fixed constants, and saving,
 * loading, ticks and level loads do nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Movie Studio game mode.
 */
public final class MovieStudioGame extends Game<MovieStudioGame, MovieTeamManager, MovieHud> implements ScoreRules, PlayerLabels, PlayerStateProvider {

    public static final int MAX_PLAYERS = 50;

    /**
     * Null on the server, since it is only assigned when EnvironmentHelper reports a client.
     */
    private MovieHud hud;
    /**
     * Built once in the constructor and reused by getCommandTree.
     */
    private final AssetCommand commandTree;

    /**
     * Constructs a new MovieStudioGame (mode id "mov"); games are made by reflection with the host's
     * match context.
     */
    public MovieStudioGame(@Nonnull MatchContext<?, ?, ?> context) {
        super(context);
        // Defines two commands: spawn add, taking a team argument and a text argument, and spawn
        // clear, taking a team argument.
        this.commandTree = new AssetCommand().subCommand("spawn", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    // The team name comes from the first argument and is looked up exactly as
                    // given.
                    String teamName = args[0];
                    CommandSourceStack source = ctx.getSource();
                    // The issuing entity is treated as a player; its position and rotation become
                    // the new spawn.
                    Player player = (Player) source.getEntity();

                    PositionRotation spawn = new PositionRotation(player);
                    Team team = this.getTeamManager().getTeam(teamName);
                    // An unknown team name only gets an info message, and no spawn is stored.
                    if (team == null) {
                        MessageUtils.sendInfo(source, Component.literal("Team " + teamName + " was not found!"));
                        return;
                    }

                    team.addSpawn(spawn);

                    // Reports the new spawn count; for example, the third add to Allies reads
                    // "Allies team spawn added. (3)".
                    MessageUtils.sendInfo(source, Component.literal(team.getName() + " team spawn added. (" + team.getSpawns().size() + ")"));
                }).withArguments(CommandArguments.of("team")).withArguments(CommandArguments.of("text")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    String teamName = args[0];
                    CommandSourceStack source = ctx.getSource();

                    Team team = this.getTeamManager().getTeam(teamName);
                    if (team == null) {
                        MessageUtils.sendInfo(source, Component.literal("Team " + teamName + " was not found!"));
                        return;
                    }

                    // Removes all of that team's spawns in one step.
                    team.clearSpawns();

                    MessageUtils.sendInfo(source, Component.literal(team.getName() + " team's spawns cleared."));
                }).withArguments(CommandArguments.of("team")))
        );

        // The HUD is only built on the client; otherwise hud stays null, and
        // getHud and getRenderer return null.
        if (EnvironmentHelper.isClient()) {
            this.hud = new MovieHud(this);
        }
    }

    @Override
    protected MovieTeamManager createMapProvider(@Nonnull PlayerContext<?> playerContext) {
        // This manager becomes the game's map, which getTeamManager returns through getMap.
        return new MovieTeamManager(this, playerContext);
    }

    @Override
    public GameStage<MovieStudioGame, MovieTeamManager> createInitialStage() {
        // The stage controller starts from a new MovieLobbyState, the mode's first phase.
        return new StageController<>(this, MovieLobbyState::new);
    }

    public boolean canPlayerJoin(@Nonnull ServerPlayer player) {
        MovieTeamManager mgr = this.getTeamManager();
        // A player may join only when some team is available and that team accepts them; with no
        // available team the answer is false.
        Team optimal = mgr.getAvailableTeam();

        if (optimal == null) {
            return false;
        }

        return mgr.canJoinTeam(player, optimal);
    }

    public void onLevelLoad(@Nullable Level level) {
    }

    public void onTick() {
    }

    @Override
    public void onSaveData(@Nonnull FDSTagCompound nbt) {
    }

    @Override
    public void onLoadData(@Nonnull FDSTagCompound nbt) {
    }

    @Override
    public AssetCommand getCommandTree() {
        // Appends this mode's spawn commands as a child of the parent command tree.
        return super.getCommandTree().addChild(this.commandTree);
    }

    /**
     * Retrieves the Movie Studio HUD instance.
     *
     * @return The current HUD for displaying game information.
     */
    public MovieHud getHud() {
        return hud;
    }

    /**
     * Retrieves the team manager for Movie Studio matches.
     *
     * @return The team manager handling all team-related operations.
     */
    public MovieTeamManager getTeamManager() {
        // The same object that createMapProvider built, so team and map lookups share state.
        return this.getMap();
    }

    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    public int getMinPlayers() {
        return 2;
    }

    public boolean isRoundBased() {
        return false;
    }

    public boolean hasFriendlyFire() {
        return false;
    }

    public boolean allowsRespawn() {
        return true;
    }

    public boolean hasScoreboard() {
        return false;
    }

    public boolean hasTimer() {
        return false;
    }

    @Nullable
    public CloudAchievement getAchievement() {
        return null;
    }

    public boolean isTeamBased() {
        return false;
    }

    public boolean canInteract(@Nonnull Player player) {
        return true;
    }

    @Override
    public boolean isReady(@Nonnull Player player) {
        return player.getHealth() < player.getMaxHealth();
    }

    @Override
    public float getMultiplier(@Nonnull Player player) {
        return 1.0F;
    }

    @Override
    public int getScore(@Nonnull Player player) {
        return 40;
    }

    @Override
    @Nullable
    public MutableComponent getDisplayName(@Nonnull ServerPlayer player) {
        return null;
    }

    @Override
    public void assignOwner(@Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // Only the UUID is used, and it is added to the map provider's players; the ServerPlayer
        // is not read.
        this.getMap().addPlayer(uuid);
    }

    @Override
    public int getSlotIndex() {
        return 0;
    }

    public Set<SoldierClass> getClassTypes() {
        // Commander is the only class offered in this mode.
        return EnumSet.of(SoldierClass.CLASS_COMMANDER);
    }

    public int getPlayerCount() {
        return 150;
    }

    public boolean hasPlayer(@Nonnull UUID uuid) {
        return true;
    }

    public boolean isBanned(@Nonnull UUID uuid) {
        return true;
    }

    public MovieHud getRenderer() {
        // Delegates to getHud, so it is null wherever no HUD was built.
        return this.getHud();
    }

    public MapProvider<?> getTeamState() {
        // Exposes the team manager as the generic map provider.
        return this.getTeamManager();
    }
}
