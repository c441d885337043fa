package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each mode from its game file to its winner on the started server: the game is made and its map
 * data set with the asset commands, the players are scheduled into it as the cloud does, the server
 * ticks (the games update once a tick) and the players kill each other.
 */
class GameModesTest {
    @TempDir
    static Path root;

    private final List<ServerPlayer> joined = new ArrayList<>();
    private final List<BlockPos> placed = new ArrayList<>();
    private MinecraftServer server;
    private ActiveGameState context;
    private Game<?, ?, ?> game;

    @BeforeAll
    static void emptyAssets() throws Exception {
        TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, root);
    }

    @AfterEach
    void leave() {
        this.joined.forEach(player -> this.server.getPlayerList().remove(player));
        this.placed.forEach(pos -> this.server.overworld().setBlock(pos, Blocks.AIR.defaultBlockState(), 3));
        if (this.game != null) this.context.getGameDefinitions().get(this.game.getName()).setEnabled(false);
    }

    /** Alex (an operator) makes the game at (x, z) and runs the edit lines, each where it names ("@x,z words"). */
    private Game<?, ?, ?> create(String name, String type, String... edits) throws Exception {
        this.server = TestServer.get();
        this.context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        ServerPlayer admin = TestServer.player();
        run(admin, "assets create games " + name + " " + type);
        for (String edit : edits) {
            String[] at = edit.substring(1, edit.indexOf(' ')).split(",");
            admin.teleportTo(Double.parseDouble(at[0]), 64, Double.parseDouble(at[1]));
            run(admin, "assets edit games " + name + " " + edit.substring(edit.indexOf(' ') + 1));
        }
        this.game = this.context.getGameByName(name);
        // Built as the type's game class, which the cloud's mode id of the type leads back to.
        GameAssetType built = GameAssetType.of(this.game);
        assertEquals(type, built.getName());
        assertSame(built, GameAssetType.byId(built.getId()));
        return this.game;
    }

    private void run(ServerPlayer admin, String line) {
        CommandSourceStack source = new CommandSourceStack(this.server, admin.position(), Vec2.ZERO, admin.serverLevel(), 3,
                admin.getScoreboardName(), admin.getDisplayName(), this.server, admin);
        assertEquals(1, this.server.getCommands().performPrefixedCommand(source, line), line);
    }

    /** The cloud schedules the player into the game, then he logs in. */
    private ServerPlayer join(String name) throws Exception {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        PlayerDataContext dataContext = new PlayerDataContext(false, PlayerDataContext.PlayerDataContextType.SERVER_REQUEST);
        ByteBuf data = Unpooled.buffer();
        new PlayerProfile(uuid).write(dataContext, data);
        this.context.getState().getPacketHandler().handle(new PacketMMSchedulePlayer(uuid, this.game.getUUID(), MatchJoinIntent.PLAY,
                dataContext, ByteBufUtil.getBytes(data)));
        ServerPlayer player = new ServerPlayer(this.server, this.server.overworld(), new GameProfile(uuid, name));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), player);
        this.server.getPlayerList().placeNewPlayer(player);
        this.joined.add(player);
        return player;
    }

    /** Server ticks (as the host runs them) until the condition holds; fails after {@code most}. */
    private void tickUntil(BooleanSupplier condition, int most) {
        for (int i = 0; i < most && !condition.getAsBoolean(); i++) {
            this.ticks(1);
        }
        assertTrue(condition.getAsBoolean(), "reached within " + most + " ticks, phase " + this.game.getPhase());
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this.server));
            this.server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this.server));
        }
    }

    /** A floor block (taken away after the test). */
    private void place(BlockPos pos) {
        this.server.overworld().setBlock(pos, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        this.placed.add(pos);
    }

    private static void kill(ServerPlayer killer, ServerPlayer victim) {
        victim.hurt(victim.damageSources().playerAttack(killer), 1000.0F);
    }

    /** Kills made in play, each after the victim is back (respawned and his protection over). */
    private void kills(ServerPlayer killer, ServerPlayer victim, int count) {
        for (int i = 0; i < count && this.game.getPhase() == GamePhase.GAME; i++) {
            ticks(61);
            kill(killer, victim);
        }
    }

    /** After the post-game the game starts over with its warmup. */
    private void nextMatch() {
        tickUntil(() -> this.game.getPhase() == GamePhase.PRE_GAME, 21 * 62);
    }

    @Test
    void freeForAll() throws Exception {
        create("modes_ffa", "free_for_all", "@30,0 spawn add", "@-30,0 spawn add");
        ServerPlayer a = join("FfaA");
        ServerPlayer b = join("FfaB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        assertTrue(a.getMainHandItem().getItem() instanceof GunItem && b.getMainHandItem().getItem() instanceof GunItem, "the round starts with loadouts");
        ServerPlayer c = join("FfaC");
        assertTrue(Math.abs(c.getX()) == 30 && c.getMainHandItem().getItem() instanceof GunItem && this.game.getMap().getTeam(c.getUUID()) != null,
                "a joiner of the running round takes the team, a spawn and the loadout");
        assertEquals(0, InteractionRules.getStat(this.game, a.getUUID(), MessageKind.GAME_RESULT)
                + InteractionRules.getStat(this.game, b.getUUID(), MessageKind.GAME_RESULT), "the warmup's end decides no winner");
        kills(a, b, 30);
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 50);
        assertEquals(30, InteractionRules.getStat(this.game, a.getUUID(), MessageKind.PLAYER_SCORE));
        nextMatch();
    }

    @Test
    void gunGame() throws Exception {
        GunGameMode gunGame = (GunGameMode) create("modes_gg", "gun_game", "@30,0 spawn add", "@-30,0 spawn add");
        ServerPlayer a = join("GgA");
        ServerPlayer b = join("GgB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        assertEquals(gunGame.getWeapon(0), a.getInventory().items.get(0).getItem());
        assertEquals(gunGame.getWeapon(0), join("GgC").getInventory().items.get(0).getItem(), "a joiner of the running round starts the ladder");
        kills(a, b, 3);
        assertEquals(gunGame.getWeapon(3), a.getInventory().items.get(0).getItem(), "each kill the next weapon");
        assertEquals(1, a.getInventory().items.stream().filter(s -> s.getItem() instanceof GunItem).count(), "one gun at a time");
        ticks(61);
        assertTrue(b.getInventory().items.stream().anyMatch(s -> s.getItem() instanceof MeleeItem), "the loadout's knife stays");
        assertEquals(3, this.game.getSlots().getSlot(a.getUUID()));
        kills(a, b, gunGame.getSlotCount() - 3);
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 50);
        nextMatch();
    }

    @Test
    void theMapsWeatherMovesOnWithTheGamesTick() throws Exception {
        create("modes_weather", "team_deathmatch");
        WeatherEntry first = new WeatherEntry();
        WeatherEntry second = new WeatherEntry();
        first.minDuration = first.maxDuration = second.minDuration = second.maxDuration = 1;
        WeatherCycle weather = new WeatherCycle(List.of(first, second), 2);
        this.game.getProfile().addEffect(weather);
        boolean turning = false;
        for (int i = 0; i < 10 && !turning; i++) {
            ticks(1);
            ByteBuf state = Unpooled.buffer();
            weather.write(state);
            turning = state.getInt(12) == 2;
        }
        assertTrue(turning, "a transition to the next weather entry started");
    }

    @Test
    void weatherEntriesSetToWeightZeroAreNoLongerPicked() throws Exception {
        create("modes_weather_weight", "team_deathmatch");
        WeatherEntry first = new WeatherEntry();
        WeatherEntry second = new WeatherEntry();
        first.minDuration = first.maxDuration = second.minDuration = second.maxDuration = 1;
        WeatherCycle weather = new WeatherCycle(List.of(first, second), 2);
        this.game.getProfile().addEffect(weather);
        ByteBuf state = Unpooled.buffer();
        for (int i = 0; i < 10 && (i == 0 || state.getInt(4) < 0); i++) {
            ticks(1);
            weather.write(state.clear());
        }
        assertTrue(state.getInt(4) >= 0, "a first weighted pick was made");
        for (Property2<?> option : weather.createSettings()) {
            if (option.label.getString().endsWith(" Weight")) ((FloatRangeOption) option).valueConsumer.accept(0.0F);
        }
        ticks(5);
        for (int i = 0; i < 10; i++) {
            ticks(1);
            weather.write(state.clear());
            assertEquals(-1, state.getInt(4), "no entry is picked once every weight is 0");
        }
    }

    @Test
    void domination() throws Exception {
        create("modes_dom", "domination", "@10,10 spawn add Allies", "@-40,-40 spawn add Axis", "@10,10 cp add A");
        ServerPlayer a = join("DomA");
        ServerPlayer b = join("DomB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 50);
        assertTrue(a.getMainHandItem().getItem() instanceof GunItem && b.getMainHandItem().getItem() instanceof GunItem, "the fight starts with loadouts");
        // His class pick (as his client sends it) is the loadout he comes back with: his side's shipped loadout of the class.
        LoadOut assault = this.game.getMap().getTeam(a.getUUID()).getTeamIcon(this.game).getLoadoutAt(Faction.findByKey("assault"), 0);
        TestServer.receive(a, new ClassSelectPacket(SoldierClass.CLASS_ASSAULT, 0));
        kills(b, a, 1);
        ticks(2);
        assertTrue(a.getInventory().contains(assault.getPrimary()), "the assault class's gun, not the default rifleman's");
        assertFalse(this.context.getHost().getPlayerData(a).isImmobile(), "back after his death");
        TestServer.receive(a, new WarCryPayload());
        assertTrue(a.hasEffect(MobEffects.MOVEMENT_SPEED), "his war cry");
        assertEquals(WarCryGame.COOLDOWN_TICKS, InteractionRules.getStat(this.game, a.getUUID(), EndReason.WARCRY));
        a.removeAllEffects();
        TestServer.receive(a, new WarCryPayload());
        assertFalse(a.hasEffect(MobEffects.MOVEMENT_SPEED), "no second cry before the cooldown ran out");
        ConquestPoint point = ((ConquestMatch) this.game).getCapturePoints().getFirst();
        tickUntil(() -> this.game.getMap().getTeam(a.getUUID()).equals(point.getOwner()), 21 * 60);
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 21 * 600);
        nextMatch();
    }

    @Test
    void offensive() throws Exception {
        create("modes_of", "offensive", "@10,10 spawn add Allies", "@-40,-40 spawn add Axis", "@10,10 objective add A",
                "@10,10 objective spawn attacker", "@-40,-40 objective spawn defender");
        ServerPlayer a = join("OfA");
        ServerPlayer b = join("OfB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 50);
        WarGame war = (WarGame) this.game;
        LoadOut rifleman = war.getMap().getTeam(a.getUUID()).getTeamIcon(war).getLoadoutAt(Faction.getDefault(), 0);
        assertTrue(a.getInventory().contains(rifleman.getPrimary()), "the round starts with his side's loadout of the default class");
        ticks(21 * 16);
        kills(a, b, 1);
        assertTrue(b.isSpectator(), "no respawn in a round: the fallen watch");
        tickUntil(war::isRoundOver, 21 * 100);
        assertTrue(war.attackersWon(), "the attackers took the objective");
        tickUntil(() -> !war.isRoundOver(), 21 * 30);
        assertFalse(b.isSpectator(), "the next round takes everyone back");
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 21 * 1000);
        assertEquals(1, InteractionRules.getStat(this.game, a.getUUID(), MessageKind.GAME_RESULT), "the defenders of round two held");
        nextMatch();
    }

    @Test
    void infected() throws Exception {
        InfectedGame infected = (InfectedGame) create("modes_inf", "infected", "@0,0 zone add main", "@20,20 zone spawn main");
        ticks(21 * 25);
        assertEquals(GamePhase.PRE_GAME, this.game.getPhase(), "with nobody the warmup waits");
        assertFalse(infected.getSpawnSet("main").orElseThrow().isAvailable());
        ServerPlayer a = join("InfA");
        ticks(1);
        assertTrue(infected.getSpawnSet("main").orElseThrow().isAvailable(), "the warmup started (its first zone opens) once a player is in");
        ServerPlayer b = join("InfB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        tickUntil(() -> infected.infectedMobCount > 0, 21 * 30);
        List<LivingEntity> wave = infected.getLivingInfected(a.serverLevel());
        assertEquals(1 * InfectedGame.INFECTED_PER_WAVE + 2 * InfectedGame.INFECTED_PER_PLAYER, wave.size());
        wave.forEach(mob -> mob.hurt(mob.damageSources().playerAttack(a), 1000.0F));
        tickUntil(() -> infected.wave == 2, 21 * 30);
        LivingEntity mob = infected.getLivingInfected(a.serverLevel()).getFirst();
        for (ServerPlayer player : List.of(a, b)) {
            player.hurt(player.damageSources().mobAttack(mob), 1000.0F);
        }
        assertTrue(a.isSpectator() && b.isSpectator(), "the fallen watch");
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 50);
        nextMatch();
        assertFalse(a.isSpectator(), "the next match takes everyone back");
    }

    @Test
    void troubleInTerroristTown() throws Exception {
        RandomatContext ttt = (RandomatContext) create("modes_ttt", "trouble_town");
        List<ServerPlayer> players = List.of(join("TttA"), join("TttB"), join("TttC"), join("TttD"));
        int before = TestServer.sentCount(players.getFirst());
        TestServer.receive(players.getFirst(), new VoteKickPacket("TttB"));
        assertEquals("bf.message.vote.fail.notinteam", TestServer.chat(players.getFirst(), before).getLast().getKey(), "no team, no kick vote");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        int rounds = 0;
        while (this.game.getPhase() == GamePhase.GAME) {
            int round = ttt.roundCount;
            tickUntil(() -> players.stream().allMatch(p -> ttt.getRole(p.getUUID()) != PlayerRole.PENDING), 21 * 20);
            ServerPlayer traitor = players.stream().filter(p -> ttt.getRole(p.getUUID()) == PlayerRole.TRAITOR).findFirst().orElseThrow();
            List<ServerPlayer> innocents = players.stream().filter(p -> ttt.getRole(p.getUUID()) == PlayerRole.INNOCENT).toList();
            ServerPlayer innocent = innocents.getFirst();
            ticks(61);
            ServerPlayer victim = innocents.get(1);
            if (rounds == 0) {
                // The traitor kills one; another finds the body; a randomat is set off.
                int sent = TestServer.sentCount(innocent);
                kill(traitor, victim);
                BlockPos floor = victim.blockPosition().below();
                this.place(floor);
                innocent.gameMode.useItemOn(innocent, innocent.serverLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
                ItemStack randomat = new ItemStack(ModItems.randomat.get());
                innocent.setItemInHand(InteractionHand.MAIN_HAND, randomat);
                innocent.gameMode.useItem(innocent, innocent.serverLevel(), randomat, InteractionHand.MAIN_HAND);
                List<String> keys = TestServer.chat(innocent, sent).stream().map(TranslatableContents::getKey).toList();
                assertTrue(keys.contains("bf.message.gamemode.ttt.murderinfo.discovered.role"), "the body is inspected: " + keys);
                assertTrue(RandomatRegistry.factories.stream().anyMatch(kind -> keys.contains(kind.get().getName())), "a randomat runs: " + keys);
                assertTrue(randomat.isEmpty(), "the randomat is used up");
            }
            int fallenSent = TestServer.sentCount(victim);
            kill(innocent, traitor);
            assertTrue(traitor.isSpectator(), "the dead watch the round");
            // The traitor's death decides the round (the innocents win): it ends 15 s later, long before its time-out.
            tickUntil(() -> ttt.roundCount > round || this.game.getPhase() == GamePhase.POST_GAME, 21 * 17);
            if (rounds == 0) {
                assertTrue(TestServer.chat(victim, fallenSent).stream().anyMatch(t -> t.getKey().equals("bf.message.gamemode.ttt.role.reveal")),
                        "the dead hear who the traitor was");
            }
            rounds++;
        }
        assertEquals(10, rounds);
        nextMatch();
        assertEquals(0, ttt.roundCount, "a new game starts from the first round");
    }

    @Test
    void defusal() throws Exception {
        DefusalGameState def = (DefusalGameState) create("modes_def", "defusal", "@30,30 spawn add Allies", "@-30,-30 spawn add Axis", "@30,30 bp add A");
        List<ServerPlayer> players = List.of(join("DefA"), join("DefB"), join("DefC"), join("DefD"));
        // The operator, in no game, steps off the site he made (he would pick up a bomb there as any item).
        TestServer.player().teleportTo(0, 64, 0);
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) this.place(new BlockPos(30 + dx, 63, 30 + dz));
        }
        // The buy menu's purchases: a vest, then the helmet over it for the difference.
        ServerPlayer buyer = players.getFirst();
        def.getEconomy().setMoney(buyer.getUUID(), ShopItems.VEST_HELMET_PRICE);
        TestServer.receive(buyer, new PurchasePacket(BuyCategory.EQUIPMENT, 0, false));
        TestServer.receive(buyer, new PurchasePacket(BuyCategory.EQUIPMENT, 1, false));
        assertEquals(0, def.getEconomy().getMoney(buyer.getUUID()));
        assertTrue(def.getEconomy().hasVestHelmet(buyer.getUUID()));
        // A bomb held in the warmup does not stay into the round.
        players.forEach(p -> p.getInventory().add(new ItemStack(ModItems.bomb.get())));
        roundStarts(def, players);
        Team allies = this.game.getMap().getTeam("Allies");
        // Voice: two players' handshakes verify them at their addresses; one's voice is relayed to the other, whose
        // client plays it in the match to his own team only, after it to everyone.
        EmbeddedChannel voice = new EmbeddedChannel(new VoiceChatPacketHandler());
        voice.writeInbound(voiceDatagram(VoiceMessageType.HANDSHAKE, players.get(0), 40001), voiceDatagram(VoiceMessageType.HANDSHAKE, players.get(1), 40002));
        voice.writeInbound(voiceDatagram(VoiceMessageType.VOICE_TO_SERVER, players.get(0), 40001, (byte) 7));
        DatagramPacket relayed = voice.readOutbound();
        // To the other's address: the type, the speaker's short id and the payload.
        assertEquals(40002, relayed.recipient().getPort());
        assertEquals(1 + 2 + 1, relayed.content().readableBytes());
        assertEquals(7, relayed.content().getByte(3), "the payload is still there after the handler returns");
        // The other's client (its filter) hears a teammate in the match, not the other team.
        Minecraft hearer = new Minecraft(new User("DefB", players.get(1).getUUID()));
        Team hearersTeam = this.game.getMap().getTeam(players.get(1).getUUID());
        UUID mate = players.stream().filter(p -> p != players.get(1) && hearersTeam.hasPlayer(p.getUUID())).findFirst().orElseThrow().getUUID();
        UUID foe = players.stream().filter(p -> !hearersTeam.hasPlayer(p.getUUID())).findFirst().orElseThrow().getUUID();
        assertTrue(new VoiceChannelHandler().isAllowedToHear(hearer, def, def, mate), "a teammate is heard");
        assertFalse(new VoiceChannelHandler().isAllowedToHear(hearer, def, def, foe), "the other team is not");
        // Round one: the attackers (Allies) plant at the site, a defender defuses.
        ServerPlayer carrier = players.stream().filter(p -> p.getInventory().getItem(3).is(ModItems.bomb.get())).findFirst().orElseThrow();
        ServerPlayer defender = players.stream().filter(p -> !allies.hasPlayer(p.getUUID())).findFirst().orElseThrow();
        assertEquals(carrier.getUUID(), seenBy(def, carrier).getBomb().getCarrier(), "the attackers' clients learn the carrier");
        assertNull(seenBy(def, defender).getBomb().getCarrier(), "the defenders' do not");
        // The bomb sites reach the clients (their markers, site A with its distance).
        Objective site = seenBy(def, carrier).getObjectives().getFirst();
        assertEquals("A", site.getName());
        assertEquals(def.getObjectives().getFirst().getBounds(), site.getBounds());
        // An earlier round's defused bomb lying beside the site does not stand in for the planted one.
        BombEntity defused = EntityTypes.bombEntity.get().create(carrier.level());
        defused.setMatch(def);
        defused.setDefused(true);
        defused.setPos(carrier.position().add(0.6, 0, 0));
        carrier.level().addFreshEntity(defused);
        carrier.getInventory().selected = 3;
        TestServer.receive(carrier, new UseItemPayload());
        tickUntil(() -> def.getBomb().isPlanted(), 80);
        // Every client learns the plant and the fuse left; the bomb's place only the attackers'.
        for (ServerPlayer viewer : List.of(carrier, defender)) {
            DefusalGameState seen = seenBy(def, viewer);
            assertTrue(seen.getBomb().isPlanted() && Math.abs(seen.getBombTimer() - def.getBombTimer()) <= 1, viewer.getScoreboardName());
            assertEquals(viewer == carrier, seen.getBomb().getPlantedPos() != null, viewer.getScoreboardName());
        }
        defender.teleportTo(carrier.getX(), carrier.getY(), carrier.getZ());
        defender.getInventory().selected = 3;
        assertTrue(defender.getMainHandItem().is(ModItems.bombDefuseKit.get()), "the round start gives each defender a defuse kit");
        TestServer.receive(defender, new UseItemPayload());
        tickUntil(def::isRoundOver, 110);
        assertEquals(1, def.getScore(def.getDefenders()), "defused");
        // Round two: the carrier's death, 28 blocks from the attackers' spawn (beyond the bomb search), leaves his bomb
        // once on the ground and no other is given; a defender can't take it, the other attacker who walks over it
        // becomes the carrier. It goes off among the defenders: the round is the bomb's, though the blast leaves none alive.
        roundStarts(def, players);
        ServerPlayer dead = players.stream().filter(p -> p.getUUID().equals(def.getBomb().getCarrier())).findFirst().orElseThrow();
        ServerPlayer bomber = players.stream().filter(p -> allies.hasPlayer(p.getUUID()) && p != dead).findFirst().orElseThrow();
        bomber.teleportTo(30, 64, 40); // off the spot, till the defender has tried
        this.place(new BlockPos(30, 63, 58));
        dead.teleportTo(30, 64, 58);
        kill(defender, dead);
        assertEquals(1, bombsIn(this.server.overworld()).size(), "one bomb on the ground");
        defender.teleportTo(dead.getX(), dead.getY(), dead.getZ());
        ticks(12);
        assertTrue(players.stream().noneMatch(p -> p.getInventory().contains(new ItemStack(ModItems.bomb.get()))), "a defender can't take it, no player is given one");
        bomber.teleportTo(dead.getX(), dead.getY(), dead.getZ());
        ticks(1);
        assertEquals(bomber.getUUID(), def.getBomb().getCarrier());
        bomber.teleportTo(30, 64, 30);
        players.stream().filter(p -> !allies.hasPlayer(p.getUUID())).forEach(p -> p.teleportTo(bomber.getX(), bomber.getY(), bomber.getZ()));
        bomber.getInventory().selected = 3;
        TestServer.receive(bomber, new UseItemPayload());
        tickUntil(() -> def.getBomb().isPlanted(), 80);
        bomber.teleportTo(30, 64, 60);
        tickUntil(def::isRoundOver, def.getBombFuseTime());
        assertEquals(RoundResult.BOMB_EXPLODED, def.getResult());
        assertEquals(0, def.getAliveCount(def.getDefenders()), "the blast left no defender alive");
        // The attacker who walks over the dead defenders' kits takes none.
        bomber.teleportTo(30, 64, 30);
        ticks(11);
        assertFalse(bomber.getInventory().contains(new ItemStack(ModItems.bombDefuseKit.get())), "no kit for an attacker");
        // Round three: the other attacker is killed, then the carrier below the world, where his bomb is lost: no dead
        // attacker is handed a new one.
        roundStarts(def, players);
        ServerPlayer lost = players.stream().filter(p -> p.getUUID().equals(def.getBomb().getCarrier())).findFirst().orElseThrow();
        players.stream().filter(p -> def.getAttackers().hasPlayer(p.getUUID()) && p != lost).forEach(p -> kill(defender, p));
        lost.teleportTo(30, -150, 30);
        kill(defender, lost);
        ticks(12);
        assertTrue(players.stream().noneMatch(p -> p.getInventory().contains(new ItemStack(ModItems.bomb.get()))), "no bomb for the dead");
        // Then the Allies eliminate the Axis every round, on either side, up to the winning score (a killed carrier's
        // bomb lies at the round's end); on the eve of half time the time runs out (the Axis keep their kits).
        while (this.game.getPhase() == GamePhase.GAME && def.getScore(allies) < DefusalGameState.WIN_SCORE) {
            roundStarts(def, players);
            if (def.isPrepRequired()) {
                tickUntil(def::isRoundOver, 21 * 116);
                continue;
            }
            // The carrier steps onto the site's floor: killed there, his bomb lies on it.
            players.stream().filter(p -> p.getUUID().equals(def.getBomb().getCarrier())).forEach(p -> p.teleportTo(30, 64, 30));
            ServerPlayer killer = players.stream().filter(p -> allies.hasPlayer(p.getUUID())).findFirst().orElseThrow();
            players.stream().filter(p -> !allies.hasPlayer(p.getUUID())).forEach(victim -> kill(killer, victim));
            tickUntil(def::isRoundOver, 2);
        }
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 21 * 10);
        assertTrue(new VoiceChannelHandler().isAllowedToHear(hearer, def, def, foe), "after the match everyone is heard");
        nextMatch();
    }

    /** A round goes live with one bomb, its carrier's (no other player holds one, none lies in the level), and the kits the defenders' alone. */
    private void roundStarts(DefusalGameState def, List<ServerPlayer> players) {
        tickUntil(() -> def.getRoundPhase() == DefusalPhase.LIVE, 21 * 100);
        for (ServerPlayer player : players) {
            assertEquals(player.getUUID().equals(def.getBomb().getCarrier()), player.getInventory().contains(new ItemStack(ModItems.bomb.get())), player.getScoreboardName());
            assertEquals(def.getDefenders().hasPlayer(player.getUUID()), player.getInventory().contains(new ItemStack(ModItems.bombDefuseKit.get())), player.getScoreboardName());
        }
        assertEquals(List.of(), bombsIn(this.server.overworld()), "round " + def.getRound());
    }

    /** The bombs in the level, dropped or planted. */
    private static List<Entity> bombsIn(ServerLevel level) {
        return level.getEntitiesOfClass(Entity.class, new AABB(-64, 0, -64, 64, 128, 64),
                entity -> entity instanceof BombEntity || entity instanceof ItemEntity item && item.getItem().is(ModItems.bomb.get()));
    }

    /** The viewer's client copy of the game, filled by the state sent to him alone. */
    private DefusalGameState seenBy(DefusalGameState def, ServerPlayer viewer) {
        FDSTagCompound data = new FDSTagCompound();
        def.writeData(data);
        def.writePrivateData(data, viewer.getUUID());
        DefusalGameState seen = new DefusalGameState(this.context);
        seen.readData(data);
        return seen;
    }

    /** A datagram as a player's voice client sends it from the port: the type, his secret, the payload. */
    private static DatagramPacket voiceDatagram(VoiceMessageType type, ServerPlayer player, int port, byte... payload) {
        ByteBuf content = Unpooled.buffer().writeByte(type.ordinal()).writeLong(PlayerSecretRegistry.getSecret(player)).writeBytes(payload);
        return new DatagramPacket(content, new InetSocketAddress("127.0.0.1", 1), new InetSocketAddress("127.0.0.1", port));
    }

    @Test
    void survivalGames() throws Exception {
        create("modes_sg", "survival_games", "@40,-60 spawn add n", "@40,60 spawn add s", "@0,0 radius 300");
        ServerPlayer a = join("SgA");
        ServerPlayer b = join("SgB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 100);
        assertNotEquals(a.position(), b.position(), "spread over the spawns");
        tickUntil(() -> !((SurvivalGames) this.game).open, 21 * 200);
        kill(a, b);
        assertTrue(b.isSpectator(), "the fallen watch");
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 50);
        nextMatch();
        assertTrue(this.game.getMap().getPlayers().contains(b.getUUID()), "the fallen play the next match");
        assertTrue(((SurvivalGames) this.game).open, "in a grace period again");
    }

    /** Movie Studio has no winner: after its countdown the players film on two teams, coming back after each death. */
    @Test
    void movieStudio() throws Exception {
        create("modes_mov", "movie_studio", "@10,10 spawn add Allies", "@-10,-10 spawn add Axis");
        ServerPlayer a = join("MovA");
        ServerPlayer b = join("MovB");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        assertNotNull(this.game.getMap().getTeam(a.getUUID()));
        ticks(61);
        kill(a, b);
        assertTrue(this.context.getHost().getPlayerData(b).isImmobile(), "down");
        ticks(2);
        assertFalse(this.context.getHost().getPlayerData(b).isImmobile(), "back after his death");
        assertEquals(GamePhase.GAME, this.game.getPhase());
    }

    @Test
    void teamDeathmatch() throws Exception {
        create("modes_tdm", "team_deathmatch", "@10,10 spawn add Allies", "@-10,-10 spawn add Axis");
        ServerPlayer a = join("TdmA");
        ServerPlayer b = join("TdmB");
        ticks(1);
        assertEquals(GamePhase.PRE_GAME, this.game.getPhase());
        ticks(20 * 5);
        assertEquals(TeamRoundStage.ROUND_DURATION - 5, this.game.getTimer().getTicksLeft(), "one update a server tick: a second of warmup every 20 ticks");
        this.context.getGameDefinitions().get("modes_tdm").setEnabled(false);
        ticks(21 * 5);
        assertEquals(TeamRoundStage.ROUND_DURATION - 5, this.game.getTimer().getTicksLeft(), "a disabled game is not updated");
        this.context.getGameDefinitions().get("modes_tdm").setEnabled(true);
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        assertTrue(a.getMainHandItem().getItem() instanceof GunItem && b.getMainHandItem().getItem() instanceof GunItem, "the round starts with the teams' loadouts");
        TestServer.receive(a, new VoteMapPacket("Carentan", "carentan"));
        TestServer.receive(b, new VoteMapPacket("Carentan", "carentan"));
        kills(a, b, 50);
        tickUntil(() -> this.game.getPhase() == GamePhase.POST_GAME, 50);
        assertEquals(1, InteractionRules.getStat(this.game, a.getUUID(), MessageKind.GAME_RESULT), "Allies won");
        nextMatch();
        assertEquals("carentan", this.game.getProfile().getName(), "the next match is played on the map voted for");
        tickUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 25);
        ticks(1);
        assertEquals(GamePhase.GAME, this.game.getPhase(), "the team scores start over with the next match");
    }
}
