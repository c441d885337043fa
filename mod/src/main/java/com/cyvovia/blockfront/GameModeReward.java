/*
 * A store reward that, when granted, builds a task from the factory and adds it as an event on the
 * game's settings for that player. canGrant refuses when the descriptor is not of gameClass or the
 * player already has an event with this id.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.NotNull;

public final class GameModeReward<G extends Game<G, ?, ?>> extends Reward {
   @NotNull
   private final String id;
   @NotNull
   private final Class<G> gameClass;
   @NotNull
   private final BiFunction<G, UUID, ? extends ServerTask<G>> factory;
   @NotNull
   private final Component title;
   @NotNull
   private final ResourceLocation icon;

   public GameModeReward(
      @NotNull String id, @NotNull Class<G> gameClass, @NotNull BiFunction<G, UUID, ? extends ServerTask<G>> factory, int price, @Nullable Vec2 location
   ) {
      super(price, location);
      this.id = id;
      this.gameClass = gameClass;
      this.factory = factory;
      // The translation key and icon path both derive from id, e.g. id "airstrike" gives
      // bf.message.gamemode.store.event.airstrike and textures/gui/game/store/airstrike.png.
      this.title = Component.translatable("bf.message.gamemode.store.event." + id);
      this.icon = ResourceLocations.bfLocation("textures/gui/game/store/" + id + ".png");
   }

   @NotNull
   @Override
   public Component getTitle() {
      return this.title;
   }

   @Override
   public boolean canGrant(@NotNull ModeDescriptor descriptor, @NotNull ServerPlayer serverPlayer) {
      return this.gameClass.isInstance(descriptor) ? !descriptor.getSettings().hasEvent(serverPlayer.getUUID(), this.id) : false;
   }

   @Override
   public void grant(@NotNull ModeDescriptor descriptor, @NotNull ServerPlayer serverPlayer) {
      // The cast throws ClassCastException if descriptor is not a G, so grant relies on canGrant
      // having passed first.
      ServerTask<G> task = this.factory.apply(this.gameClass.cast(descriptor), serverPlayer.getUUID());
      descriptor.getSettings().addEvent(serverPlayer, task);
   }

   @NotNull
   public String getId() {
      return this.id;
   }

   @NotNull
   public ResourceLocation getIcon() {
      return this.icon;
   }
}
