package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The <b>TeamDeathmatchMode</b> class represents a team-based deathmatch game mode.
 * <p>
 * In this mode, players are divided into two competing teams: Axis and Allies.
 */
public final class TeamDeathmatchMode extends Game implements TeamGame, SpawnRules, ScoreRules, PlayerLabels, PlayerRules, ClassRules, TimerRules, PlayerStateProvider {

    /**
     * 50 points.
     */
    public static final int scoreLimit = 50;

    private final StageController<TeamDeathmatchMode> phaseHandler = new StageController<>(this);

    // Team manager
    private final TeamBattleHandler teamManager;

    // Commands
    private final CommandBuilder commands = new CommandBuilder()
            .subCommand("spawn", new CommandBuilder()
                    .subCommand("add", new CommandBuilder((context, args) -> {

                        String teamName = args[0];
                        Player player = (Player) context.getSource().f_81288_;

                        // create spawn, add spawn
                        SpawnPoint spawnPoint = new SpawnPoint(player);
                        // An unknown team name only sends a message. No spawn point is created on
                        // any team.
                        Team team = this.getTeamManager().getTeam(teamName);
                        if (team == null) {
                            MessageUtils.sendInfo(context.getSource().f_81288_, Component.m_237113_("Team " + teamName + " was not found!"));
                            return;
                        }

                        // The new point is appended, and the message reports the new size. For
                        // example, adding a third spawn shows "(3)".
                        team.getSpawnPoints().add(spawnPoint);

                        MessageUtils.sendInfo(context.getSource().f_81288_, Component.m_237113_(team.getName() + " team spawn added. (" + team.getSpawnPoints().size() + ")"));
                    })
                            .withArgs(CommandArgs.of(new String[] {"team"}))
                            .withArgs(CommandArgs.PLAYER)
                    )
                    .subCommand("clear", new CommandBuilder((context, args) -> {
                        String teamName = args[0];

                        // get team based on name, clear spawns.
                        Team team = this.getTeamManager().getTeam(teamName);
                        if (team == null) {
                            MessageUtils.sendInfo(context.getSource().f_81288_, Component.m_237113_("Team " + teamName + " was not found!"));
                            return;
                        }
                        // Removes every spawn point of the named team only. The other team's
                        // spawns stay as they were.
                        team.getSpawnPoints().clear();

                        // send success message.
                        MessageUtils.sendInfo(context.getSource().f_81288_, Component.m_237113_(team.getName() + " team's spawns cleared."));
                    })
                            .withArgs(CommandArgs.of(new String[] {"team"}))
                    )
            );

    private TeamDeathmatchHud hud;

    public TeamDeathmatchMode() {
        super("tdm", "Team Deathmatch");

        // Built in the constructor and never replaced, so every command and lookup shares one team
        // manager.
        this.teamManager = new TeamBattleHandler(this);

        // The HUD exists only when the HUD is enabled. Otherwise getHud and getHudProvider return
        // null, so callers must allow for that.
        if (ResourceHelper.isHudEnabled()) {
            this.hud = new TeamDeathmatchHud(this);
        }
    }

    // Creates the start phase.
    @Override
    public GameState2<TeamDeathmatchMode> createRoundPhase() {
        // A new start phase is created on each call. No state carries over between rounds.
        return new PreGameStarter();
    }

    @Override
    public StageController<TeamDeathmatchMode> getPhaseHandler() {
        return this.phaseHandler;
    }

    @Override
    public void tick(@Nonnull Level world, @Nonnull List<UUID> uuids) {
        // All per-tick game logic goes through the phase handler.
        this.phaseHandler.tick(world, uuids);
    }

    @Override
    public boolean canPlayerJoin(@Nonnull ServerPlayer player) {
        // Joining is allowed exactly when the team manager accepts the player into the team it
        // currently offers for assignment.
        return this.teamManager.onPlayerRespawn(player, this.teamManager.getAssignableTeam());
    }

    @Override
    public void resetLevel(@Nullable Level level) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void writeData(@Nonnull FDSTagCompound compound) {
        super.writeData(compound);
    }

    @Override
    public void readData(@Nonnull FDSTagCompound compound) {
        super.readData(compound);
    }

    @Override
    public void writeExtraData(@Nonnull FDSTagCompound compound) {

    }

    @Override
    public void readExtraData(@Nonnull FDSTagCompound compound) {

    }

    // gets the commands for spawning
    @Override
    public CommandBuilder getCommands() {
        // The base commands and the spawn add/clear commands are merged into one tree.
        return baseCommands.merge(this.commands);
    }

    public TeamDeathmatchHud getHud() {
        return this.hud;
    }

    // @return the team manager.
    public TeamBattleHandler getTeamManager() {
        return this.teamManager;
    }

    @Override
    public boolean allowsPlayer(@Nonnull Player player) {
        return true;
    }

    // Team.

    // @return how much teams there should be.
    @Override
    public int getMaxTeams() {
        return 2;
    }

    @Override
    public boolean hasFriendlyFire() {
        return false;
    }

    @Override
    public boolean autoBalancesTeams() {
        return true;
    }

    @Override
    public boolean allowsTeamSwitching() {
        return true;
    }

    @Override
    public boolean showsTeamNames() {
        return true;
    }

    @Override
    public boolean showsTeamScores() {
        return true;
    }

    // Achievements.

    @Nonnull
    @Override
    public CloudAchievement getWinAchievement() {
        return CloudAchievements.ACH_MATCH_WIN_TDM;
    }

    @Override
    public boolean usesBots() {
        return false;
    }

    // Misc.

    @Override
    public boolean canRegenerate(@Nonnull Player player) {
        return true;
    }

