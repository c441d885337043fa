/*
 * Map effect that hands a stored water color to the map profile's outline setter when its config
 * is applied on the client, with no server-side or per-frame work. The color comes from the
 * codec's optional "color" field, defaulting to white 0xFFFFFF. It can be edited through an
 * integer settings option and is shown in debug lines as a six-digit hex value.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class WaterColorEffect extends MapEffect {

  @NotNull
  private static final ResourceLocation WATER_TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/water_color.png");

  @NotNull
  public static final MapCodec<WaterColorEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
      Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(d -> d.color)
  ).apply(instance, WaterColorEffect::new));

  /**
   * Packed RGB in an int; this default matches the codec default, so an effect from the no-arg
   * constructor and one decoded without the field agree.
   */
  public int color = 0xFFFFFF;

  public WaterColorEffect() {
  }

  public WaterColorEffect(int color) {
    this.color = color;
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void applyConfig(@NotNull Minecraft mc, @NotNull MapProfile profile) {
    // This is the only place the color reaches the profile, so a color changed later shows only
    // once the config is applied again.
    profile.setOutline(this.color);
  }

  @Override
  public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> host, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> players) {
    // No server-side logic needed for this effect
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource random, @NotNull Game<?, ?, ?> gameSession, @NotNull LocalPlayer player, @NotNull ClientLevel level, float tickDelta) {
    // No client-side logic needed for this effect
  }

  @Override
  @NotNull
  public List<Property2<?>> createSettings() {
    final List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

    // The option reads and writes the field directly, so an edit changes what the next applyConfig
    // passes on.
    settings.add(new IntegerOption(Component.literal("Color"), () -> this.color, v -> this.color = v));

    return settings;
  }

  @Override
  public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
    super.addDebugInfo(mc, modManager, player, level, lines);
    // Masking with 0xFFFFFF drops alpha and sign bits so exactly six hex digits print, e.g.
    // 0x80FF0000 is shown as #FF0000.
    lines.add(Component.literal(String.format("Water Color: #%06X", this.color & 0xFFFFFF)));
  }

  @Override
  @NotNull
  public ResourceLocation getTexture() {
    return WATER_TEXTURE;
  }

  @Override
  public void restoreEnabled() {
    super.restoreEnabled();
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
    super.reset(mc, random);
  }

}
