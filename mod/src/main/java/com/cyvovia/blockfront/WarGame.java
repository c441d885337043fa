package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * The attack-and-defend game over a chain of objectives: the attackers take the objectives one
 * after the other (each a {@link ThrownGrenade} capture point with its own spawns and areas); after
 * each capture the defenders regroup at the next one, and the attackers must not enter the
 * defenders' area during a short grace. The attackers win a round by taking the last objective,
 * the defenders by holding until the round timer runs out. Sides swap between rounds. Players may
 * sound a war cry.
 */
public final class WarGame extends Game<WarGame, TeamBattleMode, Object> implements CutsceneMode, WarCryGame {
    /** Ticks the defenders get to regroup (and the boundary grace lasts) after an objective falls. */
    private static final int REGROUP_TICKS = 20 * 20;
    private static final int ATTACKER_RESPAWN_TICKS = 10 * 20;
    private static final int DEFENDER_RESPAWN_TICKS = 15 * 20;

    @NotNull private final List<ObjectiveState> objectives = new ObjectArrayList<>();
    private int currentObjective;
    private boolean alliesAttack = true;
    private int countdown;
    private int waveCount;
    private int regroupTicks;
    private boolean roundOver;
    @Nullable private Boolean attackersWon;
    @Nullable private CutsceneData introCutscene;
    @Nullable private CutsceneData outroCutscene;

