/*
 * Supply crate holding a GunItem, which is gunThompson unless setItem() replaces it. After
 * explode() sets exploded, about one server tick in 20 with a non-null owner spawns a particle and
 * sends a WeaponFirePacket for that item to each ServerPlayer from m_6907_(). The lifetime
 * countdown runs on both sides and removes the crate, with a particle and sound on the client, and
 * a null item removes it at once. Saving writes hasStopped, whether an item exists, and the item
 * as a nested stack.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SupplyCrateEntity extends BouncingGrenade {
   public int lifetime = 400;
   public boolean hasStopped = false;
   private GunItem item = (GunItem)FeatureRegistry.gunThompson.get();

   public SupplyCrateEntity(EntityType<? extends SupplyCrateEntity> type, Level level) {
      super(type, level);
   }

   public GunItem getItem2() {
      return this.item;
   }

   /**
    * Returns this so the call can be chained after construction.
    */
   public SupplyCrateEntity setItem(GunItem item) {
      this.item = item;
      return this;
   }

   @Override
   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      Level level = this.m_9236_();
      // A null item removes the crate before the countdown below runs.
      if (this.item == null) {
         this.m_146870_();
      } else {
         Vec3 vec3 = this.m_20318_(1.0F);
         if (this.exploded && Math.random() < 0.05 && !level.m_5776_() && this.owner != null) {
            level.m_7106_(ParticleTypes.f_123758_, vec3.f_82479_, vec3.f_82480_ + 0.25, vec3.f_82481_, 0.0, 0.0, 0.0);
            // One packet, carrying the owner's m_19879_() id, is reused for every send in the loop
            // below.
            WeaponFirePacket weaponFirePacket = new WeaponFirePacket(new ItemStack(this.item), vec3, this.owner.m_19879_(), false, true);

            for (Player player : level.m_6907_()) {
               if (player instanceof ServerPlayer serverPlayer) {
                  PacketHandler2.sendToPlayer(weaponFirePacket, serverPlayer);
               }
            }
         }

         // lifetime is read before the decrement, so removal comes on the 401st tick that passes
         // the null check.
         if (this.lifetime-- <= 0) {
            if (level.m_5776_()) {
               level.m_6493_(ParticleTypes.f_123813_, true, vec3.f_82479_, vec3.f_82480_ + 0.25, vec3.f_82481_, 0.0, 0.0, 0.0);
               level.m_7785_(
                       vec3.f_82479_,
                       vec3.f_82480_,
                       vec3.f_82481_,
                       (SoundEvent)ModSounds.ITEM_GRENADE_FLASH_EXPLODE.get(),
                       SoundSource.BLOCKS,
                       3.0F,
                       2.0F,
                       false
               );
            }

            this.m_146870_();
         }
      }
   }

   @Override
   public double getRadius2() {
      return 3.0;
   }

   /**
    * Only sets exploded, and only once, with no sound or damage here. The effects of that flag
    * live in m_8119_().
    */
   @Override
   public void explode() {
      if (!this.exploded) {
         this.exploded = true;
      }
   }

   @Override
   protected void onSettle() {
      this.hasStopped = true;
   }

   @Override
   public void m_7380_(@Nonnull CompoundTag nbt) {
      super.m_7380_(nbt);
      nbt.m_128379_("hasStopped", this.hasStopped);
      nbt.m_128379_("hasItem", this.item != null);
      // The stack's keys are written into a nested "item" tag, and m_7378_ reads them back from
      // that same tag.
      ItemStack itemStack = new ItemStack(this.item);
      nbt.m_128365_("item", itemStack.m_41739_(new CompoundTag()));
   }

   @Override
   public void m_7378_(@Nonnull CompoundTag tag) {
      super.m_7378_(tag);
      this.hasStopped = tag.m_128471_("hasStopped");
      // Without hasItem, item keeps its current value. A stored item that is not a GunItem makes
      // the cast throw ClassCastException.
      if (tag.m_128471_("hasItem")) {
         this.item = (GunItem)ItemStack.m_41712_(tag.m_128469_("item")).m_41720_();
      }
   }
}
