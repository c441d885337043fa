package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The defusal game: two teams play rounds; the attackers win a round by planting the bomb at an
 * objective and letting it explode, or by eliminating the defenders; the defenders win by
 * defusing, by elimination, or when time runs out. Sides swap at half time.
 */
public final class DefusalGameState extends Game<DefusalGameState, ServerDefusalMode, Object> implements ObjectiveRules, RadioCommandTarget {
    public static final int HALF_ROUNDS = 6;
    public static final int WIN_SCORE = HALF_ROUNDS + 1;
    public static final int KILL_REWARD = 300;
    public static final int WIN_REWARD = 3250;
    public static final int LOSS_REWARD = 1400;
    public static final int MAX_UTILITY_PER_KIND = 2;

    @NotNull private final DefBombMode bomb = new DefBombMode(this);
    @NotNull private final EconomyManager economy = new EconomyManager();
    @NotNull private final List<Objective> objectives = new ObjectArrayList<>();
    @NotNull private final Object2IntOpenHashMap<Team> scores = new Object2IntOpenHashMap<>();
    @NotNull private final Set<UUID> alive = new ObjectOpenHashSet<>();
    /** The order players first took part in, for stable lists. */
    @NotNull private final Object2IntOpenHashMap<UUID> joinOrder = new Object2IntOpenHashMap<>();
    private int nextOrder;
    @NotNull private DefusalPhase roundPhase = DefusalPhase.WARMUP;
    @Nullable private RoundResult result;
    @Nullable private CountdownTimer countdown;
    private int round;
    private boolean roundOver;
    /** 0: the first team attacks; 1: the second (after half time). */
    private int attackerIndex;
    private long plantedAtMillis;