    public WarGame(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected TeamBattleMode createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new TeamBattleMode(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<WarGame, TeamBattleMode> createInitialStage() {
        return new PreRoundPhase();
    }

    // ==================== Sides ====================

    @Nullable
    public Team getAttackers() {
        return this.getMap().getTeam(this.alliesAttack ? "Allies" : "Axis");
    }

    @Nullable
    public Team getDefenders() {
        return this.getMap().getTeam(this.alliesAttack ? "Axis" : "Allies");
    }

    @Nullable
    public Team getAttackingTeam() {
        return this.getAttackers();
    }

    /** The team whose turn it is: the attackers, who push wave after wave. */
    @Nullable
    public Team getCurrentTeam() {
        return this.getAttackers();
    }

    /** Only the attackers can take the objectives. */
    @Nullable
    public Team getCapturingTeam() {
        return this.getAttackers();
    }

    /** The team that regroups after an objective falls: the defenders. */
    @Nullable
    public Team getRallyTeam() {
        return this.getDefenders();
    }

    @NotNull
    public TeamBattleMode getTeams() {
        return this.getMap();
    }

    /**
     * The client's copy learns which side attacks, the waves it pushed (its HUD's waves row), and the
     * objectives in their wire form with the one being fought over (its level drawing).
     */
    @Override
    public void writeData(@NotNull FDSTagCompound data) {
        super.writeData(data);
        data.setBoolean("alliesAttack", this.alliesAttack);
        data.setInteger("waveCount", this.waveCount);
        data.setInteger("currentObjective", this.currentObjective);
        final ByteBuf buffer = Unpooled.buffer().writeInt(this.objectives.size());
        try {
            for (ObjectiveState state : this.objectives) state.objective.writeTo(buffer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.setString("objectives", Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(buffer)));
    }

    @Override
    public void readData(@NotNull FDSTagCompound data) {
        super.readData(data);
        this.alliesAttack = data.getBoolean("alliesAttack", this.alliesAttack);
        this.waveCount = data.getInteger("waveCount", this.waveCount);
        this.currentObjective = data.getInteger("currentObjective", this.currentObjective);
        if (!data.hasTag("objectives")) return;
        final ByteBuf buffer = Unpooled.wrappedBuffer(Base64.getDecoder().decode(data.getString("objectives")));
        try {
            // Read in place while the list stands as it is (a capture point's name text is rebuilt per read).
            if (buffer.readInt() != this.objectives.size()) {
                this.objectives.clear();
                while (buffer.isReadable()) this.objectives.add(new ObjectiveState(new ThrownGrenade(this.getMap(), buffer)));
            } else {
                for (ObjectiveState state : this.objectives) state.objective.readFrom(buffer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ==================== Objectives ====================

    @NotNull
    public List<ObjectiveState> getObjectiveStates() {
        return this.objectives;
    }

    @NotNull
    public List<ThrownGrenade> getObjectives() {
        final List<ThrownGrenade> points = new ObjectArrayList<>(this.objectives.size());
        for (ObjectiveState state : this.objectives) points.add(state.objective);
        return points;
    }

    /**
     * The base commands and the objectives': {@code objective add <name>} (a new objective at the
     * sender, its centre marker there too), {@code objective spawn attacker|defender} and
     * {@code objective area attacker|defender} (the sender's position as a spawn, or as the next
     * corner of the side's area, of the last objective added) and {@code objective clear}.
     */
    @Override
    @NotNull
    public AssetCommand getCommandTree() {
        return super.getCommandTree().addChild(new AssetCommand().subCommand("objective", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    final net.minecraft.world.entity.player.Player player = (net.minecraft.world.entity.player.Player) ctx.getSource().getEntity();
                    final ObjectiveState state = new ObjectiveState(new ThrownGrenade(this.getMap(), player, args[0]));
                    state.centerMarker = new PositionRotation(player);
                    this.objectives.add(state);
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Added objective " + args[0] + ". (" + this.objectives.size() + ")"));
                }).withArguments(CommandArguments.of("name")))
                .subCommand("spawn", new AssetCommand((ctx, args) -> {
                    final ObjectiveState state = this.objectives.isEmpty() ? null : this.objectives.getLast();
                    if (state == null) {
                        MessageUtils.sendInfo(ctx.getSource(), Component.literal("Add an objective first!"));
                        return;
                    }
                    final List<PositionRotation> spawns = args[0].equalsIgnoreCase("attacker") ? state.attackerSpawns : state.defenderSpawns;
                    spawns.add(new PositionRotation((net.minecraft.world.entity.player.Player) ctx.getSource().getEntity()));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Objective " + state.objective.name + " " + args[0] + " spawn added. (" + spawns.size() + ")"));
                }).withArguments(CommandArguments.options("attacker", "defender")))
                .subCommand("area", new AssetCommand((ctx, args) -> {
                    final ObjectiveState state = this.objectives.isEmpty() ? null : this.objectives.getLast();
                    if (state == null) {
                        MessageUtils.sendInfo(ctx.getSource(), Component.literal("Add an objective first!"));
                        return;
                    }
                    final Polygon2D area = args[0].equalsIgnoreCase("attacker") ? state.attackerArea : state.defenderArea;
                    final net.minecraft.world.phys.Vec3 pos = ctx.getSource().getEntity().position();
                    area.addVertex(new net.minecraft.world.phys.Vec2((float) pos.x, (float) pos.z));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Objective " + state.objective.name + " " + args[0] + " area corner added. (" + area.getVertexCount() + ")"));
                }).withArguments(CommandArguments.options("attacker", "defender")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Clearing all " + this.objectives.size() + " objectives."));
                    this.objectives.clear();
                }))));
    }

    /**
     * The objectives, as {@code objectiveSize} and {@code objective<i>}: its name and X, Y, Z,
     * Pitch, Yaw, the centre marker ({@code center...}), each side's spawns ({@code attackerSpawn},
     * {@code defenderSpawn}) and area corners ({@code attackerArea<i>X}/{@code Y}, {@code defenderArea...}).
     */
    @Override
    public void onSaveData(@NotNull FDSTagCompound data) {
        data.setInteger("objectiveSize", this.objectives.size());
        for (int i = 0; i < this.objectives.size(); i++) {
            final ObjectiveState state = this.objectives.get(i);
            final FDSTagCompound tag = new FDSTagCompound("objective" + i);
            tag.setString("name", state.objective.name);
            PointPath.savePoint(state.objective, "", tag);
            PointPath.savePoint(state.centerMarker, "center", tag);
            savePoints(state.attackerSpawns, "attackerSpawn", tag);
            savePoints(state.defenderSpawns, "defenderSpawn", tag);
            saveArea(state.attackerArea, "attackerArea", tag);
            saveArea(state.defenderArea, "defenderArea", tag);
            data.setTagCompound("objective" + i, tag);
        }
    }

    @Override
    public void onLoadData(@NotNull FDSTagCompound data) {
        this.objectives.clear();
        for (int i = 0, size = data.getInteger("objectiveSize", 0); i < size; i++) {
            final FDSTagCompound tag = data.getTagCompound("objective" + i);
            if (tag == null) continue;
            final ObjectiveState state = new ObjectiveState(new ThrownGrenade(this.getMap(), PointPath.loadPoint("", tag), tag.getString("name", "?")));
            state.centerMarker = PointPath.loadPoint("center", tag);
            state.attackerSpawns.addAll(loadPoints("attackerSpawn", tag));
            state.defenderSpawns.addAll(loadPoints("defenderSpawn", tag));
            loadArea(state.attackerArea, "attackerArea", tag);
            loadArea(state.defenderArea, "defenderArea", tag);
            this.objectives.add(state);
        }
    }

    private static void saveArea(@NotNull Polygon2D area, @NotNull String key, @NotNull FDSTagCompound tag) {
        final List<net.minecraft.world.phys.Vec2> corners = area.getVertices();
        tag.setInteger(key + "Size", corners.size());
        for (int i = 0; i < corners.size(); i++) {
            tag.setFloat(key + i + "X", corners.get(i).x);
            tag.setFloat(key + i + "Y", corners.get(i).y);
        }
    }

    private static void loadArea(@NotNull Polygon2D area, @NotNull String key, @NotNull FDSTagCompound tag) {
        for (int i = 0, size = tag.getInteger(key + "Size", 0); i < size; i++) {
            area.addVertex(new net.minecraft.world.phys.Vec2(tag.getFloat(key + i + "X"), tag.getFloat(key + i + "Y")));
        }
    }

    /** The objective being fought over, or null when there is none (left). */
    @Nullable
    public ObjectiveState getCurrentObjective() {
        return this.currentObjective < this.objectives.size() ? this.objectives.get(this.currentObjective) : null;
    }

    /** The area of the team's side at the current objective, or null without one. */
    @Nullable
    public Polygon2D getTeamArea(@NotNull Team team) {
        final ObjectiveState state = this.getCurrentObjective();
        if (state == null) return null;
        return team.equals(this.getAttackers()) ? state.attackerArea : state.defenderArea;
    }

    /** Waves the attackers have pushed this round (one per objective reached). */
    public int getWaveCount() {
        return this.waveCount;
    }

    // ==================== Timers ====================

    public int getCountdown() {
        return this.countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /** The pre-round countdown still to run (what the clients show as preparation). */
    public int getPrepareTime() {
        return this.countdown;
    }

    public int getAttackerRespawnTime() {
        return ATTACKER_RESPAWN_TICKS;
    }

    public int getDefenderRespawnTime() {
        return DEFENDER_RESPAWN_TICKS;
    }

    public boolean isRegroupActive() {
        return this.regroupTicks > 0;
    }

    /** During the regroup the attackers must keep out of the defenders' area. */
    public boolean isBoundaryGraceActive() {
        return this.regroupTicks > 0;
    }

    /** Seconds of grace left. */
    public int getBoundaryGraceTime() {
        return (this.regroupTicks + 19) / 20;
    }

    /** The game's phase, under the name the team mode uses. */
    @NotNull
    public GamePhase getTickers() {
        return this.getPhase();
    }

    // ==================== Round flow ====================

    /** The pre-round countdown ended: the first wave goes. */
    public void onCountdownEnd(@NotNull ServerLevel level) {
        this.waveCount = Math.max(this.waveCount, 1);
    }

    /**
     * One tick of the round: the current objective's capture runs among the players; once the
     * attackers own it, the next objective is up (the defenders regroup) or, after the last, the
     * attackers have won.
     */
    public void tickRound(@NotNull MatchContext<?, ?, ?> context, @NotNull PlayerContext<?> playerContext, @NotNull ServerLevel level, @NotNull Set<UUID> players) {
        if (this.regroupTicks > 0) this.regroupTicks--;
        final ObjectiveState state = this.getCurrentObjective();
        if (this.roundOver || state == null) return;
        state.objective.tickCapture(context, playerContext, this, level, players);
        final Team attackers = this.getAttackers();
        if (attackers != null && attackers.equals(state.objective.getOwner())) {
            this.currentObjective++;
            if (this.currentObjective >= this.objectives.size()) {
                this.attackersWon = true;
                this.roundOver = true;
            } else {
                this.waveCount++;
                this.regroupTicks = REGROUP_TICKS;
            }
        }
    }

    public boolean isRoundOver() {
        return this.roundOver;
    }

    /** The round ends: when the attackers did not take everything, the defenders held. */
    public void endRound() {
        if (this.attackersWon == null) this.attackersWon = false;
        this.roundOver = true;
    }

    public boolean attackersWon() {
        return Boolean.TRUE.equals(this.attackersWon);
    }

    /** The winner of the finished round, or null while it runs. */
    @Nullable
    public TargetContext2 getTargetContext() {
        if (!this.roundOver) return null;
        final Team winner = this.attackersWon() ? this.getAttackers() : this.getDefenders();
        return new TargetContext2(winner, winner != null ? winner.getPlayers() : null);
    }

    /** Objectives back to neutral and the first one up; the result of the last round is kept. */
    public void resetRound() {
        for (ObjectiveState state : this.objectives) state.objective.reset();
        this.currentObjective = 0;
        this.waveCount = 0;
        this.regroupTicks = 0;
        this.countdown = 0;
    }

    /**
     * Between rounds: the sides swap, the round starts fresh and everyone (the fallen too) is prepared
     * as for the first round and goes to a spawn of his side.
     */
    public void prepareRound(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull PlayerContext<?> playerContext) {
        this.alliesAttack = !this.alliesAttack;
        this.roundOver = false;
        this.attackersWon = null;
        this.resetRound();
        InteractionRules.preparePlayers(playerContext, this.getMap().getPlayers());
        InteractionRules.spawnPlayers(context, this.getMap().getPlayers(), playerContext);
    }

    /** Keeps a player's respawn point at his side's spawn of the current objective. */
    public void updatePlayer(@NotNull ServerPlayer player) {
        final ObjectiveState state = this.getCurrentObjective();
        final Team team = this.getMap().getTeam(player.getUUID());
        if (state == null || team == null) return;
        final List<PositionRotation> spawns = team.equals(this.getAttackers()) ? state.attackerSpawns : state.defenderSpawns;
        if (!spawns.isEmpty()) {
            this.getMap().getPlayerContext().getPlayerData(player).setSpawnAnchor(spawns.get(player.getRandom().nextInt(spawns.size())));
        }
    }

    /** The cutscene played to everyone at the end of the match, if the map has one. */
    @Nullable
    public CutsceneData getCutscene() {
        return this.outroCutscene;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return this.getName();
    }

    @Override
    public void setIntroCutscene(@Nullable CutsceneData cutscene) {
        this.introCutscene = cutscene;
    }

    @Override
    public void setOutroCutscene(@Nullable CutsceneData cutscene) {
        this.outroCutscene = cutscene;
    }
}
