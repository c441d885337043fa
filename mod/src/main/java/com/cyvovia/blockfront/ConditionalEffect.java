package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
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

/**
 * A {@link MapEffect} that controls another effect (target) based on a condition.
 * The target is enabled while the condition is met and disabled otherwise.
 *
 * <p><strong>Calling Context:</strong> This effect is evaluated on the
 * {@link Dist#CLIENT} via {@link #render(Minecraft, ClientModManager, RandomSource, Game, LocalPlayer, ClientLevel, float)}.
 */
public class ConditionalEffect extends MapEffect {

  /**
   * Both fields are optional when decoding. A bare entry decodes to an empty target with
   * GAME_STARTED, and it does nothing until a target id is set.
   */
  @NotNull
  public static final MapCodec<ConditionalEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
      instance.group(
          Codec.STRING.optionalFieldOf("targetEffectId", "").forGetter(b -> b.targetEffectId),
          Condition.CODEC.optionalFieldOf("condition", Condition.GAME_STARTED).forGetter(b -> b.condition)
      ).apply(instance, ConditionalEffect::new)
  );

  @NotNull
  private static final ResourceLocation ICON_TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/condition.png");

  @NotNull
  public String targetEffectId;

  @NotNull
  public Condition condition;

  // Non-saved field, client-side only, used to control the target.
  @Nullable
  private transient MapProfile profile;

  /**
   * Creates an effect with no target and the {@link Condition#GAME_STARTED} condition.
   */
  public ConditionalEffect() {
    // Mirrors the codec defaults, so a freshly created effect and a decoded empty entry behave the
    // same.
    this("", Condition.GAME_STARTED);
  }

  /**
   * Full constructor.
   *
   * @param targetEffectId The id of the target effect to conditionally enable.
   * @param condition      The {@link Condition} to evaluate.
   */
  public ConditionalEffect(@NotNull String targetEffectId, @NotNull Condition condition) {
    this.targetEffectId = targetEffectId;
    this.condition = condition;
  }

  /**
   * {@inheritDoc}
   * <p>Client-side. Grabs a reference to the parent {@link MapProfile} to allow
   * this effect to control other effects via {@link MapProfile#setEffectEnabled(String, boolean)}.</p>
   */
  @Override
  @OnlyIn(Dist.CLIENT)
  public void applyConfig(@NotNull Minecraft mc, @NotNull MapProfile profile) {
    super.applyConfig(mc, profile);
    // The profile reference is only set here. Until applyConfig has run, render returns early and
    // the target is never toggled.
    this.profile = profile;
  }

  /**
   * {@inheritDoc}
   * <p>Server-side. Empty, as enabling/disabling is handled purely on the client.</p>
   */
  @Override
  public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> host, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> players) {
  }

  /**
   * {@inheritDoc}
   * <p>Client-side. Evaluates the configured {@link Condition} against the current
   * game state and uses the stored {@code profile} reference to enable or disable the
   * {@code targetEffectId}.</p>
   */
  @Override
  @OnlyIn(Dist.CLIENT)
  public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource random, @NotNull Game<?, ?, ?> gameSession, @NotNull LocalPlayer player, @NotNull ClientLevel level, float tickDelta) {
    final MapProfile profile = this.profile;
    final String targetEffectId = this.targetEffectId;

    // An empty id is the "no target" value. Either missing piece makes this frame a no-op, leaving
    // the target in whatever state it already had.
    if (profile == null || targetEffectId.isEmpty()) {
      return; // Cannot operate without the parent profile or a target ID
    }

    // Re-evaluated on every render call, so the target follows the condition both ways. It is
    // disabled again as soon as the session leaves the GAME phase.
    final boolean enabled = this.condition.isMet(gameSession);

    // Command the profile to enable or disable the target effect
    profile.setEffectEnabled(targetEffectId, enabled);
  }

  @Override
  @NotNull
  public List<Property2<?>> createSettings() {
    final List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

    // Any string is accepted here. Clearing it to empty stops this effect from controlling
    // anything.
    settings.add(new StringOption(Component.literal("Target Effect ID"), () -> this.targetEffectId, id -> this.targetEffectId = id));
    settings.add(new EnumOption<>(Component.literal("Condition"), Condition.class, () -> this.condition, c -> this.condition = c));

    return settings;
  }

  @Override
  public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
    super.addDebugInfo(mc, modManager, player, level, lines);
    lines.add(Component.literal("Target: ").append(Component.literal(this.targetEffectId.isEmpty() ? "<none>" : this.targetEffectId).withStyle(ChatFormatting.GRAY)));
    lines.add(Component.literal("Condition: ").append(Component.literal(this.condition.name()).withStyle(ChatFormatting.GRAY)));
  }

  @Override
  @NotNull
  public ResourceLocation getTexture() {
    return ICON_TEXTURE;
  }

  /**
   * Defines the conditions under which the target effect will be enabled.
   */
  public enum Condition {
    /**
     * Evaluates to true if the current {@link Game} is in {@link GamePhase#GAME}.
     */
    GAME_STARTED(session -> session.getPhase() == GamePhase.GAME);

    /**
     * Stored as the constant's name. valueOf throws for an unknown name, so renaming or removing a
     * constant breaks any saved data that still uses the old name.
     */
    @NotNull
    public static final Codec<Condition> CODEC = Codec.STRING.xmap(Condition::valueOf, Condition::name);

    @NotNull
    private final Predicate<Game<?, ?, ?>> predicate;

    Condition(@NotNull Predicate<Game<?, ?, ?>> predicate) {
      this.predicate = predicate;
    }

    /**
     * Evaluates this condition against a game session.
     *
     * @param session The {@link Game} to check.
     * @return {@code true} if the condition is met, {@code false} otherwise.
     */
    public boolean isMet(@NotNull Game<?, ?, ?> session) {
      return this.predicate.test(session);
    }
  }
}
