package com.cyvovia.blockfront;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Lookups return the registry holder cast raw to Supplier, which only works because the holder
 * implements Supplier.
 */
public class RegistryHelper {
   /**
    * An unregistered id makes Optional.get throw NoSuchElementException with no mention of the id.
    */
   public static Supplier<BlockEntityType<?>> lookupBlockEntityType(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return (Supplier) ForgeRegistries.BLOCK_ENTITY_TYPES.getHolder(id).get();
   }

   public static String blockEntityTypeName(@Nonnull Supplier<? extends BlockEntityType<?>> type) {
      return BlockEntityType.m_58954_(type.get()).toString();
   }

   public static Supplier<EntityType<?>> lookupEntityType(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      Optional<?> optional = ForgeRegistries.ENTITY_TYPES.getHolder(id);
      // Unlike the other lookups, a missing id fails with a message naming the key.
      if (optional.isPresent()) {
         return (Supplier) optional.get();
      } else {
         throw new IllegalStateException("EntityType not found for key: " + idStr);
      }
   }

   public static String entityTypeName(@Nonnull Supplier<? extends EntityType<?>> type) {
      return EntityType.m_20613_(type.get()).toString();
   }

   /**
    * Same unchecked Optional.get as the other lookups.
    */
   public static Supplier<Block> lookupBlock(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return (Supplier) ForgeRegistries.BLOCKS.getHolder(id).get();
   }

   public static String blockName(@Nonnull Block block) {
      return ForgeRegistries.BLOCKS.getKey(block).toString();
   }

   public static Supplier<SoundEvent> lookupSoundEvent(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return (Supplier) ForgeRegistries.SOUND_EVENTS.getHolder(id).get();
   }

   public static String soundEventName(@Nonnull SoundEvent sound) {
      return ForgeRegistries.SOUND_EVENTS.getKey(sound).toString();
   }

   public static Supplier<ParticleType<?>> lookupParticleType(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return (Supplier) ForgeRegistries.PARTICLE_TYPES.getHolder(id).get();
   }

   public static String particleTypeName(@Nonnull ParticleType<?> particle) {
      return ForgeRegistries.PARTICLE_TYPES.getKey(particle).toString();
   }
}
