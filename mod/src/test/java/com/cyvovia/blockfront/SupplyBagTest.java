package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Resting supply bags serve the players touching them in a running game, every supply interval: a
 * medic bag heals and credits its owner once per healed teammate; an ammo box refills guns.
 */
class SupplyBagTest {

    private MatchContext<?, ?, ?> context;
    private ServerPlayer alex;
    private ServerPlayer medic;
    private WarGame game;
    private MedicBag bag;

    @BeforeEach
    void restABagAtAlexsFeet() throws Exception {
        this.alex = TestServer.player();
        this.medic = new ServerPlayer(TestServer.get(), this.alex.serverLevel(), new GameProfile(UUID.randomUUID(), "Medic"));
        new ServerGamePacketListenerImpl(TestServer.get(), new Connection(PacketFlow.SERVERBOUND), this.medic);
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.game = new WarGame(this.context);
        for (ServerPlayer player : new ServerPlayer[]{this.alex, this.medic}) {
            this.game.getMap().addPlayer(player.getUUID());
            this.context.putGame(player.getUUID(), this.game);
        }
        this.bag = EntityTypes.MEDIC_BAG.get().create(this.alex.level());
        this.bag.launch(this.medic, 0.0F, ItemStack.EMPTY, 0.0F, 0.0F);
        this.bag.setPos(this.alex.getX(), this.alex.getY(), this.alex.getZ());
        this.bag.stopped = true;
        this.alex.setHealth(8.0F);
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.alex.getUUID());
        this.context.removeGame(this.medic.getUUID());
        this.alex.setHealth(this.alex.getMaxHealth());
    }

    /** One supply interval of the bag. */
    private void supplyInterval() {
        for (int i = 0; i < 10; i++) {
            this.bag.tick();
        }
    }

    @Test
    void teammateIsHealedEachIntervalAndTheOwnerCreditedOnce() {
        this.game.getMap().getTeam("Allies").addPlayer(this.alex);
        this.game.getMap().getTeam("Allies").addPlayer(this.medic);
        supplyInterval();
        assertEquals(8.0F + MedicBag.healAmount, this.alex.getHealth());
        supplyInterval();
        assertEquals(Math.min(this.alex.getMaxHealth(), 8.0F + 2 * MedicBag.healAmount), this.alex.getHealth());
        assertEquals(1, InteractionRules.getStat(this.game, this.medic.getUUID(), MessageKind.MEDIC_HEAL));
    }

    @Test
    void teammateIsNotHealedAgainWithinTheHealCooldown() {
        this.game.getMap().getTeam("Allies").addPlayer(this.alex);
        this.game.getMap().getTeam("Allies").addPlayer(this.medic);
        this.game.setHealCooldown(100);
        supplyInterval();
        supplyInterval();
        assertEquals(8.0F + MedicBag.healAmount, this.alex.getHealth());
    }

    @Test
    void playerOfTheOtherTeamIsHealedWithoutCredit() {
        this.game.getMap().getTeam("Axis").addPlayer(this.alex);
        this.game.getMap().getTeam("Allies").addPlayer(this.medic);
        supplyInterval();
        assertEquals(8.0F + MedicBag.healAmount, this.alex.getHealth());
        assertEquals(0, InteractionRules.getStat(this.game, this.medic.getUUID(), MessageKind.MEDIC_HEAL));
    }

    @Test
    void ammoBoxRefillsTheGunsOfAPlayerTouchingIt() {
        GunItem gunItem = ModItems.gunTokarevSvt40.get();
        ItemStack gun = new ItemStack(gunItem);
        GunItem.setAmmo(gun, 2);
        gun.set(ComponentTypes.RESERVE_AMMO, 0);
        this.alex.getInventory().items.set(0, gun);
        AmmoBoxEntity box = EntityTypes.AMMO_BOX.get().create(this.alex.level());
        box.launch(this.medic, 0.0F, ItemStack.EMPTY, 0.0F, 0.0F);
        box.setPos(this.alex.getX(), this.alex.getY(), this.alex.getZ());
        box.stopped = true;
        try {
            for (int i = 0; i < 10; i++) {
                box.tick();
            }
            assertEquals(gunItem.getMagazineSize(), GunItem.getAmmo(gun));
            assertEquals(gunItem.getDefinition().getReserve(), GunItem.getReserveAmmo(gun), "and its reserve");
        } finally {
            this.alex.getInventory().items.set(0, ItemStack.EMPTY);
        }
    }

    @Test
    void playerOutsideAGameIsNotHealed() {
        this.context.removeGame(this.alex.getUUID());
        supplyInterval();
        assertEquals(8.0F, this.alex.getHealth());
    }
}
