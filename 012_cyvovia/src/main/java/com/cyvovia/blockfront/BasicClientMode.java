package com.cyvovia.blockfront;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.jetbrains.annotations.NotNull;

/**
 * The client side of a game that shows no more than its HUD row (scores, timer, role: the rules
 * {@link ClientGamemodes} gives it), the base mode's HUD and the player list. Allies and name tags
 * follow the teams, as in Offensive.
 */
public final class BasicClientMode<G extends Game<G, P, ?>, P extends GameState<G>> extends ClientGamemode<G, P> {

    private final @NotNull List<HudElement<G, P>> rules;

    public BasicClientMode(@NotNull ClientModManager manager, @NotNull G game, @NotNull ClientContext context,
                           @NotNull List<HudElement<G, P>> rules) {
        super(manager, game, context);
        this.rules = rules;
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
