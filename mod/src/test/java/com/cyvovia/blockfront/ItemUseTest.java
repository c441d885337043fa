package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A player's grenades, supplies, explosive charge and radio, used as his client uses them (the use payload, a right click),
 * and what the other players are sent: the flash, the frag's and the charge's blast, a dead player's corpse.
 */
class ItemUseTest {

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer dan;

    @BeforeEach
    void danJoins() throws Exception {
        this.server = TestServer.get();
        this.dan = new ServerPlayer(this.server, this.server.overworld(), new GameProfile(UUID.randomUUID(), "Dan"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), this.dan);
        this.server.getPlayerList().placeNewPlayer(this.dan);
        this.dan.teleportTo(200, 64, 200);
        this.level = this.dan.serverLevel();
    }

    @AfterEach
    void danLeaves() {
        this.level.getEntitiesOfClass(Entity.class, new AABB(150, -100, 150, 250, 400, 250), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        this.dan.connection.disconnect(Component.literal("done"));
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this.server));
            this.server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this.server));
        }
    }

    private int count(Class<? extends Entity> kind) {
        return this.level.getEntitiesOfClass(kind, new AABB(150, -100, 150, 250, 400, 250)).size();
    }

    private boolean sent(ServerPlayer player, int from, Class<?> payload) {
        return player.connection.connection.getSent().subList(from, TestServer.sentCount(player)).stream().anyMatch(payload::isInstance);
    }

    @Test
    void eachGrenadeAndSupplyIsThrownOnceItsUseDelayHasPassed() {
        Map<Item, Class<? extends Entity>> kinds = Map.of(ModItems.grenadeFragMk2.get(), FragGrenadeEntity.class,
                ModItems.grenadeSmoke.get(), BlastEntity.class, ModItems.grenadeFlashbang.get(), FlashbangEntity.class,
                ModItems.grenadeFire.get(), FireBurstEntity.class, ModItems.grenadeDecoy.get(), DecoyGrenadeEntity.class,
                ModItems.grenadeMolotov.get(), Molotov.class, ModItems.medicBag.get(), MedicBag.class,
                ModItems.ammoBox.get(), AmmoBoxEntity.class, ModItems.landmine.get(), AmmoBox.class);
        kinds.forEach((item, entity) -> {
            ItemStack stack = new ItemStack(item);
            this.dan.setItemInHand(InteractionHand.MAIN_HAND, stack);
            int before = count(entity);
            TestServer.receive(this.dan, new UseItemPayload());
            tick(((BombItem2) item).getUseDelay() - 1);
            assertEquals(before, count(entity), item + " waits for its use delay");
            tick(1);
            assertEquals(before + 1, count(entity), item + " is thrown");
            assertTrue(stack.isEmpty(), item + " is spent");
        });
    }

    @Test
    void monkeyBombsGivenOneByOneStackToFour() {
        Item bomb = ModItems.equipmentMonkeyBomb.get();
        for (int i = 0; i < 5; i++) {
            this.dan.getInventory().add(new ItemStack(bomb));
        }
        List<Integer> stacks = new ArrayList<>();
        for (int i = 0; i < this.dan.getInventory().getContainerSize(); i++) {
            if (this.dan.getInventory().getItem(i).is(bomb)) {
                stacks.add(this.dan.getInventory().getItem(i).getCount());
            }
        }
        assertEquals(List.of(4, 1), stacks, "a full stack of four and one beside it");
    }

    @Test
    void aSupplyBagOutlastsAGrenadeFuseAndADecoyFiresFromItsFuseUntilItsShotsRunOut() {
        // A floor for what is thrown to rest on.
        BlockPos.betweenClosed(this.dan.blockPosition().offset(-8, -1, -8), this.dan.blockPosition().offset(8, -1, 24))
                .forEach(pos -> this.level.setBlockAndUpdate(pos, Blocks.OAK_PLANKS.defaultBlockState()));
        this.dan.setShiftKeyDown(true);
        int bags = count(MedicBag.class);
        int decoys = count(DecoyGrenadeEntity.class);
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.medicBag.get()));
        this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND);
        tick(((BombItem2) ModItems.medicBag.get()).getUseDelay());
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.grenadeDecoy.get()));
        this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND);
        tick(120);
        assertEquals(bags + 1, count(MedicBag.class), "the bag still supplies");
        assertEquals(decoys + 1, count(DecoyGrenadeEntity.class), "the decoy is firing");
        tick(300);
        assertEquals(decoys, count(DecoyGrenadeEntity.class), "its shots ran out");
    }

    @Test
    void aGrenadeStopsAtAWallAndHitsNoOneBehindIt() {
        ServerPlayer eve = new ServerPlayer(this.server, this.level, new GameProfile(UUID.randomUUID(), "Eve"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), eve);
        this.server.getPlayerList().placeNewPlayer(eve);
        try {
            this.level.setBlockAndUpdate(new BlockPos(200, 70, 203), Blocks.OAK_PLANKS.defaultBlockState());
            eve.teleportTo(200.5, 70.0, 204.5);
            FragGrenadeEntity grenade = new FragGrenadeEntity(EntityTypes.FRAG_GRENADE.get(), this.level);
            grenade.setItem(new ItemStack(ModItems.grenadeFragMk2.get()));
            grenade.setPos(200.5, 70.5, 201.5);
            grenade.setDeltaMovement(0.0, 0.0, 2.5);
            this.level.addFreshEntity(grenade);
            tick(1);
            assertEquals(eve.getMaxHealth(), eve.getHealth(), "the wall stands between them");
        } finally {
            this.level.setBlockAndUpdate(new BlockPos(200, 70, 203), Blocks.AIR.defaultBlockState());
            eve.connection.disconnect(Component.literal("done"));
        }
    }

    @Test
    void anArmedChargeCountsDownInItsHoldersInventoryAndGoesOff() throws Exception {
        ServerPlayer alex = TestServer.player();
        int alexFrom = TestServer.sentCount(alex);
        ItemStack charge = new ItemStack(ModItems.superHappyFunBomb.get());
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, charge);
        this.dan.gameMode.useItem(this.dan, this.level, charge, InteractionHand.MAIN_HAND);
        tick(43);
        assertEquals(1, charge.getCount(), "43 ticks of countdown");
        tick(1);
        assertTrue(charge.isEmpty(), "spent");
        assertTrue(sent(alex, alexFrom, ExplosionEffectPacket.class), "every player sees the blast");
    }

    @Test
    void flashBlastAndCorpseReachThePlayers() throws Exception {
        this.level.setBlockAndUpdate(this.dan.blockPosition().below(), Blocks.OAK_PLANKS.defaultBlockState());
        this.dan.setShiftKeyDown(true);
        int from = TestServer.sentCount(this.dan);
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.grenadeFlashbang.get()));
        this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND);
        tick(40);
        assertTrue(sent(this.dan, from, GrenadeFlashPacket.class), "the flash overlay for the player beside it");
        assertTrue(this.dan.connection.connection.getSent().subList(from, TestServer.sentCount(this.dan)).stream().anyMatch(p ->
                p instanceof ClientboundLevelParticlesPacket particles && particles.particle() == ParticleTypes.FLASH), "and the burst's flash");

        ServerPlayer alex = TestServer.player();
        int alexFrom = TestServer.sentCount(alex);
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.grenadeFragMk2.get()));
        this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND);
        tick(100);
        assertTrue(sent(alex, alexFrom, ExplosionEffectPacket.class), "every player sees the blast");
        assertTrue(this.dan.isDeadOrDying());
        assertTrue(sent(alex, alexFrom, ProjectileSpawnPacket.class), "and the corpse of the player it killed");
    }

    @Test
    void radioCallsAnAirStrikeOnTheBlockLookedAtOncePerCooldown() {
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        WarGame game = new WarGame(context);
        context.putGame(this.dan.getUUID(), game);
        Team team = game.getMap().getTeam("Allies");
        team.addPlayer(this.dan);
        this.dan.setYRot(0.0F);
        BlockPos called = BlockPos.containing(this.dan.getEyePosition()).offset(0, 0, 40);
        this.level.setBlockAndUpdate(called, Blocks.OAK_PLANKS.defaultBlockState());
        this.dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.radio.get()));
        int from = TestServer.sentCount(this.dan);
        try {
            assertEquals(InteractionResult.CONSUME, this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND));
            assertTrue(sent(this.dan, from, RadioPointPayload.class), "his team sees the called point");
            assertEquals(InteractionResult.FAIL, this.dan.gameMode.useItem(this.dan, this.level, this.dan.getMainHandItem(), InteractionHand.MAIN_HAND), "the team's radio cooldown");
            List<AirstrikePlane> planes = List.of();
            int updates = 0;
            game.endStage();
            // Planes fall around the point, scattered by a normal spread of 10 blocks.
            while (updates < 100 && planes.isEmpty()) {
                game.update(context, this.level);
                updates++;
                planes = this.level.getEntitiesOfClass(AirstrikePlane.class, new AABB(called).inflate(60.0, 400.0, 60.0));
            }
            assertEquals(1, planes.size(), "a plane falls on the called point");
            assertEquals(RadioItem.RADIO_TYPE.getMaxCooldown() - updates, team.getResourceOr(RadioItem.RADIO_TYPE.getCooldownStat(), 0), "counting down");
        } finally {
            context.removeGame(this.dan.getUUID());
        }
    }
}