    /**
     * Returns true while the player's current health is less than their maximum health.
     *
     * @param player the player being checked; must not be null
     * @return true if the player's current health is less than their maximum health,
     *         otherwise false
     */
    @Override
    public boolean isReady(@Nonnull Player player) {
        return player.m_21223_() < player.m_21233_();
    }

    @Override
    public float getRegenAmount(@Nonnull Player player) {
        return 1;
    }

    @Override
    public int getRegenDelay(@Nonnull Player player) {
        return 40;
    }

    @Override
    public int getRegenInterval(@Nonnull Player player) {
        return 8;
    }

    @Override
    public int getScore() {
        return 160;
    }

    /**
     * Returns an error message while either team's score is above 37.5;
     * otherwise the result of the base team check for the player.
     *
     * @param player the player being checked; must not be null
     * @return the error message, or the base check's result
     */
    @Override
    public MutableComponent getDisplayName(@Nonnull ServerPlayer player) {
        Team axisTeam = this.teamManager.getTeam("Axis");
        Team alliesTeam = this.teamManager.getTeam("Allies");

        MutableComponent errorComponent = null;

        // Scores are compared against 37.5, so a score of 38 blocks switching and 37 does not.
        // 37.5 equals three quarters of scoreLimit (50) but is a literal, so changing scoreLimit
        // leaves this threshold unchanged.
        if (axisTeam.getStat(ScoreType.SCORE) > 37.5) {
            errorComponent = Component.m_237115_("bf.message.gamemode.switchteams.error.scores");
        }

        // Both checks set the same message, so one team over the threshold is enough. Both teams
        // over it give the same result.
        if (alliesTeam.getStat(ScoreType.SCORE) > 37.5) {
            errorComponent = Component.m_237115_("bf.message.gamemode.switchteams.error.scores");
        }

        if (errorComponent != null) {
            return errorComponent;
        }

        // Reached only when neither score is over the threshold. The Axis count is passed before
        // the Allies count.
        return super.getTeamSwitchError(player, axisTeam.getPlayerCount(), alliesTeam.getPlayerCount());
    }

    /**
     * Delegates to the base implementation.
     *
     * @param serverPlayer the player; must not be null
     * @param uuid         the associated UUID; must not be null
     */
    @Override
    public void assignOwner(@Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid) {
        super.assignPlayer(serverPlayer, uuid);
    }

    @Override
    public int getSlotIndex() {
        return 2400;
    }

    // Players.
    // These determine the player's functionality within the TDM mode.

    @Override
    public Set<PlayerClass> getAllowedClasses() {
        return EnumSet.of(PlayerClass.CLASS_COMMANDER);
    }

    @Override
    public boolean canSpawn() {
        return true;
    }

    @Override
    public boolean canRespawn() {
        return true;
    }

    @Override
    public boolean canBuild() {
        return true;
    }

    @Override
    public boolean canPvp() {
        return true;
    }

    @Override
    public boolean canFly() {
        return true;
    }

    @Override
    public int getCost(@Nonnull PlayerClass playerClass) {
        // Assault costs 3. Medic, support and sniper cost 2. The four listed classes cost 1. Any
        // other class, including one added to the enum later, costs 0.
        return switch (playerClass) {
            case CLASS_ASSAULT -> 3;
            case CLASS_MEDIC, CLASS_SUPPORT, CLASS_SNIPER -> 2;
            case CLASS_SPECIALIST, CLASS_ROCKET, CLASS_MACHINE_GUNNER, CLASS_COMMANDER -> 1;
            default -> 0;
        };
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
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isAllowed(@Nonnull UUID uuid) {
        return false;
    }

    @Override
    public int getRadioScore(@Nonnull Minecraft minecraft, @Nonnull UUID uuid) {
        // The colour is taken from the style of the player's team. Players without a team get the
        // default colour from RenderUtil.
        Team team = this.getTeamManager().getPlayerTeam(uuid);
        if (team != null) {
            return team.getStyle().m_131135_().m_131265_();
        }
        return RenderUtil.getDefaultColor();
    }

    @Nonnull
    @Override
    public VoiceChannelHandler.VoiceScope getSettings() {
        // Voice is open to everyone only in POST_GAME. Every other state limits it to the team.
        return gameState == GameState.POST_GAME ? VoiceChannelHandler.VoiceScope.ALL : VoiceChannelHandler.VoiceScope.TEAM;
    }

    /**
     * Handles the action performed by a player during the game on the server side.
     * If the action has a waypoint, a waypoint sound packet is sent to every
     * member of the acting player's team.
     *
     * @param player The player instance performing the action; must not be null.
     * @param uuid The unique identifier (UUID) of the player performing the action; must not be null.
     * @param action The action being performed by the player; must not be null.
     */
    @Override
    public void onPlayerAction(@Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull PlayerAction action) {
        TeamBattleHandler teamBattleHandler = this.getTeamManager();
        // Actions without a waypoint do nothing. Neither does an action from a player with no
        // team.
        if (action.getWaypoint() != null) {
            Team team = teamBattleHandler.getPlayerTeam(uuid);
            if (team == null) {
                return;
            }
            // Every listed team member gets the packet. Members that GameUtil.getPlayer cannot
            // resolve are skipped.
            for (UUID teamUuid : team.getPlayers()) {
                ServerPlayer teamMember = GameUtil.getPlayer(teamUuid);
                if (teamMember != null) {
                    PacketHandler2.sendToPlayer(new WaypointSoundPacket(action, uuid), teamMember);
                }
            }
        }
    }

    @Override
    public Bonus getHudProvider() {
        return this.getHud();
    }

    @Override
    public TeamGameMode getTeamProvider() {
        return this.getTeamManager();
    }

}