    public DefusalGameState(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected ServerDefusalMode createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new ServerDefusalMode(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> createInitialStage() {
        return new StartPhase();
    }

    /** Each tick the bomb follows its carrier, a plant or a defuse in progress, and a dropped bomb. */
    @Override
    public void update(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level) {
        super.update(context, level);
        this.bomb.tick(level);
    }

    // ==================== State ====================

    @NotNull
    public DefusalConfig getConfig() {
        return DefusalConfig.DEFAULT;
    }

    @NotNull
    public DefusalPhase getRoundPhase() {
        return this.roundPhase;
    }

    @NotNull
    public DefBombMode getBomb() {
        return this.bomb;
    }

    @NotNull
    public EconomyManager getEconomy() {
        return this.economy;
    }

    @NotNull
    public ServerDefusalMode getServerMode() {
        return this.getMap();
    }

    @NotNull
    public Set<UUID> getPlayers() {
        return this.getMap().getPlayers();
    }

    @NotNull
    public List<Objective> getObjectives() {
        return this.objectives;
    }

    /** Blocks around the sender that a bomb site made by {@code bp add} spans (the planting range). */
    private static final int PLANT_RANGE = 5;

    /** The base commands and {@code bp add <name>} (a bomb site around the sender) and {@code bp clear}. */
    @Override
    @NotNull
    public AssetCommand getCommandTree() {
        return super.getCommandTree().addChild(new AssetCommand().subCommand("bp", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    this.objectives.add(new Objective(args[0], ctx.getSource().getEntity().getBoundingBox().inflate(PLANT_RANGE)));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Added bomb point " + args[0] + "."));
                }).withArguments(CommandArguments.of("name")))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Clearing all " + this.objectives.size() + " bomb points."));
                    this.objectives.clear();
                }))));
    }

    /** The bomb sites, as {@code bpSize} and {@code bp<i>} (its title and box: minX ... maxZ). */
    @Override
    public void onSaveData(@NotNull FDSTagCompound data) {
        data.setInteger("bpSize", this.objectives.size());
        for (int i = 0; i < this.objectives.size(); i++) {
            final Objective site = this.objectives.get(i);
            final FDSTagCompound tag = new FDSTagCompound("bp" + i);
            tag.setString("title", site.getName());
            tag.setDouble("minX", site.getBounds().minX);
            tag.setDouble("minY", site.getBounds().minY);
            tag.setDouble("minZ", site.getBounds().minZ);
            tag.setDouble("maxX", site.getBounds().maxX);
            tag.setDouble("maxY", site.getBounds().maxY);
            tag.setDouble("maxZ", site.getBounds().maxZ);
            data.setTagCompound("bp" + i, tag);
        }
    }

    @Override
    public void onLoadData(@NotNull FDSTagCompound data) {
        this.objectives.clear();
        for (int i = 0, size = data.getInteger("bpSize", 0); i < size; i++) {
            final FDSTagCompound tag = data.getTagCompound("bp" + i);
            if (tag == null) continue;
            this.objectives.add(new Objective(tag.getString("title", "Unknown"), new net.minecraft.world.phys.AABB(
                    tag.getDouble("minX"), tag.getDouble("minY"), tag.getDouble("minZ"),
                    tag.getDouble("maxX"), tag.getDouble("maxY"), tag.getDouble("maxZ"))));
        }
    }

    public int getRound() {
        return this.round;
    }

    @Nullable
    public RoundResult getResult() {
        return this.result;
    }

    public boolean isRoundOver() {
        return this.roundOver;
    }

    @Nullable
    public CountdownTimer getCountdown() {
        return this.countdown;
    }

    public int getBombFuseTime() {
        return this.getConfig().getBombFuseTime();
    }

    public int getBombSearchRadius() {
        return this.getConfig().getBombSearchRadius();
    }

    /**
     * Ticks left until the planted bomb explodes (the full fuse while none is planted).
     */
    public int getBombTimer() {
        if (!this.bomb.isPlanted()) return this.getBombFuseTime();
        return (int) Math.max(0L, this.getBombFuseTime() - (System.currentTimeMillis() - this.plantedAtMillis) / 50L);
    }

    // ==================== Teams and players ====================

    @Nullable
    public Team getFirstTeam() {
        final List<Team> teams = this.getMap().getTeams();
        return teams.isEmpty() ? null : teams.get(0);
    }

    @Nullable
    public Team getSecondTeam() {
        final List<Team> teams = this.getMap().getTeams();
        return teams.size() < 2 ? null : teams.get(1);
    }

    @Nullable
    public Team getAttackers() {
        return this.attackerIndex == 0 ? this.getFirstTeam() : this.getSecondTeam();
    }

    @Nullable
    public Team getDefenders() {
        return this.attackerIndex == 0 ? this.getSecondTeam() : this.getFirstTeam();
    }

    /**
     * The team that carries the bomb: the attackers.
     */
    @Nullable
    public Team getBombTeam() {
        return this.getAttackers();
    }

    /**
     * Where the bomb waits for the attackers: their spawn.
     */
    @Nullable
    public PositionRotation getBombSpawn() {
        final Team attackers = this.getAttackers();
        return attackers == null ? null : attackers.pickRandomSpawn(this);
    }

    public int getScore(@Nullable Team team) {
        return team == null ? 0 : this.scores.getInt(team);
    }

    /**
     * A player on a team of this game, alive or dead in the round (a spectator of the match has no team).
     */
    public boolean isPlaying(@NotNull UUID uuid) {
        return this.getMap().hasPlayer(uuid) && this.getMap().getTeam(uuid) != null;
    }

    public boolean isAlive(@NotNull UUID uuid) {
        return this.alive.contains(uuid);
    }

    public int getAliveCount(@Nullable Team team) {
        if (team == null) return 0;
        int count = 0;
        for (UUID uuid : team.getPlayers()) {
            if (this.alive.contains(uuid)) count++;
        }
        return count;
    }

    /**
     * The player's place in his team (in a stable order), which picks his skin variant.
     */
    public int getSkinIndex(@NotNull UUID uuid) {
        final Team team = this.getMap().getTeam(uuid);
        if (team == null) return 0;
        final List<UUID> members = new ObjectArrayList<>(team.getPlayers());
        members.sort(null);
        return Math.max(0, members.indexOf(uuid));
    }

    /**
     * When the player first took part (lower is earlier); unknown players come last.
     */
    public int getPlayerOrder(@NotNull UUID uuid) {
        return this.joinOrder.containsKey(uuid) ? this.joinOrder.getInt(uuid) : Integer.MAX_VALUE;
    }

    /**
     * The objective the player stands in, where he may plant.
     */
    @Nullable
    public Objective getPlantingSpot(@NotNull Player player) {
        for (Objective objective : this.objectives) {
            if (objective.contains(player.position())) return objective;
        }
        return null;
    }

    /**
     * Equips a player for a round: full health, back in play.
     */
    public void preparePlayer(@NotNull ServerPlayer player, @NotNull Team team) {
        player.setGameMode(GameType.ADVENTURE);
        player.setHealth(player.getMaxHealth());
        this.alive.add(player.getUUID());
        if (!this.joinOrder.containsKey(player.getUUID())) {
            this.joinOrder.put(player.getUUID(), this.nextOrder++);
        }
        if (!this.economy.isTracked(player.getUUID())) {
            this.economy.setMoney(player.getUUID(), EconomyManager.START_MONEY);
        }
    }

    /**
     * In warmup everyone may buy anything.
     */
    public void prepareWarmupPlayer(@NotNull ServerPlayer player, @NotNull Team team) {
        this.preparePlayer(player, team);
        this.economy.setMoney(player.getUUID(), EconomyManager.MAX_MONEY);
    }

    /**
     * The warmup countdown runs once both teams have a player; buying is open until then.
     */
    public void updateWarmup() {
        final Team first = this.getFirstTeam();
        final Team second = this.getSecondTeam();
        final boolean ready = first != null && second != null && first.getPlayerCount() > 0 && second.getPlayerCount() > 0;
        if (!ready) {
            this.countdown = null;
        } else if (this.countdown == null) {
            this.countdown = new CountdownTimer(0, this.getConfig().getWarmupDuration());
        }
    }

    /**
     * Takes up one item of a utility stack, up to {@link #MAX_UTILITY_PER_KIND} of a kind.
     */
    public boolean tryPickUpOne(@NotNull ServerPlayer player, @NotNull ItemStack stack) {
        int held = 0;
        for (ItemStack item : player.getInventory().items) {
            if (item.is(stack.getItem())) held += item.getCount();
        }
        return held < MAX_UTILITY_PER_KIND && player.getInventory().add(stack.copyWithCount(1));
    }

    /**
     * Buying is open in warmup and, in a round, until its buy time is over.
     */
    public boolean canBuy(@NotNull UUID uuid) {
        return this.isPlaying(uuid) && (this.roundPhase == DefusalPhase.WARMUP
                || (this.economy.getTicksLeft() > 0 && !this.economy.isEquipped(uuid)));
    }

    /**
     * A buy menu click (PurchasePacket): buys the entry at that place of the column, or sells a
     * gun or grenade bought this round back for its price.
     */
    public void purchase(@NotNull ServerPlayer player, @NotNull BuyCategory category, int slot, boolean sell) {
        final UUID uuid = player.getUUID();
        final Team team = this.getMap().getTeam(uuid);
        if (team == null || !this.canBuy(uuid)) return;
        final List<ShopEntry> items = ShopItems.getItems(this, team, category);
        if (slot < 0 || slot >= items.size()) return;
        final ShopEntry item = items.get(slot);
        final boolean bought = this.economy.isSelected(uuid, category, slot);
        final int price = this.economy.getPrice(uuid, item);
        if (sell) {
            if (!bought || item.getCategory() == ShopEntry.Type.VEST || item.getCategory() == ShopEntry.Type.VEST_HELMET) return;
            if (removeOne(player, item.getStack())) {
                this.economy.setSelected(uuid, category, slot, false);
                this.economy.addMoney(uuid, item.getPrice());
            }
        } else {
            switch (item.getCategory()) {
                case VEST -> {
                    if (this.economy.hasVest(uuid) || !this.economy.trySpend(uuid, price)) return;
                    this.economy.setArmor(uuid, true, false);
                }
                case VEST_HELMET -> {
                    if (this.economy.hasVestHelmet(uuid) || !this.economy.trySpend(uuid, price)) return;
                    this.economy.setArmor(uuid, true, true);
                }
                case GUN -> {
                    if (bought || !this.economy.trySpend(uuid, price)) return;
                    final int gunSlot = item.getStack().getItem() instanceof GunItem gun && gun.isPrimary() ? 0 : 1;
                    player.getInventory().setItem(gunSlot, item.getStack().copy());
                    for (int other = 0; other < items.size(); other++) {
                        this.economy.setSelected(uuid, category, other, false);
                    }
                }
                case GRENADE -> {
                    if (!this.economy.trySpend(uuid, price)) return;
                    if (!this.tryPickUpOne(player, item.getStack())) {
                        this.economy.addMoney(uuid, price);
                        return;
                    }
                }
            }
            this.economy.setSelected(uuid, category, slot, true);
        }
        player.containerMenu.broadcastChanges();
        this.sync();
    }

    private static boolean removeOne(@NotNull ServerPlayer player, @NotNull ItemStack stack) {
        for (ItemStack held : player.getInventory().items) {
            if (held.is(stack.getItem())) {
                held.shrink(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void removePlayer(@NotNull MatchContext<?, ?, ?> context, @NotNull UUID uuid) {
        super.removePlayer(context, uuid);
        this.removePlayer(uuid);
    }

    /**
     * Forgets the player: his money, his place in the round and any bomb progress.
     */
    public void removePlayer(@NotNull UUID uuid) {
        this.alive.remove(uuid);
        this.joinOrder.removeInt(uuid);
        this.economy.removePlayer(uuid);
        this.bomb.clearPlayer(uuid);
        this.getMap().removePlayer(uuid);
        this.checkElimination();
    }

    public void onPlayerDeath(@NotNull UUID uuid, @Nullable ServerPlayer killer, @NotNull DamageSource source) {
        this.alive.remove(uuid);
        if (killer != null && !killer.getUUID().equals(uuid)) {
            final Team killerTeam = this.getMap().getTeam(killer.getUUID());
            if (killerTeam != null && !killerTeam.hasPlayer(uuid)) {
                this.economy.addMoney(killer.getUUID(), KILL_REWARD);
            }
        }
        this.checkElimination();
        this.sync();
    }

    // ==================== Rounds ====================

    public void startGame() {
        this.round = 0;
        this.attackerIndex = 0;
        this.scores.clear();
        this.economy.reset();
        this.countdown = null;
    }

    public void startRound(@NotNull ServerLevel level) {
        this.round++;
        this.roundOver = false;
        this.result = null;
        this.roundPhase = DefusalPhase.FREEZE;
        this.bomb.reset();
        this.alive.clear();
        // No bomb of an earlier round, planted or dropped, lies in the level.
        final List<Entity> leftovers = new ObjectArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof BombEntity planted && planted.getMatch() == this || entity instanceof ItemEntity item && item.getItem().is(ModItems.bomb.get())) leftovers.add(entity);
        }
        leftovers.forEach(Entity::discard);
        for (Team team : this.getMap().getTeams()) {
            for (UUID uuid : team.getPlayers()) {
                final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
                if (player == null) continue;
                this.preparePlayer(player, team);
                final PositionRotation spawn = team.pickRandomSpawn(this);
                if (spawn != null) {
                    player.teleportTo(spawn.position.x, spawn.position.y, spawn.position.z);
                    player.setYRot(spawn.getYaw());
                    player.setXRot(spawn.getPitch());
                }
                // The warmup's or the last round's bomb and kits do not carry over: the round's carrier gets the one bomb.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    final ItemStack held = player.getInventory().getItem(i);
                    if (held.is(ModItems.bomb.get()) || held.is(ModItems.bombDefuseKit.get())) player.getInventory().setItem(i, ItemStack.EMPTY);
                }
                if (team.equals(this.getDefenders())) {
                    // Each defender gets a defuse kit in the bomb's slot, as the carrier gets the bomb.
                    player.getInventory().setItem(3, new ItemStack(ModItems.bombDefuseKit.get()));
                }
                player.containerMenu.broadcastChanges();
            }
        }
        this.bomb.assignBombCarrier();
        this.economy.newRound();
        this.economy.startBuyTime(this.getConfig().getFreezeDuration() * 20);
        this.sync();
    }

    /**
     * The freeze time is over: the round goes live.
     */
    public void endFreezeTime() {
        this.roundPhase = DefusalPhase.LIVE;
        this.economy.equipAll();
        this.sync();
    }

    /**
     * Time ran out with no bomb down: the defenders win.
     */
    public void onRoundTimeout() {
        if (!this.bomb.isPlanted()) {
            this.winRound(this.getDefenders(), RoundResult.TIME);
        }
    }

    /**
     * The bomb went down: the round clock stops and the fuse runs.
     */
    public void onBombPlanted(@NotNull ServerPlayer planter) {
        this.plantedAtMillis = System.currentTimeMillis();
        this.broadcast(Component.translatable("bf.message.gamemode.def.bomb.planted", planter.getScoreboardName()));
        this.sync();
    }

    /**
     * The planted bomb went off: the attackers win.
     */
    public void onBombExploded() {
        this.winRound(this.getAttackers(), RoundResult.BOMB_EXPLODED);
    }

    /**
     * The bomb was defused: the defenders win.
     */
    public void onBombDefused(@NotNull ServerPlayer defuser) {
        this.winRound(this.getDefenders(), RoundResult.BOMB_DEFUSED);
    }

    private void checkElimination() {
        if (this.roundOver || (this.roundPhase != DefusalPhase.FREEZE && this.roundPhase != DefusalPhase.LIVE)) return;
        final Team attackers = this.getAttackers();
        final Team defenders = this.getDefenders();
        if (this.getAliveCount(defenders) == 0) {
            this.winRound(attackers, RoundResult.ELIMINATION);
        } else if (this.getAliveCount(attackers) == 0 && !this.bomb.isPlanted()) {
            this.winRound(defenders, RoundResult.ELIMINATION);
        }
    }

    private void winRound(@Nullable Team winner, @NotNull RoundResult result) {
        if (this.roundOver) return;
        this.roundOver = true;
        this.result = result;
        this.roundPhase = DefusalPhase.ROUND_END;
        if (winner != null) {
            this.scores.addTo(winner, 1);
        }
        for (Team team : this.getMap().getTeams()) {
            final int reward = team.equals(winner) ? WIN_REWARD : LOSS_REWARD;
            team.getPlayers().forEach(uuid -> this.economy.addMoney(uuid, reward));
        }
        this.broadcast(result.getMessage());
        this.sync();
    }

    public boolean isMatchOver() {
        return this.getScore(this.getFirstTeam()) >= WIN_SCORE || this.getScore(this.getSecondTeam()) >= WIN_SCORE
                || this.round >= HALF_ROUNDS * 2;
    }

    /**
     * Half time comes after the last round of the first half.
     */
    public boolean isPrepRequired() {
        return this.round == HALF_ROUNDS;
    }

    /**
     * Half time: the sides swap and the money starts over.
     */
    public void startPrep() {
        this.roundPhase = DefusalPhase.HALF_TIME;
        this.attackerIndex ^= 1;
        this.economy.reset();
        this.sync();
    }

    public void onMatchEnd() {
        this.roundPhase = DefusalPhase.MATCH_END;
        this.sync();
    }

    /**
     * The team with the higher score, once the match is over; a draw has no winning team.
     */
    @Nullable
    public TargetContext2 getWinner() {
        if (!this.isMatchOver()) return null;
        final Team first = this.getFirstTeam();
        final Team second = this.getSecondTeam();
        final int diff = this.getScore(first) - this.getScore(second);
        final Team winner = diff > 0 ? first : diff < 0 ? second : null;
        return new TargetContext2(winner, winner == null ? null : winner.getPlayers());
    }

    /**
     * Clears the round's leftovers: the bomb state and who is alive.
     */
    public void resetLevel(@NotNull ServerLevel level) {
        this.bomb.reset();
        this.alive.clear();
    }

    /**
     * Back to warmup for the next match.
     */
    public void finishMatch(@NotNull ServerLevel level) {
        this.round = 0;
        this.roundOver = false;
        this.result = null;
        this.attackerIndex = 0;
        this.roundPhase = DefusalPhase.WARMUP;
        this.scores.clear();
        this.economy.clear();
        this.countdown = null;
        this.sync();
    }

    // ==================== Voice (the voice server relays, the client plays) ====================

    /** Every player of the game may speak. */
    @Override
    public boolean isAllowed(@NotNull UUID uuid) {
        return true;
    }

    /** The player's team colour; without a team, the default colour. */
    @Override
    public int getRadioScore(@NotNull Minecraft minecraft, @NotNull UUID uuid) {
        final Team team = this.getMap().getTeam(uuid);
        return team != null ? team.getColor() : GuiRenderUtil.defaultColor();
    }

    /** Voice reaches the speaker's team during the match, everyone after it. */
    @Override
    @NotNull
    public VoiceChannelHandler.VoiceScope getVoiceScope() {
        return this.getPhase() == GamePhase.POST_GAME ? VoiceChannelHandler.VoiceScope.ALL : VoiceChannelHandler.VoiceScope.TEAM;
    }

    // ==================== Sync ====================

    /**
     * The client's copy learns the round state, the scores, who is alive, the money, the bomb sites
     * ({@link #onSaveData}), and whether the bomb is planted with its fuse ticks left; where the bomb
     * and its carrier are goes to the attackers alone ({@link #writePrivateData}).
     */
    @Override
    public void writeData(@NotNull FDSTagCompound data) {
        super.writeData(data);
        data.setString("roundPhase", this.roundPhase.name());
        data.setInteger("round", this.round);
        data.setInteger("attackerIndex", this.attackerIndex);
        data.setBoolean("roundOver", this.roundOver);
        if (this.result != null) data.setString("result", this.result.name());
        for (Team team : this.getMap().getTeams()) {
            data.setInteger("score." + team.getName(), this.getScore(team));
        }
        data.setUUIDArrayList("alive", this.alive);
        final FDSTagCompound money = new FDSTagCompound("money");
        for (UUID uuid : this.getPlayers()) {
            if (this.economy.isTracked(uuid)) money.setInteger(uuid.toString(), this.economy.getMoney(uuid));
        }
        data.setTagCompound("money", money);
        this.economy.write(data, this.getPlayers());
        final ByteBuf planted = Unpooled.buffer();
        this.bomb.writePlanted(planted);
        data.setString("bomb", Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(planted)));
        data.setInteger("bombTimer", this.getBombTimer());
        this.onSaveData(data);
    }

    /** The bomb's carrier and place, by the viewer's team (the attackers learn them). */
    @Override
    public void writePrivateData(@NotNull FDSTagCompound data, @NotNull UUID viewer) {
        final ByteBuf sync = Unpooled.buffer();
        try {
            this.bomb.writeSync(sync, this.getMap().getTeam(viewer));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.setString("bombSync", Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(sync)));
    }

    @Override
    public void readData(@NotNull FDSTagCompound data) {
        super.readData(data);
        this.roundPhase = DefusalPhase.valueOf(data.getString("roundPhase", this.roundPhase.name()));
        this.round = data.getInteger("round", this.round);
        this.attackerIndex = data.getInteger("attackerIndex", this.attackerIndex);
        this.roundOver = data.getBoolean("roundOver", this.roundOver);
        this.result = data.hasTag("result") ? RoundResult.valueOf(data.getString("result")) : null;
        for (Team team : this.getMap().getTeams()) {
            this.scores.put(team, data.getInteger("score." + team.getName(), this.getScore(team)));
        }
        if (data.hasTag("alive")) {
            this.alive.clear();
            this.alive.addAll(data.getUUIDArrayList("alive"));
        }
        data.getTagCompound("money").getValue().keySet().forEach(key ->
                this.economy.setMoney(UUID.fromString(key), data.getTagCompound("money").getInteger(key, 0)));
        this.economy.read(data);
        if (data.hasTag("bomb")) this.bomb.readPlanted(Unpooled.wrappedBuffer(Base64.getDecoder().decode(data.getString("bomb"))));
        // The client's fuse counts down from the server's ticks left.
        if (data.hasTag("bombTimer")) this.plantedAtMillis = System.currentTimeMillis() - (this.getBombFuseTime() - data.getInteger("bombTimer")) * 50L;
        if (data.hasTag("bombSync")) {
            try {
                this.bomb.readSync(Unpooled.wrappedBuffer(Base64.getDecoder().decode(data.getString("bombSync"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (data.hasTag("bpSize")) this.onLoadData(data);
    }

    // ==================== The bomb's objective rules (the bomb, the defuse kit, the planted bomb) ====================

    @Override
    public int getCount() {
        return this.getBombFuseTime();
    }

    /** The bomb goes off: the round is the bomb's before its blast's deaths could make it an elimination. */
    @Override
    public void onTrigger(@NotNull BombEntity entity, @NotNull Level level) {
        this.onBombExploded();
        this.bomb.explode(entity, level);
    }

    @Override
    public void onTriggerByPlayer(@NotNull BombEntity entity, @Nullable ServerPlayer player, @NotNull UUID team) {
        if (player != null) this.onBombDefused(player);
    }

    @Override
    public boolean canUse(@NotNull Level level, @NotNull Player player, @NotNull BombEntity entity) {
        return this.bomb.canDefuseBomb(player, entity);
    }

    @Override
    public boolean canInteract(@NotNull Level level, @NotNull Player player) {
        return this.bomb.canPlantBomb(player);
    }

    /** A bomb or defuse kit use starts: the bomb counts the player's hold at the site or the planted bomb. */
    @Override
    public void onItemUse(@NotNull Level level, @NotNull Player player, @NotNull ItemStack stack) {
        if (player instanceof ServerPlayer serverPlayer) this.bomb.trackPlayer(serverPlayer, true);
    }

    /**
     * Sends the game state to its players, each his own copy (with what only he may learn).
     */
    public void sync() {
        GameStatePacket.sendToEach(this);
    }

    private void broadcast(@NotNull Component message) {
        final ServerLevel level = this.getLevel();
        if (level == null) return;
        for (UUID uuid : this.getPlayers()) {
            final ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player != null) player.sendSystemMessage(message);
        }
    }
}
