package com.cyvovia.blockfront;

import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client side of a game that shows no more than its HUD row (scores, timer, role: the rules
 * {@link ClientGamemodes} gives it), the base mode's HUD and the player list. Allies and name tags
 * follow the teams, as in Offensive. A game with a client overlay of the older API (Gun Game's
 * {@link SpectatorOverlay}) has it ticked and drawn over the HUD.
 */
public final class BasicClientMode<G extends Game<G, P, ?>, P extends GameState<G>> extends ClientGamemode<G, P> {

    private final @NotNull List<HudElement<G, P>> rules;
    private final @Nullable Bonus<?> overlay;

    public BasicClientMode(@NotNull ClientModManager manager, @NotNull G game, @NotNull ClientContext context,
                           @NotNull List<HudElement<G, P>> rules) {
        this(manager, game, context, rules, null);
    }

    public BasicClientMode(@NotNull ClientModManager manager, @NotNull G game, @NotNull ClientContext context,
                           @NotNull List<HudElement<G, P>> rules, @Nullable Bonus<?> overlay) {
        super(manager, game, context);
        this.rules = rules;
        this.overlay = overlay;
    }

    /** The overlay, drawn each frame: its HUD for the game's players, then its phases (the map card). */
    @Override
    public void setupHud(@NotNull SpacerWidget spacer) {
        if (this.overlay != null) {
            new SpacerWidget().onRender(canvas -> {
                final Minecraft minecraft = Minecraft.getInstance();
                final GuiGraphics graphics = canvas.getGuiGraphics();
                final int width = graphics.guiWidth();
                final int height = graphics.guiHeight();
                this.overlay.renderScoreboard(minecraft, minecraft.player, minecraft.level, graphics, canvas.getPoseStack(), graphics.bufferSource(),
                        List.copyOf(this.getMode().getPlayers()), width, height, width / 2, height / 2, canvas.getPartialTick());
                this.overlay.renderPhases(minecraft, graphics, canvas.getPartialTick());
            }).addTo(spacer);
        }
    }

    @Override
    public void updateClientTick(@NotNull Minecraft minecraft, @NotNull Random random, @NotNull RandomSource randomSource, @NotNull LocalPlayer localPlayer,
                                 @NotNull ClientLevel level, @NotNull ClientModManager manager, @NotNull ClientPlayerData data, @NotNull Set<UUID> entities,
                                 float partialTick, @NotNull Vec3 position, @NotNull BlockPos blockPos) {
        super.updateClientTick(minecraft, random, randomSource, localPlayer, level, manager, data, entities, partialTick, position, blockPos);
        if (this.overlay != null) {
            this.overlay.refreshScores(minecraft, localPlayer, level, List.copyOf(this.getMode().getPlayers()));
        }
    }

    @Override
    protected @NotNull List<Component> getTips() {
        return List.of();
    }

    @Override
    protected @NotNull List<HudElement<G, P>> createRules() {
        return this.rules;
    }

    /** A player of the local player's team (by name); nobody without a team. */
    @Override
    public boolean isAlly(@NotNull Minecraft minecraft, @NotNull LivingEntity entity, @NotNull Player localPlayer, @NotNull ClientLevel level) {
        final Team localTeam = this.getMode().getTeam(localPlayer.getUUID());
        final Team otherTeam = entity instanceof Player other ? this.getMode().getTeam(other.getUUID()) : null;
        return localTeam != null && otherTeam != null && localTeam.getName().equalsIgnoreCase(otherTeam.getName());
    }

    /** Name tags show for allies within 20 blocks in sight only. */
    @Override
    public void onRenderNameTag(@NotNull Minecraft minecraft, @NotNull RenderNameTagEvent event, @NotNull Player localPlayer, @NotNull ClientLevel level) {
        final boolean shown = event.getEntity() instanceof LivingEntity entity && this.isAlly(minecraft, entity, localPlayer, level)
                && localPlayer.hasLineOfSight(event.getEntity()) && localPlayer.distanceTo(event.getEntity()) <= 20.0F;
        event.setCanRender(shown ? TriState.TRUE : TriState.FALSE);
    }

    @Override
    public @NotNull List<Waypoint> collectMarkers(@NotNull Minecraft minecraft, @NotNull Set<UUID> entities, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level) {
        return List.of();
    }
}
