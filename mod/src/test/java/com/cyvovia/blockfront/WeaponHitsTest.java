package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A player's weapons on another player: shots sent as the shoot payload his client sends (the traced hits of each
 * pellet), and a melee hit as the host's left click runs it.
 */
class WeaponHitsTest {

    private ServerPlayer alex;
    private ServerPlayer bob;

    @BeforeEach
    void bobInFront() throws Exception {
        this.alex = TestServer.player();
        this.alex.tickCount = 100;
        this.bob = new ServerPlayer(TestServer.get(), this.alex.serverLevel(), new GameProfile(UUID.randomUUID(), "Bob"));
        new ServerGamePacketListenerImpl(TestServer.get(), new Connection(PacketFlow.SERVERBOUND), this.bob);
        TestServer.get().getPlayerList().placeNewPlayer(this.bob);
        this.bob.moveTo(this.alex.getX(), this.alex.getY(), this.alex.getZ() + 3.0, 180.0F, 0.0F);
    }

    @AfterEach
    void bobLeaves() throws Exception {
        TestServer.get().getPlayerList().remove(this.bob);
        this.alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    private ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        this.alex.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private void shoot(boolean head) {
        EntityHit hit = new EntityHit(this.bob.getId(), 0.0F, head, false, false, false, Direction.SOUTH, this.bob.getEyePosition());
        TestServer.receive(this.alex, new ShootPacket(this.alex.getEyePosition(), new Vec2(0.0F, 0.0F), 1.0F, 0.0F,
                this.alex.level().getGameTime(), List.of(new HitGroup(0, List.of(hit), List.of()))));
    }

    @Test
    void bodyShotHurtsAndHeadShotsKillWithAnotherGun() {
        ItemStack rifle = hold(ModItems.gunTokarevAvt40.get());
        int loaded = GunItem.getAmmo(rifle);
        shoot(false);
        assertEquals(15.0F, this.bob.getHealth(), "the default damage config: 5 a hit");
        assertEquals(loaded - 1, GunItem.getAmmo(rifle), "the server spends the round");
        assertFalse(((FirearmDamageSource) this.bob.getLastDamageSource()).isHeadshot());

        hold(ModItems.gunWelrod.get());
        for (int i = 0; i < 3; i++) shoot(true);
        assertFalse(this.bob.isAlive());
        FirearmDamageSource kill = (FirearmDamageSource) this.bob.getLastDamageSource();
        assertEquals("death.attack.weapon.firearm.headshot.entity",
                ((TranslatableContents) kill.getLocalizedDeathMessage(this.bob).getContents()).getKey());
    }

    /** An Infected mob has a head a traced shot can hit, as a player or a bot has. */
    @Test
    void anInfectedMobHasAHeadToHit() {
        InfectedEntity infected = EntityTypes.INFECTED.get().create(this.alex.serverLevel());
        infected.moveTo(this.bob.getX(), this.bob.getY(), this.bob.getZ(), 180.0F, 0.0F);
        assertTrue(EntitySnapshot.capture(BlockFrontMod.getInstance().getMatchContext(), 0L, infected, this.alex).getHeadHitbox() != null);
    }

    @Test
    void aHitOnAFlamethrowerTankBurnsItsFuseAndItGoesOffOnTheSixtyFirstServerTick() throws Exception {
        this.bob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.chestM2Flamethrower.get()));
        hold(ModItems.gunTokarevAvt40.get());
        // WeaponDamageHandler runs a chest piece's hit effect for a hit with the penetration flag.
        EntityHit hit = new EntityHit(this.bob.getId(), 0.0F, false, true, false, false, Direction.SOUTH, this.bob.getEyePosition());
        TestServer.receive(this.alex, new ShootPacket(this.alex.getEyePosition(), new Vec2(0.0F, 0.0F), 1.0F, 0.0F,
                this.alex.level().getGameTime(), List.of(new HitGroup(0, List.of(hit), List.of()))));
        int from = TestServer.sentCount(this.alex);
        for (int i = 0; i < 60; i++) tick();
        assertFalse(this.alex.connection.connection.getSent().subList(from, TestServer.sentCount(this.alex)).stream()
                .anyMatch(ExplosionEffectPacket.class::isInstance), "the fuse burns 60 ticks");
        tick();
        assertTrue(this.alex.connection.connection.getSent().subList(from, TestServer.sentCount(this.alex)).stream()
                .anyMatch(ExplosionEffectPacket.class::isInstance), "then the tank goes off");
    }

    @Test
    void reportedHitsAfterOneOnAGoneEntityStillHurt() {
        hold(ModItems.gunTokarevAvt40.get());
        EntityHit gone = new EntityHit(Integer.MAX_VALUE, 0.0F, false, false, false, false, Direction.SOUTH, this.bob.getEyePosition());
        EntityHit hit = new EntityHit(this.bob.getId(), 0.0F, false, false, false, false, Direction.SOUTH, this.bob.getEyePosition());
        TestServer.receive(this.alex, new BulletCollisionLivingPacket(List.of(gone, hit)));
        assertEquals(15.0F, this.bob.getHealth());
    }

    @Test
    void aReportedHitOutOfTheGunsRangeDoesNotHurt() {
        hold(ModItems.gunTokarevAvt40.get());
        this.bob.moveTo(this.alex.getX(), this.alex.getY(), this.alex.getZ() + 200.0, 180.0F, 0.0F);
        EntityHit hit = new EntityHit(this.bob.getId(), 0.0F, false, false, false, false, Direction.SOUTH, this.bob.getEyePosition());
        TestServer.receive(this.alex, new BulletCollisionLivingPacket(List.of(hit)));
        assertEquals(20.0F, this.bob.getHealth(), "the gun's range is 128");
    }

    @Test
    void listedHitsAfterOneOnAGoneEntityStillHurt() {
        hold(ModItems.gunTokarevAvt40.get());
        EntityEntry gone = new EntityEntry(Integer.MAX_VALUE, 0.0F, false, false, Vec3.ZERO, this.bob.getEyePosition());
        EntityEntry hit = new EntityEntry(this.bob.getId(), 0.0F, false, false, Vec3.ZERO, this.bob.getEyePosition());
        TestServer.receive(this.alex, new EntityUpdateListPacket(List.of(gone, hit)));
        assertEquals(15.0F, this.bob.getHealth());
    }

    @Test
    void emptyGunFiresNothing() {
        ItemStack rifle = hold(ModItems.gunTokarevAvt40.get());
        GunItem.setAmmo(rifle, 0);
        shoot(false);
        assertEquals(20.0F, this.bob.getHealth());
        assertEquals(0, GunItem.getAmmo(rifle));
    }

    private static void tick() throws Exception {
        MinecraftServer server = TestServer.get();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    @Test
    void knifeHitHurtsWithItsAttackDamage() throws Exception {
        hold(ModItems.meleeKnifeM1938.get());
        tick();
        this.alex.attack(this.bob);
        assertEquals(10.0F, this.bob.getHealth(), "the player's 1 and the knife's 9");
    }
}
