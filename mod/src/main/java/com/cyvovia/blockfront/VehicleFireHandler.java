/*
 * While the local player rides a Vehicle, each bullet ammo attachment on their seat runs a small
 * state machine driven by the left mouse button, using its started and firing flags and its
 * cooldown: an optional start sound with its own delay, then shots at the gun's fire interval. A
 * shot spends one round from the vehicle's synced seat data, and fireShot spawns it locally from a
 * seeded random source, sends its hits to the server, and plays the fire effects and screen shake.
 * This method only sets cooldown and never lowers it.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class VehicleFireHandler extends ClientTickHandler {
   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientModManager modManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull PlayerClassData playerData,
      @NotNull PlayerProfile playerProfile,
      @NotNull Vec3 vec3,
      @NotNull BlockPos pos,
      @Nullable Game<?, ?, ?> game,
      boolean inGamePlaying,
      float tickCount
   ) {
      if (player != null && level != null) {
         Entity vehicleEntity = player.getVehicle();
         if (vehicleEntity instanceof Vehicle vehicle) {
            boolean leftPressed = minecraft.mouseHandler.isLeftPressed();
            SeatAnchor seat = vehicle.getSeat(player);
            if (seat == null) {
               return;
            }

            for (Attachment attachment : seat.getAttachments()) {
               // Only bullet attachments are handled; every other attachment on the seat is
               // skipped.
               if (attachment instanceof AmmoAttachment ammoAttachment && ammoAttachment.getAmmoType() == AmmoType.BULLET) {
                  GunItem gun = (GunItem)ammoAttachment.getWeapon().get();
                  ImpactSounds shootConfig = gun.getSoundConfig(new ItemStack(gun));
                  DeferredHolder shootEvent = shootConfig.getStartSound();
                  // A start sound was played but the first shot has not been fired yet
                  boolean awaitingShot = !ammoAttachment.firing && ammoAttachment.started;
                  // Releasing the button resets started unless a start sound is still waiting for
                  // its first shot, so a short click still fires once after the start delay.
                  if (!leftPressed && !awaitingShot) {
                     ammoAttachment.started = false;
                  } else if (ammoAttachment.cooldown <= 0) {
                     if (shootEvent != null && !ammoAttachment.started) {
                        ammoAttachment.started = true;
                        ammoAttachment.firing = false;
                        ammoAttachment.cooldown = shootConfig.getStartDelay();
                        // The start sound is played as a non-positional UI sound at pitch 1 and
                        // volume 5, and the shot is delayed by the gun's start delay.
                        minecraft.getSoundManager().play(SimpleSoundInstance.forUI((SoundEvent)shootEvent.get(), 1.0F, 5.0F));
                     } else {
                        ShotDefinition aim = gun.getAimContext();
                        // The next shot waits the aim interval minus the gun's reduction; an
                        // interval of 4 with a reduction of 1 gives 3.
                        ammoAttachment.cooldown = aim.getFireInterval() - gun.getFireIntervalReduction(aim, shootConfig);
                        // Ammo is spent and a shot fired only for an AbstractVehicle with seat
                        // data; at zero ammo nothing fires, but cooldown and the firing flag are
                        // still updated.
                        if (vehicleEntity instanceof AbstractVehicle syncedVehicle) {
                           SynchedEntityData entityData = syncedVehicle.getEntityData();
                           AbstractVehicle.SyncedSeatData seatData = syncedVehicle.getSeatData(ammoAttachment);
                           if (seatData != null) {
                              // This is the current count; it is lowered by one only after the
                              // shot is spawned.
                              int newCount = seatData.getAmmo(entityData);
                              if (newCount > 0) {
                                 fireShot(minecraft, clientContext, modManager, player, level, gun);
                                 seatData.setAmmo(entityData, newCount - 1);
                              }
                           }
                        }

                        if (shootEvent != null) {
                           // A non-continuous gun clears started after every shot, so the next
                           // shot plays the start sound and waits its delay again, while a
                           // continuous gun keeps firing at the interval while the button is held.
                           if (!shootConfig.isContinuous()) {
                              ammoAttachment.started = false;
                           }

                           ammoAttachment.firing = true;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   private static void fireShot(
      @NotNull Minecraft minecraft, @NotNull ClientContext clientContext, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, GunItem gun
   ) {
      long gameTime = level.getGameTime();
      // The seed comes from the player's UUID and the game time, and a RandomSource built from a
      // given seed always yields the same sequence.
      long shotSeed = UuidHasher.hash(player.getUUID(), gameTime);
      RandomSource rng = RandomSource.create(shotSeed);
      int bulletIndex = 0;
      ObservationCollector.Shot shot = modManager.getObservationCollector(minecraft, clientContext)
         .spawnShot(modManager, level, player, gun, gun.getBulletConfig(), gun.getAimContext(), rng, ThreadLocalRandom.current(), gameTime, shotSeed, bulletIndex);
      // List.copyOf takes an unmodifiable snapshot of the hit entities and blocks, so the packet
      // keeps the hits as they were when the shot was spawned.
      HitGroup entry = new HitGroup(bulletIndex, List.copyOf(shot.behavior.getHitEntities()), List.copyOf(shot.behavior.getHitBlocks()));
      // The packet also carries the current spread from WeaponAimTracker's update and the sway
      // pitch from WeaponSwayTracker, along with a single hit group for bullet index 0.
      PacketDispatcher.sendToServer(
         new ClientShootPacket(
            player.getEyePosition(),
            new Vec2(player.getXRot(), player.getYRot()),
            AimConstants.currentSpread,
            WeaponSwayTracker.swayPitch,
            gameTime,
            List.of(entry)
         )
      );
      GunFireEffects.play(
         minecraft, modManager, clientContext, player, level, new ItemStack(gun), gun, player.position(), true, false, false, bulletIndex
      );
      ScreenShakeManager.playShake(gun.getShakeNodeData());
   }
}
