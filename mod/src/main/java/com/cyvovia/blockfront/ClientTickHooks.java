package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side event hooks for game loop and tick events.
 * 
 * <p>This class centralizes client-side tick processing by delegating work
 * to a fixed list of {@link ClientTickHandler} instances, each of which
 * manages one system.</p>
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class ClientTickHooks {

    /**
     * Handlers run in this list order on every post tick, so a handler sees state already changed
     * by the handlers added above it in the same tick. The list and its handler instances are
     * built once, when the class loads, and reused for every tick.
     */
    private static final @NotNull List<ClientTickHandler> tickHandlers = Util.make(new ObjectArrayList<>(), tickHandlerList -> {
        tickHandlerList.add(new GameTickHandler());
        tickHandlerList.add(new MovementStateTracker());
        tickHandlerList.add(new WeaponSwayTracker());
        tickHandlerList.add(new LowHealthWarning());
        tickHandlerList.add(new HurtEffectHandler());
        tickHandlerList.add(new WeaponStateHandler());
        tickHandlerList.add(new HeldItemTickHandler());
        tickHandlerList.add(new AmbientSoundHandler());
        tickHandlerList.add(new FabulousGraphicsDisabler());
        tickHandlerList.add(new FallingBlockCleaner());
        tickHandlerList.add(new EffectTicker());
        tickHandlerList.add(new VehicleFireHandler());
        tickHandlerList.add(new MuzzleFlashRenderer());
    });

    /**
     * Keeps the GUI visible at the start of each tick while the player is in a vehicle.
     *
     * @param _event Provided by the NeoForge event system (unused)
     */
    @SubscribeEvent
    public static void onClientTickPre(final @NotNull ClientTickEvent.Pre _event) {
        // This also runs in the post hook, so hideGui is forced off both before and after the
        // tick's work while the player rides a Vehicle.
        final Minecraft minecraft = Minecraft.getInstance();

        // Ensure that the gui info is visible
        restoreGuiVisibility(minecraft, minecraft.player);
    }

    /**
     * Called once per client tick after world updates.
     * 
     * <p>Performs client-side gameplay logic by delegating to the tick handlers
     * and then to the remaining client systems.</p>
     *
     * @param _event Provided by the NeoForge event system
     */
    @SuppressWarnings("DataFlowIssue")
    @SubscribeEvent
    public static void onClientTickPost(final @NotNull ClientTickEvent.Post _event) {

        final Minecraft minecraft = Minecraft.getInstance();

        final Font font = minecraft.font;
        final LocalPlayer player = minecraft.player;
        final ClientLevel clientLevel = minecraft.level;
        // Every handler receives this RenderUtil2 game time as its partial tick.
        final float partialTick = GuiRenderUtil.getTime();
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        final ClientModManager clientModManager = ClientModManager.getInstance();
        // The assert only runs when assertions are enabled. Otherwise a null manager shows up as a
        // NullPointerException on the next call.
        assert clientModManager != null : "Client mod manager is null!";

        // Get data cache and local player data.
        final ClientContext clientPlayerDataCache = clientModManager.getProvider();
        final ClientPlayerData clientPlayerData = clientPlayerDataCache.getLocalData(minecraft);

        // Get the current game session.
        final Game<?, ?, ?> gameSession = clientModManager.getGame();

        // Ensure that the gui info is visible
        restoreGuiVisibility(minecraft, player);

        // Whether the local player is in class selection.
        final boolean inSpawnMenu = clientModManager.getCoverSampler().isCovered(clientLevel, player);

        // Get camera position
        final Camera camera = minecraft.gameRenderer.getMainCamera();
        // The camera position and block position are read once from the main camera and shared by
        // all handlers.
        final Vec3 cameraVec = camera.getPosition();
        final BlockPos cameraBlockPos = camera.getBlockPosition();

        // Get the local profile once for all handlers
        final PlayerProfile localProfile = clientPlayerDataCache.getLocalStats(minecraft);
        final boolean inGamePlayer = (clientLevel != null && player != null);

        // Process all client tick handlers
        for (final ClientTickHandler clientTickHandler : tickHandlers) {
            // All handlers get the same values gathered above. If a handler changes what the
            // manager or cache holds, later handlers still get the values read before the loop.
            // Player and level are null before a world is loaded, so each handler has to check
            // them.
            clientTickHandler.tick(
                    _event,
                    random,
                    minecraft,
                    clientPlayerDataCache,
                    clientModManager,
                    player,
                    clientLevel,
                    clientPlayerData,
                    localProfile,
                    cameraVec,
                    cameraBlockPos,
                    gameSession,
                    inSpawnMenu,
                    partialTick
            );
        }

        // These run after every handler, so they see what the handlers changed this tick. The mod
        // manager ticks last.
        ClientSoundHooks.tick(minecraft, player);

        // Process item use tracking
        ItemUseTracker.tick(player);

        // The damage arrows and an explosion's splatters fade a step a tick; a faded one leaves the HUD.
        PlayerHealthOverlay.directionalHits.removeIf(PlayerHealthOverlay.DirectionalHit::advance);
        PlayerHealthOverlay.splatters.removeIf(ScreenSplatter::tick);

        CameraHooks.tick(minecraft, gameSession, player, clientPlayerData);

        clientModManager.tick(minecraft);
    }

    /**
     * Each stage of drawing the level: the current game's map effects drawn at that stage (its profile's, then those of the
     * map's settings and fog asset of its name); after the particles, the client mode's shapes in the frustum the event gives.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(final @NotNull RenderLevelStageEvent event) {
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientModManager manager = ClientModManager.getInstance();
        final Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
        final LocalPlayer player = minecraft.player;
        final ClientLevel level = minecraft.level;
        if (game == null || player == null || level == null) return;
        final MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        final GuiGraphics graphics = new GuiGraphics(minecraft, buffers);
        final Camera camera = minecraft.gameRenderer.getMainCamera();
        final float partialTick = event.getPartialTick();
        final MapProfile map = game.getProfile();
        map.renderStage(event, minecraft, manager, player, level, minecraft.getBlockRenderer(), buffers, event.getPoseStack(), graphics,
                minecraft.font, camera, partialTick, partialTick);
        final MapConfig settings = MapConfig.registry.get(map.getName());
        if (settings != null) {
            settings.renderLevelStage(event, minecraft, manager, player, level, minecraft.getBlockRenderer(), buffers, event.getPoseStack(),
                    graphics, minecraft.font, camera, partialTick, partialTick);
        }
        FogSettings.byName(map.getName()).renderEffects(event, minecraft, manager, player, level, graphics);
        final ClientGamemode<?, ?> gamemode = manager.getGamemode();
        if (gamemode != null && event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            gamemode.renderLevel(game.getMap(), minecraft, level, player, event, buffers, event.getPoseStack(), event.getFrustum(), minecraft.font,
                    graphics, camera, ClientConfig.showWorldMarkers.isEnabled(), partialTick, partialTick);
        }
    }

    private static void restoreGuiVisibility(@NotNull Minecraft minecraft, @Nullable LocalPlayer player) {
        // With no player, hideGui is left as it is. Only a Vehicle mount forces it off; any other
        // mount leaves the setting alone.
        if (player == null) return;
        if (player.getVehicle() instanceof Vehicle) {
            minecraft.options.hideGui = false;
        }
    }
}
