/*
 * Runs a two-team, round-based defusal mode: it keeps bomb points and per-team spawns, which
 * in-game commands edit, and saves them to a tag compound. Ticks go to a StageController whose
 * first stage comes from createNextStage. A member of the planting team who stands near a bomb
 * point and uses an item marks the nearby points as planted. That use also spawns a bomb entity
 * linked back to this mode, and the entity's callbacks (onTrigger, onTriggerByPlayer) award the
 * round. The bombPlanted, bombDefused and bombReady flags are shared state: setActiveTeam and
 * reset put them back to their starting values.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Each callback the implemented interfaces require is answered here, mostly with fixed values,
 * while round flow and team data go to the controller and team manager created at construction.
 */
public final class DefusalMode extends Game
	implements Activatable,
	ScoreSource2,
	TeamRoster,
	RadioCommandTarget,
	ItemUseHandler,
	PlayerActionHandler,
	FlagProvider {

    public static final int DEFAULT_TIME_LIMIT = 50;
    /**
     * Distance passed to BombPoint.isPlayerNear in both canInteract and onItemUse, so a player
     * allowed to plant always sits in range of at least one point that gets marked.
     */
    public static final int PLANT_RANGE = 5;
    private final DefusalGameLogic teamManager;
    /**
     * Built with this mode as owner; onTick hands every tick to it, so stage changes happen there
     * and not in this class.
     */
    private final StageController<DefusalMode> roundHandler = new StageController<>(this);
    private final List<BombPoint> bombPoints = new ObjectArrayList<>();
    /**
     * Command tree with bp add/clear and spawn add/clear; getCommands merges it into the base
     * game's commands.
     */
    private final CommandBuilder commands = new CommandBuilder()
            .subCommand("bp", new CommandBuilder()
                    .subCommand("add", new CommandBuilder((source, args) -> {
                        // The command source's entity is cast to Player, so these subcommands
                        // expect a player and not the console.
                        Player sender = (Player) source.getSource().f_81288_;
                        final String name = args[0];
                        // The new point takes its position from the sender at the moment the
                        // command runs.
                        final SpawnPoint pos = new SpawnPoint(sender);
                        final BombPoint bp = new BombPoint(pos, name);
                        // Names are not checked for duplicates, so adding the same name twice
                        // stores two separate points.
                        this.getBombPoints().add(bp);
                        MessageUtils.sendInfo(sender, Component.m_237113_("Added bomb point " + name + "."));
                    }).argument(CommandArgument.of("name")).argument(CommandArgument.NONE))
                    .subCommand("clear", new CommandBuilder((source, args) -> {
                        // The count is read before the list is cleared, so the message reports how
                        // many points were removed.
                        MessageUtils.sendInfo(source.getSource().f_81288_, Component.m_237113_("Clearing all " + this.getBombPoints().size() + " bomb points."));
                        this.getBombPoints().clear();
                    })))
            .subCommand("spawn", new CommandBuilder()
                    .subCommand("add", new CommandBuilder((source, args) -> {
                        final String teamName = args[0];
                        final Player sender = (Player) source.getSource().f_81288_;
                        final SpawnPoint pos = new SpawnPoint(sender);
                        // A team is looked up by the name typed, and an unknown name only sends a
                        // message and returns without changing anything.
                        final Team team = this.getTeamManager().getTeam(teamName);
                        if (team == null) {
                            MessageUtils.sendInfo(source.getSource().f_81288_, Component.m_237113_("Team " + teamName + " was not found!"));
                            return;
                        }
                        team.getSpawnPoints().add(pos);
                        // The size is read after the add, so a team's first spawn reports (1).
                        MessageUtils.sendInfo(source.getSource().f_81288_, Component.m_237113_(team.getName() + " team spawn added. (" + team.getSpawnPoints().size() + ")"));
                    }).argument(CommandArgument.of("team")).argument(CommandArgument.NONE))
                    .subCommand("clear", new CommandBuilder((source, args) -> {
                        final String teamName = args[0];
                        final Team team = this.getTeamManager().getTeam(teamName);
                        if (team == null) {
                            MessageUtils.sendInfo(source.getSource().f_81288_, Component.m_237113_("Team " + teamName + " was not found!"));
                            return;
                        }
                        // Removes every spawn of the named team, leaving other teams untouched.
                        team.getSpawnPoints().clear();
                        MessageUtils.sendInfo(source.getSource().f_81288_, Component.m_237113_(team.getName() + " team's spawns cleared."));
                    }).argument(CommandArgument.of("team"))));
    public boolean bombPlanted = false;
    public boolean bombDefused = false;
    public boolean bombReady = true;
    public int roundsToWin = 1;
    /**
     * Public and set only through setPlantingTeam in the code here; hasPlantingTeam tests it for
     * null.
     */
    public Team plantingTeam = null;
    /**
     * Stays null when bots are disabled, so getBotController and getBotHandler can return null.
     */
    private DefusalHud botController;
    private Team activeTeam = null;

    /**
     * Constructs a new {@code DefusalMode} instance, initializing the team manager
     * and the bot controller if bot functionality is enabled.
     */
    public DefusalMode() {
        super("def", "Defusal");

        // The manager gets this mode so it can reach game state; canPlayerJoin, commands and the
        // trigger callbacks all resolve teams through it.
        this.teamManager = new DefusalGameLogic(this);

        if (ResourceHelper.isBotEnabled()) {
            this.botController = new DefusalHud(this);
        }
    }


    /**
     * Retrieves the list of bomb points in the game.
     *
     * @return a {@link List} of {@link BombPoint} objects.
     */
    public List<BombPoint> getBombPoints() {
        return this.bombPoints;
    }

    /**
     * Sets the active team for the current round. A non-null team has its
     * rounds won increased by one and the bomb state is reset.
     *
     * @param activeTeam the {@link Team} to set as active, or {@code null} to deactivate.
     */
    public void setActiveTeam(@Nullable Team activeTeam) {
        this.activeTeam = activeTeam;

        // A null team only clears the active team; scores and bomb flags stay as they were.
        if (activeTeam != null) {
            this.bombPlanted = false;
            this.bombDefused = false;
            this.bombReady = true;

            // The winning team's ROUNDS_WON grows by one, for example 2 becomes 3, and the bomb
            // flags are reset for the next round.
            int score = activeTeam.getScore(ScoreType.ROUNDS_WON);
            activeTeam.setScore(ScoreType.ROUNDS_WON, score + 1);
        }
    }

    public boolean hasActiveTeam() {
        return this.activeTeam != null;
    }

    public boolean hasPlantingTeam() {
        return this.plantingTeam != null;
    }

    public void setPlantingTeam(Team plantingTeam) {
        this.plantingTeam = plantingTeam;
    }

    @Override
    public GameState2<DefusalMode> createNextStage() {
        return new PreGameStateFactory();
    }

    @Override
    public StageController<DefusalMode> getRoundHandler() {
        return this.roundHandler;
    }

    @Override
    public void addWarnings(List warnings) {
        // An empty bomb point list adds a warning naming this game, then the base class adds its
        // own.
        if (this.bombPoints.isEmpty()) {
            warnings.add(Component.m_237113_("Bomb points in game '" + this.name + "' are missing."));
        }
        super.addWarnings(warnings);
    }

    @Override
    public void onTick(@Nonnull Level level, @Nonnull List players) {
        this.roundHandler.tick(level, players);
    }

    @Override
    public boolean canPlayerJoin(@Nonnull ServerPlayer player) {
        // A join needs a team the manager offers; with none the answer is false before any
        // per-team check runs.
        Team team = this.teamManager.getAvailableTeam();
        if (team == null) return false;

        return this.teamManager.canJoinTeam(player, team);
    }

    @Override
    public void reset(@Nullable Level level) {
        this.bombPlanted = false;
        this.bombDefused = false;
        this.bombReady = true;

        // Planted marks on each point are cleared as well as the mode-wide flags.
        for (BombPoint bombPoint : this.getBombPoints()) {
            bombPoint.planted = false;
        }

        // Passing null clears the active team through the null branch, so no team gains a round on
        // reset.
        this.setActiveTeam((Team) null);
    }

    @Override
    public void onGameStart() {

    }

    @Override
    public void saveData(@Nonnull FDSTagCompound tag) {
        super.saveData(tag);

        // Only the planted and defused flags are saved; bombReady is not written and keeps its
        // current value on load.
        tag.setBoolean("bombPlanted", this.bombPlanted);
        tag.setBoolean("bombDefused", this.bombDefused);

        // Points are stored as bp0, bp1 and so on, with bpSize holding the count, and loadData and
        // loadBombPoints read the same layout.
        int size = this.bombPoints.size();
        tag.setInteger("bpSize", size);

        for (int i = 0; i < size; i++) {
            final BombPoint bomb = this.bombPoints.get(i);
            bomb.writeTagCompound("bp" + i, tag);
        }
    }

    @Override
    public void loadData(@Nonnull FDSTagCompound tag) {
        super.loadData(tag);

        this.bombPlanted = tag.getBoolean("bombPlanted", false);
        this.bombDefused = tag.getBoolean("bombDefused", false);

        // Points are rebuilt from the tag only when the list is empty, so points already loaded
        // are kept and not doubled.
        if (this.bombPoints.isEmpty()) {
            int size = tag.getInteger("bpSize");
            for (int i = 0; i < size; i++) {
                BombPoint bombPoint = BombPoint.load("bp" + i, tag);

                if (bombPoint != null) this.bombPoints.add(bombPoint);
            }
        }

        // State is then read into each point by index from the same bpN compounds; with 2 points
        // in the list and bpSize 3, only bp0 and bp1 are read.
        for (int i = 0; i < this.bombPoints.size(); i++) {
            this.bombPoints.get(i).readTag(tag.getTagCompound("bp" + i));
        }
    }

    @Override
    public void saveBombPoints(@Nonnull FDSTagCompound tag) {
        // Same key layout as saveData, without the mode flags.
        int size = this.bombPoints.size();
        tag.setInteger("bpSize", size);

        for (int i = 0; i < size; i++) {
            this.bombPoints.get(i).writeTagCompound("bp" + i, tag);
        }
    }

    @Override
    public void loadBombPoints(@Nonnull FDSTagCompound tag) {
        // Clearing first makes a reload replace the list instead of appending to it.
        this.bombPoints.clear();

        // A missing bpSize defaults to 0, so no points are loaded.
        int size = tag.getInteger("bpSize", 0);
        for (int i = 0; i < size; i++) {
            BombPoint bombPoint = BombPoint.load("bp" + i, tag);

            if (bombPoint != null) this.bombPoints.add(bombPoint);
        }
    }

    @Override
    public CommandBuilder getCommands() {
        return super.getCommands().merge(this.commands);
    }

    /**
     * Retrieves the bot controller for this game mode.
     *
     * @return the {@link DefusalHud}.
     */
    public DefusalHud getBotController() {
        return this.botController;
    }

    /**
     * Retrieves the team manager for this game mode.
     *
     * @return the {@link DefusalGameLogic}.
     */
    public DefusalGameLogic getTeamManager() {
        return this.teamManager;
    }

    @Override
    public boolean canRespawn(@Nonnull Player player) {
        // Players cannot respawn in this mode; allowsRespawn below also returns false.
        return false;
    }

    @Override
    public int getTeamCount() {
        return 2;
    }

    /**
     * Checks if friendly fire is enabled in this game mode.
     *
     * @return {@code false}, as friendly fire is disabled.
     */
    @Override
    public boolean isFriendlyFireEnabled() {
        return false;
    }

    @Override
    public boolean shouldShowScoreboard() {
        return true;
    }

    @Override
    public boolean allowsBombPlanting() {
        return true;
    }

    @Override
    public boolean hasRounds() {
        return true;
    }

    @Override
    public boolean allowsSpawnProtection() {
        return false;
    }

    @Nonnull
    @Override
    public CloudAchievement getWinAchievement() {
        return CloudAchievements.ACH_MATCH_WIN_DEF;
    }

    @Override
    public boolean allowsRespawn() {
        return false;
    }

    @Override
    public boolean canSpectate(@Nonnull Player player) {
        return true;
    }

    @Override
    public int getScoreFor(@Nonnull Player player) {
        return 8;
    }

    @Override
    public int getScore() {
        // 20 * 8 gives 160.
        return 20 * 8;
    }

    @Override
    public int getCount() {
        // 20 * 60 gives 1200, and onItemUse passes this value as the bomb's fuse time.
        return 20 * 60;
    }

    @Override
    public void onTrigger(@Nonnull ArtilleryShell bomb, @Nonnull Level level) {
        // Explosion awards the round to Axis; setActiveTeam raises their ROUNDS_WON before the
        // message reads activeTeam, so the name is that of the winner.
        this.setActiveTeam(this.teamManager.getTeam("Axis"));
        GameUtil.sendMessage(this.teamManager.getPlayers(),
                Component.m_237113_("Team " + this.activeTeam.getName() + " exploded the bomb and have won the round!")
        );
    }

    @Override
    public void onTriggerByPlayer(@Nonnull ArtilleryShell bomb, @Nullable ServerPlayer player, @Nonnull UUID source) {
        // The player-triggered path awards the round to Allies in the same way.
        this.setActiveTeam(this.teamManager.getTeam("Allies"));
        GameUtil.sendMessage(this.teamManager.getPlayers(),
                Component.m_237113_("Team " + this.activeTeam.getName() + " have defused the bomb and have won the round!")
        );
    }

    @Override
    public boolean canUse(@Nonnull Level level, @Nonnull Player player, @Nonnull ArtilleryShell bomb) {
        Team team = teamManager.getTeam(player.m_20148_());
        // Only members of a non-planting team may use the bomb; a player with no team gets false.
        return team != null && !team.isPlanter();
    }

    @Override
    public boolean canInteract(@Nonnull Level level, @Nonnull Player player) {
        // Planting needs a planter-team member within PLANT_RANGE of at least one bomb point; the
        // loop returns on the first match.
        Team team = this.teamManager.getTeam(player.m_20148_());

        if (team != null && team.isPlanter()) {
            for (BombPoint bombPoint : this.bombPoints) {
                if (!bombPoint.isPlayerNear(player, PLANT_RANGE)) {
                    continue;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onItemUse(@Nonnull Level level, @Nonnull Player player, @Nonnull ItemStack stack) {
        // The same check guards the action, so players who fail it keep their item and nothing
        // spawns.
        if (!this.canInteract(level, player)) {
            return;
        }
        // Every point in range is marked planted, not only the first one found.
        for (final BombPoint bp : this.getBombPoints()) {
            if (bp.isPlayerNear(player, PLANT_RANGE)) bp.planted = true;
        }
        // The used stack is taken from the inventory and the flag set before the entity is
        // created.
        player.m_150109_().m_36057_(stack);
        this.bombPlanted = true;
        ArtilleryShell bombShell = ModEntities.BOMB.get().m_20615_(level);
        if (bombShell == null) {
            return;
        }
        // Fuse set from getCount, 1200.
        bombShell.setFuseTime(this.getCount());
        // Linking the entity to this mode is what routes its onTrigger and onTriggerByPlayer
        // callbacks back here.
        bombShell.setGame(this);
        bombShell.m_146884_(player.m_20318_(1.0f));
        // The bomb is positioned from the player with partial tick 1.0f and then added to the
        // level.
        level.m_7967_(bombShell);
        // Each team gets its own message; the asserts only run when assertions are enabled.
        final Team team1 = this.teamManager.getTeam("Axis");
        assert team1 != null;
        GameUtil.sendTeamMessage(team1, DefusalGameLogic.bombPrefix,
                Component.m_237113_("The bomb has been planted! Defend it with your life!")
        );
        final Team team2 = this.teamManager.getTeam("Allies");
        assert team2 != null;
        GameUtil.sendTeamMessage(team2, DefusalGameLogic.bombPrefix,
                Component.m_237113_("The bomb has been planted! Try to defuse it before it's too late!")
        );
    }

    /**
     * Retrieves the set of player classes returned by this game mode.
     *
     * @return a {@link Set} containing the rocket and commander {@link PlayerClass} values.
     */
    @Override
    public Set<PlayerClass> getAllowedClasses() {
        // Only rocket and commander are allowed, even though getCost prices other classes.
        return EnumSet.of(
                PlayerClass.CLASS_ROCKET,
                PlayerClass.CLASS_COMMANDER
        );
    }

    @Override
    public boolean canSpawn() {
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
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public int getCost(@Nonnull PlayerClass classType) {
        // For example CLASS_SNIPER costs 2, CLASS_ASSAULT costs 3, and any class not listed costs
        // 0.
        return switch (classType) {
            case CLASS_COMMANDER, CLASS_ROCKET, CLASS_SPECIALIST, CLASS_MACHINE_GUNNER -> 1;
            case CLASS_SNIPER, CLASS_MEDIC, CLASS_SUPPORT -> 2;
            case CLASS_ASSAULT -> 3;
            default -> 0;
        };
    }

    /**
     * Retrieves the player count value for this game mode.
     *
     * @return {@code 150}.
     */
    @Override
    public int getPlayerCount() {
        return 150;
    }

    @Override
    public boolean hasPlayer(@Nonnull UUID id) {
        return true;
    }

    @Override
    public boolean isBanned(@Nonnull UUID id) {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isSpectator(@Nonnull UUID id) {
        return false;
    }

    @Override
    public int getRadioScore(@Nonnull Minecraft minecraft, @Nonnull UUID uuid) {
        Team team = this.getTeamManager().getTeam(uuid);
        // The value comes from the player's scoreboard team when they have a team, otherwise from
        // ColorUtil's default.
        return team != null ? team.getScoreboardTeam().m_131135_().m_131265_() : ColorUtil.getDefaultRadioScore();
    }

    @Nonnull
    @Override
    public VoiceChatSettings.VoiceScope getSettings() {
        // Voice reaches all players only in the post-game phase; in every other phase it stays
        // within the team.
        return this.phase == GameState.POST_GAME ? VoiceChatSettings.VoiceScope.ALL : VoiceChatSettings.VoiceScope.TEAM;
    }

    @Override
    public void onPlayerAction(@Nonnull ServerPlayer player, @Nonnull UUID id, @Nonnull PlayerAction action) {
        DefusalGameLogic teamManager = this.getTeamManager();

        // Only actions that carry a waypoint are handled; players without a team are ignored.
        if (action.getWaypoint() != null) {
            Team team = teamManager.getTeam(id);
            if (team == null) return;

            List<UUID> ids = team.getPlayers();
            for (UUID id2 : ids) {
                ServerPlayer player2 = GameUtil.getPlayer(id2);
                // Team members who cannot be found as a ServerPlayer are skipped and the loop
                // moves to the next one.
                if (player2 == null) continue;

                // Each teammate found receives a sound packet carrying the action and the id of
                // the player who acted.
                PacketHandler2.sendToPlayer(new WaypointSoundPacket(action, id), player2);
            }
        }
    }

    @Override
    public Bonus getBotHandler() {
        // Returns the bot controller, which is null when bots are disabled.
        return this.getBotController();
    }

    @Override
    public TeamGameMode getTeamHandler() {
        return this.getTeamManager();
    }
}
