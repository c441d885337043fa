package com.cyvovia.blockfront;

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
public final class MovieStudioGame extends Game implements ScoreRules, PlayerLabels, PlayerStateProvider {

    /**
     * Caps player slots for this mode at 50.
     */
    public static final int MAX_PLAYERS = 50;

    private final StageController<MovieStudioGame> stateManager;
    private final MovieTeamManager teamManager;
    private MovieHud hud;
    private final AssetCommand commandTree;

    /**
     * Constructs a new MovieStudioGame.
     */
    public MovieStudioGame() {
        super("mov", "Movie Studio");
        this.stateManager = new StageController<>(this);
        // Adds a "spawn" command with two subcommands: "add <team>" stores a spawn point for the
        // named team, and "clear <team>" removes all of that team's spawns.
        this.commandTree = new AssetCommand().addChild("spawn", new AssetCommand()
                .addChild("add", new AssetCommand((ctx, args) -> {
                    String teamName = args[0];
                    CommandSourceStack source = ctx.getSource();
                    // The sender must be a player; any other command source fails this cast before
                    // anything is stored.
                    Player player = (Player) source.entity;

                    PathPoint spawn = new PathPoint(player);
                    Team team = this.getTeamManager().getTeam(teamName);
                    // An unknown team name only produces a message; no spawn is recorded.
                    if (team == null) {
                        MessageUtils.sendInfo(source.entity, Component.literal("Team " + teamName + " was not found!"));
                        return;
                    }

                    team.getSpawns().add(spawn);

                    // Reports the new spawn count, e.g. "(3)" after the third add.
                    MessageUtils.sendInfo(source.entity, Component.literal(team.getName() + " team spawn added. (" + team.getSpawns().size() + ")"));
                }).withArguments(CommandArguments.of("team")).withArguments(CommandArguments.of("text")))
                .addChild("clear", new AssetCommand((ctx, args) -> {
                    String teamName = args[0];
                    CommandSourceStack source = ctx.getSource();

                    Team team = this.getTeamManager().getTeam(teamName);
                    if (team == null) {
                        MessageUtils.sendInfo(source.entity, Component.literal("Team " + teamName + " was not found!"));
                        return;
                    }

                    // All of the team's spawns are removed together.
                    team.getSpawns().clear();

                    MessageUtils.sendInfo(source.entity, Component.literal(team.getName() + " team's spawns cleared."));
                }).withArguments(CommandArguments.of("team")))
        );
        this.teamManager = new MovieTeamManager(this);

        // The HUD is only built when ResourceHelper reports enabled; otherwise hud stays null, and
        // getHud and getRenderer return null.
        if (ResourceHelper.isEnabled()) {
            this.hud = new MovieHud(this);
        }
    }

    @Override
    public GameState2<MovieStudioGame> createStateFactory() {
        // Every match starts in the lobby state.
        return new MovieLobbyState();
    }

    @Override
    public StageController<MovieStudioGame> getStateManager() {
        return this.stateManager;
    }

    @Override
    public void updateState(@Nonnull Level level, @Nonnull List<UUID> players) {
        this.stateManager.tick(level, players);
    }

    @Override
    public boolean canPlayerJoin(@Nonnull ServerPlayer player) {
        MovieTeamManager mgr = this.getTeamManager();
        Team optimal = mgr.getAvailableTeam();

        // Joining is refused outright when the team manager offers no available team; otherwise
        // that team's own join check decides.
        if (optimal == null) {
            return false;
        }

        return mgr.canJoinTeam(player, optimal);
    }

    @Override
    public void onLevelLoad(@Nullable Level level) {
    }

    @Override
    public void onTick() {
    }

    @Override
    public void loadData(@Nonnull FDSTagCompound data) {
        super.loadData(data);
    }

    @Override
    public void saveData(@Nonnull FDSTagCompound data) {
        super.saveData(data);
    }

    @Override
    public void onDataRead(@Nonnull FDSTagCompound nbt) {
    }

    @Override
    public void onDataWrite(@Nonnull FDSTagCompound nbt) {
    }

    @Override
    public AssetCommand getCommandTree() {
        // Appends this mode's spawn commands to the base game's command tree.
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
        return teamManager;
    }

    @Override
    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    @Override
    public int getMinPlayers() {
        return 2;
    }

    @Override
    public boolean isRoundBased() {
        return false;
    }

    @Override
    public boolean hasFriendlyFire() {
        return false;
    }

    @Override
    public boolean allowsRespawn() {
        return true;
    }

    @Override
    public boolean hasScoreboard() {
        return false;
    }

    @Override
    public boolean hasTimer() {
        return false;
    }

    @Override
    @Nullable
    public CloudAchievement getAchievement() {
        return null;
    }

    @Override
    public boolean isTeamBased() {
        return false;
    }

    @Override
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
        // Ownership is handled as a plain addPlayer with the given UUID.
        this.addPlayer(player, uuid);
    }

    @Override
    public int getSlotIndex() {
        return 0;
    }

    @Override
    public Set<PlayerClass> getClassTypes() {
        // Only the commander class is offered in this mode.
        return EnumSet.of(PlayerClass.CLASS_COMMANDER);
    }

    @Override
    public int getPlayerCount() {
        return 150;
    }

    @Override
    public boolean hasPlayer(@Nonnull UUID uuid) {
        return true;
    }

    @Override
    public boolean isBanned(@Nonnull UUID uuid) {
        return true;
    }

    @Override
    public Bonus getRenderer() {
        // The HUD doubles as the renderer, so this is null whenever the HUD was not created.
        return this.getHud();
    }

    @Override
    public TeamGameMode getTeamState() {
        return this.getTeamManager();
    }
}
