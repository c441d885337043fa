package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The game's teams, each with its name in the team's style and its players under it (the local
 * player in yellow), above an optional hint line; centred at the top of the screen. It fades in
 * while shown.
 */
final class TabListWidget extends Widget<TabListWidget> {
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 4;
    private static final int BACKGROUND = 0x80000000;
    private static final float FADE_STEP = 0.1F;

    @Nullable
    private final Component hint;
    @NotNull
    private final List<Component> lines = new ObjectArrayList<>();
    /** The player of each line (null for team names and the hint), for clicks on the list. */
    @NotNull
    private final List<UUID> lineIds = new ObjectArrayList<>();
    private float fade;

    TabListWidget(@Nullable Component hint) {
        this.hint = hint;
        this.setX(Insets.center()).setY(20.0F);
    }

    /** An interactive list (PlayerListScreen): a click on a player's line is handed to onClick. */
    TabListWidget(@Nullable BiConsumer<UUID, MouseEvent> onClick, @Nullable Component hint) {
        this(hint);
        if (onClick != null) {
            this.onClick((Consumer<MouseEvent>) event -> {
                final int line = (int) ((event.getMouseY() - this.getY() - PADDING) / LINE_HEIGHT);
                if (line >= 0 && line < this.lineIds.size() && this.lineIds.get(line) != null) {
                    onClick.accept(this.lineIds.get(line), event);
                }
            });
        }
    }

    @NotNull
    TabListWidget attach(@NotNull Widget<?> parent) {
        return this.addTo(parent);
    }

    /** {@link #refresh} under the name the player list screen uses. */
    boolean update(@NotNull Minecraft minecraft, @NotNull ClientModManager mods, @NotNull ClientGamemode<?, ?> gamemode,
                   @NotNull Game<?, ?, ?> session, @NotNull LocalPlayer player, @NotNull ClientState state) {
        return this.refresh(minecraft, mods, gamemode, session, player, state);
    }

    /** Rebuilds the lines from the game's teams (or its players, in a game without teams); false when there is nobody to list. */
    boolean refresh(@NotNull Minecraft minecraft, @NotNull ClientModManager mods, @NotNull ClientGamemode<?, ?> gamemode,
                    @NotNull Game<?, ?, ?> session, @NotNull LocalPlayer player, @NotNull ClientState state) {
        this.lines.clear();
        this.lineIds.clear();
        final List<Team> teams = session.getTeams().getTeams();
        for (Team team : teams) {
            this.addGroup(minecraft, mods, player, Component.literal(team.getName()).withStyle(team.getStyle()), team.getPlayers());
        }
        // A game without teams (Trouble in Terrorist Town, Infected) lists its players under its name.
        final Set<UUID> players = session.getTeams().getPlayers();
        if (teams.isEmpty() && !players.isEmpty()) {
            this.addGroup(minecraft, mods, player, Component.literal(session.getName()), players);
        }
        if (this.hint != null) {
            this.lines.add(this.hint);
            this.lineIds.add(null);
        }
        int width = 0;
        for (Component line : this.lines) {
            width = Math.max(width, minecraft.font.width(line));
        }
        this.setWidth(width + PADDING * 2.0F).setHeight(this.lines.size() * LINE_HEIGHT + PADDING * 2.0F);
        if (!this.isVisible()) {
            this.fade = 0.0F;
        }
        return !teams.isEmpty() || !players.isEmpty();
    }

    private void addGroup(@NotNull Minecraft minecraft, @NotNull ClientModManager mods, @NotNull LocalPlayer player, @NotNull MutableComponent heading,
                          @NotNull Collection<UUID> members) {
        this.lines.add(heading.withStyle(ChatFormatting.BOLD));
        this.lineIds.add(null);
        for (UUID uuid : members) {
            final Player member = minecraft.level != null ? minecraft.level.getPlayerByUUID(uuid) : null;
            final String name = member != null ? member.getScoreboardName() : mods.getProvider().getPlayerProfile(uuid).getUsername();
            this.lines.add(Component.literal(name).withStyle(uuid.equals(player.getUUID()) ? ChatFormatting.YELLOW : ChatFormatting.WHITE));
            this.lineIds.add(uuid);
        }
    }

    /** Fades the list in, a step per frame. */
    void animate(float partialTick) {
        this.fade = Math.min(1.0F, this.fade + FADE_STEP);
        this.setAlpha(this.fade);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        canvas.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(), BACKGROUND);
        float y = this.getY() + PADDING;
        for (Component line : this.lines) {
            canvas.drawText(line.getVisualOrderText(), this.getX() + PADDING, y, 1.0F, 0xFFFFFFFF, true);
            y += LINE_HEIGHT;
        }
    }
}
