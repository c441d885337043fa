package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievements;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.minecraft.world.item.Item;

/**
 * Gun game: weapons and kill limit are defined here, and the phases are driven through the stage
 * controller.
 */
public final class GunGameMode extends Game implements Activatable, ScoreSource2, TeamRoster, PlayerLabels, RadioCommandTarget, PlayerStateProvider {
    public static final int KILL_LIMIT = 50;
    /**
     * List order is the weapon progression, starting with the Colt and ending with the
     * Panzerschreck. The index helpers depend on this order.
     */
    final static List<DeferredHolder<Item, ? extends GunItem>> weapons;
    private final TeamManager2 teamManager;
    private final StageController<GunGameMode> stateManager = new StageController<>(this);
    /**
     * Adds "spawn add <team>", which stores the sender's current position as a spawn, and "spawn
     * clear <team>". An unknown team name only sends a message.
     */
    private final AssetCommand commands = (new AssetCommand()).subCommand("spawn", (new AssetCommand()).subCommand("add", (new AssetCommand((context, args) -> {
        String targetTeamKey = args[0];
        Player player = (Player) ((CommandSourceStack) context.getSource()).getEntity();
        SpawnPoint point = new SpawnPoint(player);
        Team team = this.getTeamManager().getTeamByName(targetTeamKey);
        if (team == null) {
            MessageUtils.sendInfo(((CommandSourceStack) context.getSource()), Component.literal("Team " + targetTeamKey + " was not found!"));
            return;
        }

        team.getSpawns().add(point);
        MessageUtils.sendInfo(((CommandSourceStack) context.getSource()).getEntity(), Component.literal(team.getName() + " team spawn added. (" + team.getSpawns().size() + ")"));
    })).withArguments(CommandArguments.of(new String[]{"team"})).withArguments(CommandArguments.of())).subCommand("clear", (new AssetCommand((context, args) -> {
        String targetTeamKey = args[0];
        Team team = this.getTeamManager().getTeamByName(targetTeamKey);
        if (team == null) {
            MessageUtils.sendInfo(((CommandSourceStack) context.getSource()), Component.literal("Team " + targetTeamKey + " was not found!"));
        } else {
            team.getSpawns().clear();
            MessageUtils.sendInfo(((CommandSourceStack) context.getSource()), Component.literal(team.getName() + " team's spawns cleared."));
        }
    })).withArguments(CommandArguments.of(new String[]{"team"}))));
    /**
     * Created only on the client, so it stays null on a server.
     */
    private SpectatorOverlay bonusMode;

    public GunGameMode() {
        super("gg", "Gun Game");
        this.teamManager = new TeamManager2(this);
        if (ResourceHelper.isClient()) {
            this.bonusMode = new SpectatorOverlay(this);
        }

    }

    /**
     * Throws for an index outside the weapon list. Use getNextWeapon or getPreviousWeapon when
     * bounds are uncertain.
     */
    public GunItem getWeapon(int index) {
        return weapons.get(index).get();
    }

    @Nullable
    public GunItem getNextWeapon(int index) {
        index += 1;
        return index >= weapons.size() ? null : weapons.get(index).get();
    }

    @Nullable
    public GunItem getPreviousWeapon(int index) {
        index -= 1;
        return index < 0 ? null : weapons.get(index).get();
    }

    @Override
    public AssetCommand getCommands() {
        return super.getCommands().merge(this.commands);
    }

    @Override
    public StageController<GunGameMode> getStageController() {
        return this.stateManager;
    }

    @Override
    public GameState2<GunGameMode> createInitialStage() {
        return new IntermissionPhase();
    }

    @Override
    public void update(@Nonnull Level level, @Nonnull List<UUID> players) {
        this.stateManager.tick(level, players);
    }

    @Override
    public boolean assignTeam(@Nonnull ServerPlayer player) {
        Team team = this.teamManager.getDefaultTeam();
        // Returns false when no default team exists, without trying to join.
        return team == null ? false : this.teamManager.joinTeam(player, team);
    }

    @Override
    public void onLevelReset(@Nullable Level level) {
    }

    @Override
    public void onGameReset() {
    }

    @Override
    public void writeToTag(@Nonnull FDSTagCompound compound) {
        super.writeToTag(compound);
    }

    @Override
    public void readFromTag(@Nonnull FDSTagCompound compound) {
        super.readFromTag(compound);
    }

    @Override
    public void writeExtraData(@Nonnull FDSTagCompound compound) {
    }

    @Override
    public void readExtraData(@Nonnull FDSTagCompound compound) {
    }

    public SpectatorOverlay getBonusMode() {
        return this.bonusMode;
    }

    public TeamManager2 getTeamManager() {
        return this.teamManager;
    }

    @Override
    public boolean allowsJoin(@Nonnull Player player) {
        return true;
    }

    @Override
    public int getMinPlayers() {
        return 2;
    }

    @Override
    public boolean hasTeamSelection() {
        return false;
    }

    @Override
    public boolean hasKillFeed() {
        return true;
    }

    @Override
    public boolean hasScoreboard() {
        return true;
    }

    @Override
    public boolean hasRespawns() {
        return true;
    }

    @Override
    public boolean hasLoadouts() {
        return true;
    }

    @Override
    @Nonnull
    public CloudAchievement getWinAchievement() {
        return CloudAchievements.ACH_MATCH_WIN_GG;
    }

    @Override
    public boolean isRanked() {
        return false;
    }

    @Override
    public boolean canBuild(@Nonnull Player player) {
        return false;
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
    public int getScoreFor(@Nonnull Player player) {
        return 8;
    }

    @Override
    public int getScoreCap() {
        return 160;
    }

    @Override
    public MutableComponent getDisplayName(@Nonnull ServerPlayer player) {
        // The assertions only run when assertions are enabled. Otherwise a missing "Axis" or
        // "Allies" team fails on getPoints.
        Team axis = this.teamManager.getTeamByName("Axis");
        Team allies = this.teamManager.getTeamByName("Allies");
        assert axis != null;

        assert allies != null;

        return this.createScoreComponent(player, axis.getPoints(), allies.getPoints());
    }

    @Override
    public void assignOwner(@Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        this.initializePlayer(player, uuid);
    }

    @Override
    public int getSlotIndex() {
        return 2400;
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
        // Players without a team get RenderUtil.defaultColor instead of a team style value.
        Team team = this.getTeamManager().getPlayerTeam(uuid);
        return team == null ? RenderUtil.defaultColor() : team.getStyle().getColor().getValue();
    }

    @Override
    @Nonnull
    public VoiceChannelHandler.VoiceScope getSettings() {
        return VoiceChannelHandler.VoiceScope.ALL;
    }

    static {
        weapons = new ObjectArrayList();
        weapons.add(BlockfrontItems.gunColt);
        weapons.add(BlockfrontItems.gunP38);
        weapons.add(BlockfrontItems.gunM1Carbine);
        weapons.add(BlockfrontItems.gunM1Garand);
        weapons.add(BlockfrontItems.gunKar98k);
        weapons.add(BlockfrontItems.gunThompson);
        weapons.add(BlockfrontItems.gunMp40);
        weapons.add(BlockfrontItems.gunStg44);
        weapons.add(BlockfrontItems.gunBar);
        weapons.add(BlockfrontItems.gunBrowning30);
        weapons.add(BlockfrontItems.gunMg42);
        weapons.add(BlockfrontItems.gunTrenchgun);
        weapons.add(BlockfrontItems.gunBazooka);
        weapons.add(BlockfrontItems.gunPanzerschreck);
    }
}
