package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The conquest game of two teams over capture points: after a warmup ({@link WarmupGame}) the
 * teams fight ({@link ConquestGame}); each point a team owns scores for it every second, and the
 * first team to {@link ConquestSession#WIN_SCORE} wins. Players may sound a war cry.
 */
public final class ConquestMatch extends Game<ConquestMatch, ConquestSession, Object> implements GameEntityListener, WarCryGame {

    @NotNull private final List<ConquestPoint> capturePoints = new ObjectArrayList<>();

    public ConquestMatch(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected ConquestSession createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new ConquestSession(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<ConquestMatch, ConquestSession> createInitialStage() {
        return new WarmupGame();
    }

    @NotNull
    public List<ConquestPoint> getCapturePoints() {
        return this.capturePoints;
    }

    /** The base commands and {@code cp add <name>} (a capture point at the sender) and {@code cp clear}. */
    @Override
    @NotNull
    public AssetCommand getCommandTree() {
        return super.getCommandTree().addChild(new AssetCommand().subCommand("cp", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    this.capturePoints.add(new ConquestPoint(this.getMap(), (Player) ctx.getSource().getEntity(), args[0]));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Added capture point " + args[0] + ". (" + this.capturePoints.size() + ")"));
                }).withArguments(CommandArguments.of("name")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Clearing all " + this.capturePoints.size() + " capture points."));
                    this.capturePoints.clear();
                }))));
    }

    /** The capture points, as {@code cpSize} and {@code cp<i>} (its name and X, Y, Z, Pitch, Yaw). */
    @Override
    public void onSaveData(@NotNull FDSTagCompound data) {
        data.setInteger("cpSize", this.capturePoints.size());
        for (int i = 0; i < this.capturePoints.size(); i++) {
            final FDSTagCompound point = new FDSTagCompound("cp" + i);
            point.setString("name", this.capturePoints.get(i).name);
            PointPath.savePoint(this.capturePoints.get(i), "", point);
            data.setTagCompound("cp" + i, point);
        }
    }

    @Override
    public void onLoadData(@NotNull FDSTagCompound data) {
        this.capturePoints.clear();
        for (int i = 0, size = data.getInteger("cpSize", 0); i < size; i++) {
            final FDSTagCompound point = data.getTagCompound("cp" + i);
            if (point != null) {
                this.capturePoints.add(new ConquestPoint(this.getMap(), PointPath.loadPoint("", point), point.getString("name", "?")));
            }
        }
    }

    /** Before the warmup: the points are neutral again and the scores are cleared. */
    public void prepareWarmup(@NotNull Level level) {
        this.capturePoints.forEach(CapturePoint::reset);
        this.clearScores();
    }

    /** The fight starts from zero, whatever happened in the warmup. */
    public void startRound(@NotNull ServerLevel level) {
        this.capturePoints.forEach(CapturePoint::reset);
        this.clearScores();
    }

    private void clearScores() {
        for (Team team : this.getMap().getTeams()) {
            team.setResource(MessageKind.SCORE, 0);
        }
    }

    /** Once a second (each tick of the fight stage), each team scores one point for every capture point it owns. */
    public void updateGame(@NotNull MatchContext<?, ?, ?> context, @NotNull PlayerContext<?> playerContext, @NotNull ServerLevel level, @NotNull Set<UUID> players) {
        for (ConquestPoint point : this.capturePoints) {
            final Team owner = point.getOwner();
            if (owner != null) {
                owner.setResource(MessageKind.SCORE, owner.getResource(MessageKind.SCORE) + 1);
            }
        }
    }

    /** Once a second (each tick of the fight stage), the clients get the match state (scores, points). */
    public void updateLevel(@NotNull ServerLevel level) {
        PacketSender.sendToTeam(new GameStatePacket(this, true), this);
    }

    /**
     * Sends one soldier bot to the team (a radio reinforcement): the bot joins the team, as the
     * players do, and comes in at one of the team's spawns, made like the map's puppets. Every
     * caller passes {@code false} for the flag and nothing shows what {@code true} would change.
     */
    public void addReinforcements(@NotNull Level level, @NotNull Team team, boolean flag) {
        final BotEntity bot = this.createReinforcement(level, team);
        if (bot != null) level.addFreshEntity(bot);
    }

    /**
     * As above, for a soldier of one class: the bot wears the loadout's armour, holds its primary
     * weapon and looks for enemies within {@code range} blocks (its follow range).
     */
    public void addReinforcements(@NotNull Level level, @NotNull Team team, @NotNull LoadOut loadout, boolean flag, float range) {
        final BotEntity bot = this.createReinforcement(level, team);
        if (bot == null) return;
        for (ItemStack stack : loadout.getAllItems()) {
            if (stack.getItem() instanceof ArmorItem armor) bot.setItemSlot(armor.getType().getSlot(), stack.copy());
        }
        if (loadout.getPrimary() != null) bot.setItemSlot(EquipmentSlot.MAINHAND, loadout.getPrimary().copy());
        final AttributeInstance followRange = bot.getAttribute(Attributes.FOLLOW_RANGE);
        if (followRange != null) followRange.setBaseValue(range);
        level.addFreshEntity(bot);
    }

    /** A bot of this game that has joined the team and stands at one of its spawns; null when the team is full. */
    @Nullable
    private BotEntity createReinforcement(@NotNull Level level, @NotNull Team team) {
        final BotEntity bot = EntityTypes.BOT.get().create(level);
        if (bot == null || !team.tryAddPlayer(bot.getUUID())) return null;
        bot.setGame(this);
        final PositionRotation spawn = team.pickRandomSpawn(this);
        if (spawn != null) {
            bot.setPos(spawn.position);
            bot.setYRot(spawn.rotation.y);
        }
        return bot;
    }

    // ==================== Bots ====================

    /**
     * A bot's objective: the nearest capture point its team does not own (with every point owned,
     * the nearest point), or none without points.
     */
    @Override
    @Nullable
    public BlockPos getSpawnPos(@NotNull BotEntity bot) {
        final Team team = bot.getGameTeam();
        ConquestPoint objective = null;
        boolean objectiveOwned = true;
        for (ConquestPoint point : this.capturePoints) {
            final boolean owned = team != null && team.equals(point.getOwner());
            if (objective == null || objectiveOwned && !owned
                    || owned == objectiveOwned && bot.distanceToSqr(point.position) < bot.distanceToSqr(objective.position)) {
                objective = point;
                objectiveOwned = owned;
            }
        }
        return objective != null ? objective.toBlockPos() : null;
    }

    /** A bot takes no damage from the players of its own team. */
    @Override
    public boolean isInvulnerable(@NotNull BotEntity bot, @NotNull DamageSource source) {
        return source.getEntity() instanceof Player player && bot.isFriendlyWith(player);
    }

    @Override
    public int getTeamScore(@NotNull Team team) {
        return team.getResource(MessageKind.SCORE);
    }

    @Override
    public void onWorldTick(@NotNull ServerLevel sl) {
    }

    @Override
    public void onSpawn(@NotNull BotEntity entity, @NotNull Level level) {
    }

    @Override
    public void onKilled(@NotNull MatchContext<?, ?, ?> host, @NotNull ServerLevel sl, @NotNull BotEntity bot, @NotNull DamageSource source) {
    }

    @Override
    public void onInteract(@NotNull BotEntity entity, @NotNull Player player) {
    }

    @Override
    public void onRemove(@NotNull BotEntity entity) {
    }

    /**
     * Puts a player into the match: a player without a team joins the smaller one, then goes to a
     * spawn of his team; during the fight ({@code inGame}) he is also made ready to play, with his class's loadout.
     */
    public static void spawnPlayer(@NotNull ConquestMatch match, @NotNull MatchContext<?, ?, ?> context, @NotNull UUID uuid, boolean inGame) {
        final ServerPlayer player = InteractionRules.getPlayer(uuid);
        if (player == null) return;
        final ConquestSession session = match.getMap();
        Team team = session.getTeam(uuid);
        if (team == null) {
            final Team allies = session.getTeam("Allies");
            final Team axis = session.getTeam("Axis");
            if (allies == null || axis == null) return;
            team = allies.getPlayerCount() <= axis.getPlayerCount() ? allies : axis;
            team.tryAddPlayer(uuid);
        }
        final PositionRotation spawn = team.pickRandomSpawn(match);
        if (spawn != null) {
            InteractionRules.teleportPlayer(session.getPlayerContext(), player, spawn);
        }
        if (inGame) {
            InteractionRules.preparePlayer(session.getPlayerContext(), player.serverLevel(), player);
            InteractionRules.giveTeamLoadout(player.serverLevel(), player, match, team);
        }
    }
}
