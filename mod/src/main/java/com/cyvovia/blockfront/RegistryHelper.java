/*
 * Converts between string ids and built-in registry entries in both directions. Each lookup parses
 * its string with ResourceLocation.tryParse, resolves the holder immediately and hands back a
 * method reference to that holder's value. Each name method runs the other way, passing an entry
 * to getKey and rendering the key as a "namespace:path" string. The block entity and entity name
 * methods take the suppliers that the lookups return and call them first, so a lookup's result can
 * be fed straight back in.
 */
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
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Lookups return a supplier of the registry holder's value.
 */
public class RegistryHelper {
   /**
    * An unregistered id makes Optional.get throw NoSuchElementException with no mention of the id.
    */
   public static Supplier<BlockEntityType<?>> lookupBlockEntityType(@Nonnull String idStr) {
      // tryParse returns null instead of throwing when the string is not a valid id.
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      // The holder is fetched when this method runs, not when the supplier is called, so a missing
      // id fails here.
      return BuiltInRegistries.BLOCK_ENTITY_TYPE.getHolder(id).get()::value;
   }

   public static String blockEntityTypeName(@Nonnull Supplier<? extends BlockEntityType<?>> type) {
      return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type.get()).toString();
   }

   public static Supplier<EntityType<?>> lookupEntityType(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      Optional<? extends Holder<EntityType<?>>> optional = BuiltInRegistries.ENTITY_TYPE.getHolder(id);
      // Unlike the other lookups, a missing id fails with a message naming the key.
      if (optional.isPresent()) {
         // As in the other lookups, the holder is bound now and its value is read on each get.
         return optional.get()::value;
      } else {
         // The message repeats the raw string, not the parsed id.
         throw new IllegalStateException("EntityType not found for key: " + idStr);
      }
   }

   public static String entityTypeName(@Nonnull Supplier<? extends EntityType<?>> type) {
      return BuiltInRegistries.ENTITY_TYPE.getKey(type.get()).toString();
   }

   /**
    * Same unchecked Optional.get as the other lookups.
    */
   public static Supplier<Block> lookupBlock(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return BuiltInRegistries.BLOCK.getHolder(id).get()::value;
   }

   public static String blockName(@Nonnull Block block) {
      return BuiltInRegistries.BLOCK.getKey(block).toString();
   }

   public static Supplier<SoundEvent> lookupSoundEvent(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return BuiltInRegistries.SOUND_EVENT.getHolder(id).get()::value;
   }

   public static String soundEventName(@Nonnull SoundEvent sound) {
      return BuiltInRegistries.SOUND_EVENT.getKey(sound).toString();
   }

   public static Supplier<ParticleType<?>> lookupParticleType(@Nonnull String idStr) {
      ResourceLocation id = ResourceLocation.tryParse(idStr);
      return BuiltInRegistries.PARTICLE_TYPE.getHolder(id).get()::value;
   }

   public static String particleTypeName(@Nonnull ParticleType<?> particle) {
      return BuiltInRegistries.PARTICLE_TYPE.getKey(particle).toString();
   }
}
