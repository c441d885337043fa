/*
 * Plays a cutscene, a CutsceneData list of shots, on the client. start saves the FOV, forces
 * first-person view and begins the first shot. Each tick then advances the shot's progress,
 * samples its path into position, yaw, pitch and zoom, and computes the fade, keeping the previous
 * values so render can blend them by partialTick and move a ragdoll camera entity each frame. stop
 * runs after the last shot, on a skip request or when level or player is gone; it restores FOV and
 * camera, tells the server, and may leave black that later ticks fade out. Overlays and effects
 * tick whether or not a cutscene plays.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CinematicPlayer {

    /**
     * Drawn by render before the shadow, skip hint and fade; each is dropped once its tick returns
     * true.
     */
    @NotNull private final List<CinematicOverlay> overlays = new ObjectArrayList<>();
    /**
     * Drawn only through renderPostOverlays, which is called separately from render.
     */
    @NotNull private final List<CinematicOverlay> postOverlays = new ObjectArrayList<>();
    /** Effects drawn as widgets by the HUD (a title card); they tick with the overlays and count towards maxOverlayAlpha. */
    @NotNull private final List<CinematicEffect> effects = new ObjectArrayList<>();
    /**
     * Ticks that must pass after start before a skip is accepted or its hint shown; skipDelay
     * counts down from this once per active tick.
     */
    private static final int SKIP_DELAY_TICKS = 20;
    @NotNull private static final ResourceLocation SHADOW_TEXTURE = ModResources.bfLocation("textures/gui/shadoweffect.png");
    @NotNull private static final Component SKIP_MOUSE_HINT = Component.translatable("bf.message.cinematic.skip.mouse").withStyle(ChatFormatting.WHITE);

    @NotNull private static final Component SKIP_HINT = Component.translatable("bf.message.cinematic.skip", SKIP_MOUSE_HINT).withStyle(ChatFormatting.GRAY);
    private static final int FADE_TICKS = 20;
    /**
     * Radius in chunks around the camera position; 2 gives the 5 by 5 area that chunksLoaded
     * tests.
     */
    private static final int CHUNK_RADIUS = 2;
    /**
     * Longest wait for chunks before the shot plays anyway; 100 ticks is five seconds at 20 ticks
     * per second.
     */
    private static final int MAX_CHUNK_WAIT_TICKS = 100;
    @NotNull private final ClientModManager manager;
    /**
     * Stays set after stop, so getSequence still returns the last cutscene.
     */
    @Nullable private CutsceneData sequence;
    /**
     * Read by stop to report a skip; cleared by resetState.
     */
    @Nullable private SkipState skipState = null;
    /**
     * Index into the sequence's shots; it equals the shot count after the last shot ends, until
     * the next tick stops or loops.
     */
    private int shotIndex;
    /**
     * Fraction of the current shot played, 0 at its start; reaching 1 moves on to the next shot.
     */
    private float shotProgress;
    private boolean active;
    private int skipDelay = SKIP_DELAY_TICKS;
    /**
     * Set by tryRequestSkip and acted on at the end of the next active tick.
     */
    private boolean stopRequested = false;
    /**
     * Fade-to-black alpha during playback, taken from computeFade or forced to 1 while waiting for
     * chunks.
     */
    private float fadeAlpha;
    private float prevFadeAlpha;
    /**
     * Black cover left after a cutscene with fade-when-finished; it only changes while inactive.
     */
    private float blackAlpha;
    private float prevBlackAlpha;
    @Nullable private RagdollEntity cameraEntity;
    /**
     * True while a shot waits for nearby chunks; the screen stays black and the shot does not
     * advance.
     */
    private boolean waitingForChunks;
    private int chunkWaitTicks;
    /**
     * Null until the first shot begins; chunksLoaded treats null as loaded.
     */
    private Vec3 position;
    private Vec3 prevPosition;
    /**
     * FOV option value from before start, or -1 when none has been saved yet.
     */
    private int savedFov = -1;
    /**
     * The yaw and pitch the camera entity is moved with.
     */
    private float yaw;
    private float prevYaw;
    private float pitch;
    private float prevPitch;
    /**
     * Zoom for the current tick; getZoom blends it with prevZoom.
     */
    private float zoom;
    private float prevZoom;

    public CinematicPlayer(@NotNull ClientModManager manager) {
        this.manager = manager;
    }

    @Nullable
    public CutsceneData getSequence() {
        return this.sequence;
    }

    public void addOverlay(@NotNull CinematicOverlay overlay) {
        this.overlays.add(overlay);
    }

    public void addPostOverlay(@NotNull CinematicOverlay overlay) {
        this.postOverlays.add(overlay);
    }

    public void addEffect(@NotNull CinematicEffect effect) {
        this.effects.add(effect);
    }

    @NotNull
    public List<CinematicEffect> getEffects() {
        return this.effects;
    }

    private void tickOverlays(@NotNull Minecraft mc, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        this.overlays.removeIf(o -> o.tick(mc, this.manager, player, level));
        this.postOverlays.removeIf(o -> o.tick(mc, this.manager, player, level));
        this.effects.removeIf(effect -> effect.isFinished(mc, this.manager, player, level));
    }

    public void start(@NotNull Minecraft mc, @NotNull CutsceneData sequence, @Nullable SkipState state) {
        // Stopping first ends any running cutscene and runs resetState, which restores the FOV
        // saved for it, so the value saved below is the player's own setting rather than a shot's
        // FOV.
        this.stop(mc);
        // Assigned after stop because resetState sets skipState to null.
        this.skipState = state;
        this.savedFov = mc.options.fov().get();
        this.sequence = sequence;
        this.active = true;
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // Every shot is prepared before the first one begins.
        for (CutsceneShot shot : sequence.getShots()) {
            shot.prepare(mc.player);
        }
        // The sequence must hold at least one shot, as getFirst throws NoSuchElementException on
        // an empty list.
        this.beginShot(mc, sequence.getShots().getFirst());
    }

    public void stop(@NotNull Minecraft mc) {
        // Clearing active before anything else makes repeated or re-entrant calls return at once.
        if (!this.active) return;
        this.active = false;
        if (mc.getConnection() != null) {
            PacketDispatcher.sendToServer(new SequenceFinishedPayload());
        }
        // Checked before resetState, which sets skipState to null.
        if (this.skipState != null && this.skipState.isSkipped()) {
            this.manager.onCinematicSkipped();
        }
        this.resetState(mc);
        // Setting both values to 1 shows full black on the next frame; inactive ticks then fade it
        // out.
        if (this.sequence != null && this.sequence.isFadeWhenFinished()) {
            this.blackAlpha = 1.0F;
            this.prevBlackAlpha = 1.0F;
        }
        if (this.cameraEntity != null && this.cameraEntity.isAlive()) {
            this.cameraEntity.discard();
            this.cameraEntity = null;
        }
        if (mc.player != null) {
            ParticleUtil.restoreCamera(mc, mc.player);
        }
        ClientModManager modManager = ClientModManager.getInstance();
        // The assert only runs with assertions enabled; otherwise a null instance throws
        // NullPointerException on the next call.
        assert modManager != null : "Client mod manager is null";
        modManager.onCinematicStopped();
    }

    private void resetState(@NotNull Minecraft mc) {
        this.skipDelay = SKIP_DELAY_TICKS;
        this.stopRequested = false;
        this.shotIndex = 0;
        this.shotProgress = 0.0F;
        this.skipState = null;
        this.waitingForChunks = false;
        this.chunkWaitTicks = 0;
        // Only a saved value is restored; -1 means no start has saved one yet.
        if (this.savedFov != -1) {
            mc.options.fov().set(this.savedFov);
        }
    }

    private void beginShot(@NotNull Minecraft mc, @NotNull CutsceneShot shot) {
        this.position = shot.startPoint.position;
        // Previous equals current so the first frame of a shot does not blend from where the last
        // shot ended.
        this.prevPosition = this.position;
        // rotation.x feeds pitch and rotation.y feeds yaw. advanceShot must map them
        // the same way.
        this.pitch = this.prevPitch = shot.startPoint.rotation.x;
        this.yaw = this.prevYaw = shot.startPoint.rotation.y;
        this.prevZoom = shot.getInitialZoom();
        this.zoom = this.prevZoom;
        this.shotProgress = 0.0F;
        this.applyShotCommands(shot);
        // FOV is floored at 30: a shot asking for 10 gets 30.
        mc.options.fov().set(Math.max(shot.getFov(), 30));
        // When the player is shown, no start payload is sent and no chunk wait happens.
        if (this.sequence != null && this.sequence.isShowPlayer()) {
            this.waitingForChunks = false;
            return;
        }
        PacketDispatcher.sendToServer(new SequenceStartedPayload(shot.getId()));
        this.chunkWaitTicks = 0;
        // With no level the shot waits; tick then retries until the chunks load or the wait times
        // out.
        this.waitingForChunks = mc.level == null || !this.chunksLoaded(mc.level);
    }

    private void applyShotCommands(@NotNull CutsceneShot shot) {
        for (String command : shot.getCommands()) {
            // A command made only of spaces splits into an empty array and is skipped; first words
            // other than summary are ignored.
            String[] parts = command.split(" ");
            if (parts.length == 0) continue;
            switch (parts[0]) {
                case "summary" -> {
                    PlayerState playerState = this.manager.getPlayerState();
                    // continue moves on to the next command when there is no player state.
                    if (playerState == null) continue;
                    playerState.getStats().setShowSummary(false);
                }
            }
        }
    }

    public void tick(@NotNull Minecraft mc, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
        // Overlays tick even while no cutscene plays, so they can outlive it.
        this.tickOverlays(mc, player, level);
        if (!this.active) {
            // Inactive ticks only move the black cover left by stop toward 0 through
            // PositionHelper.lerpTo with factor 0.1.
            this.prevBlackAlpha = this.blackAlpha;
            this.blackAlpha = PositionHelper.lerpTo(this.blackAlpha, 0.0F, 0.1F);
            return;
        }
        if (level == null || player == null) {
            this.stop(mc);
            return;
        }
        this.prevFadeAlpha = this.fadeAlpha;
        this.fadeAlpha = this.computeFade();
        // skipDelay counts down even while the loading screen below pauses the shot.
        --this.skipDelay;
        // Progress is frozen while the level loads; render fills the screen black meanwhile.
        if (mc.screen instanceof ReceivingLevelScreen) {
            return;
        }
        // Recreates the camera entity whenever it is missing or dead.
        this.spawnCameraEntity(level);
        if (this.waitingForChunks) {
            // Keep the screen black until the surrounding chunks arrive or the wait times out
            this.prevFadeAlpha = 1.0F;
            this.fadeAlpha = 1.0F;
            // Once chunks load or the wait times out, the level renderer is rebuilt and the shot
            // advances in this same tick.
            if (this.chunksLoaded(level) || ++this.chunkWaitTicks >= MAX_CHUNK_WAIT_TICKS) {
                this.reloadLevelRenderer(mc);
            } else {
                return;
            }
        }
        this.advanceShot(mc);
        // The skip is carried out here, after advancing, rather than inside tryRequestSkip.
        if (this.stopRequested) {
            this.stopRequested = false;
            this.stop(mc);
        }
    }

    private void advanceShot(@NotNull Minecraft mc) {
        if (this.sequence == null) return;
        List<CutsceneShot> shots = this.sequence.getShots();
        // The index passes the end only after the last shot finished on an earlier tick; a looping
        // sequence restarts shot 0 and goes on playing it this tick.
        if (this.shotIndex >= shots.size()) {
            if (!this.sequence.isLoop()) {
                this.stop(mc);
                return;
            }
            this.shotIndex = 0;
            this.beginShot(mc, shots.getFirst());
        }
        CutsceneShot shot = shots.get(this.shotIndex);
        // Current values become previous before sampling so render can blend between ticks.
        this.prevPosition = this.position;
        this.prevYaw = this.yaw;
        this.prevPitch = this.pitch;
        this.prevZoom = this.zoom;
        // Duration counts seconds at 20 ticks each: a 2-second shot adds 0.025 per tick and ends
        // after about 40 ticks.
        this.shotProgress += 1.0F / (shot.getDuration() * 20.0F);
        // On completion no new point is sampled; the next shot, if any, starts from its own start
        // point, otherwise the index is left past the end.
        if (this.shotProgress >= 1.0F) {
            if (++this.shotIndex < shots.size()) {
                this.beginShot(mc, shots.get(this.shotIndex));
            }
            return;
        }
        PositionRotation pos = shot.getPointAt(this.shotProgress);
        this.position = new Vec3(pos.getX(), pos.getY(), pos.getZ());
        this.yaw = pos.rotation.y;
        this.pitch = pos.rotation.x;
        // Zoom is set to the target on every tick, so it moves from the initial zoom to the target
        // across the shot's first tick only.
        this.zoom = shot.getTargetZoom();
    }

    public void render(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
        stack.pushPose();
        // Lifts everything drawn here 400 units in depth so it lands over lower GUI layers.
        stack.translate(0.0F, 0.0F, 400.0F);
        this.renderOverlays(mc, stack, graphics, font, width, height, partialTick);
        // After stop only overlays and the leftover black cover are drawn.
        if (!this.active) {
            float alpha = PositionHelper.lerpFloat(this.blackAlpha, this.prevBlackAlpha, partialTick);
            if (alpha > 0.0F) {
                GuiRenderUtil.fillRect(graphics, 0, 0, width, height, 0, alpha);
            }
            stack.popPose();
            return;
        }
        if (mc.screen instanceof ReceivingLevelScreen) {
            // Solid black hides the world while the level is still loading.
            GuiRenderUtil.fillRect(graphics, 0, 0, width, height, ColorReferences.COLOR_BLACK_SOLID);
        }
        // The camera entity is moved every frame, not every tick, to positions blended by
        // partialTick so motion stays smooth.
        if (this.cameraEntity != null) {
            double interpX = PositionHelper.lerpScalar(this.position.x, this.prevPosition.x, partialTick);
            double interpY = PositionHelper.lerpScalar(this.position.y, this.prevPosition.y, partialTick);
            double interpZ = PositionHelper.lerpScalar(this.position.z, this.prevPosition.z, partialTick);
            float interpYawLerped = PositionHelper.lerpAngle(this.yaw, this.prevYaw, partialTick);
            float interpPitchLerped = PositionHelper.lerpAngle(this.pitch, this.prevPitch, partialTick);
            this.cameraEntity.absMoveTo(interpX, interpY, interpZ, interpYawLerped, interpPitchLerped);
        }
        GuiRenderUtil.drawTexture(stack, graphics, SHADOW_TEXTURE, 0, 0, width, height);
        // The hint shows only when skipping is allowed, the delay has elapsed, and no overlay or
        // effect is above 0.96 alpha; a title card at 0.97 hides it.
        if (this.sequence != null && this.sequence.isAllowSkip() && this.skipDelay <= 0 && (1.0F - this.maxOverlayAlpha(partialTick)) > 0.04F) {
            this.renderSkipHint(graphics, font, width, height);
        }
        // The fade is drawn last so it covers the shadow and the hint.
        float fadeAlpha = PositionHelper.lerpFloat(this.fadeAlpha, this.prevFadeAlpha, partialTick);
        if (fadeAlpha > 0.0F) {
            GuiRenderUtil.fillRect(graphics, 0, 0, width, height, ColorReferences.COLOR_BLACK_SOLID, fadeAlpha);
        }
        stack.popPose();
    }

    private void renderOverlays(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
        for (CinematicOverlay overlay : this.overlays) {
            overlay.render(mc, stack, graphics, font, width, height, partialTick);
        }
    }

    public void renderPostOverlays(@NotNull Minecraft mc, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int width, int height, float partialTick) {
        for (CinematicOverlay overlay : this.postOverlays) {
            overlay.render(mc, stack, graphics, font, width, height, partialTick);
        }
    }

    /**
     * Largest alpha across overlays, post-overlays and effects, capped at 1; 0 when all three
     * lists are empty.
     */
    private float maxOverlayAlpha(float partialTick) {
        float max = 0.0F;
        for (CinematicOverlay overlay : this.overlays) {
            max = Math.max(max, overlay.getAlpha(partialTick));
        }
        for (CinematicOverlay overlay : this.postOverlays) {
            max = Math.max(max, overlay.getAlpha(partialTick));
        }
        for (CinematicEffect effect : this.effects) {
            max = Math.max(max, effect.getAlpha(partialTick));
        }
        return Math.min(max, 1.0F);
    }

    private void renderSkipHint(@NotNull GuiGraphics graphics, @NotNull Font font, int screenW, int screenH) {
        // Places the hint 8 pixels from the right edge and 16 pixels up from the bottom.
        int padding = 16;
        int x = screenW - font.width(SKIP_HINT) - padding / 2;
        int y = screenH - padding;
        GuiRenderUtil.drawText(font, graphics, SKIP_HINT, x, y);
    }

    /**
     * Hands world-space drawing to the current shot; after the last shot nothing is drawn.
     */
    @OnlyIn(value = Dist.CLIENT)
    public void renderShot(@NotNull PoseStack stack, @NotNull Font font, @NotNull GuiGraphics graphics, @NotNull Camera camera) {
        if (this.sequence == null) return;
        List<CutsceneShot> shots = this.sequence.getShots();
        if (this.shotIndex >= shots.size()) return;
        CutsceneShot currentShot = shots.get(this.shotIndex);
        if (currentShot == null) return;
        currentShot.render(stack, font, graphics, camera);
    }

    /**
     * Fade-in and fade-out use the same unit as duration. With duration 4 and fade-in 1, fade-in
     * spans progress 0 to 0.25, so progress 0.1 gives 1 - 0.4 = 0.6; with fade-out 1 it starts at
     * 0.75 and progress 0.9 gives 0.15 / 0.25 = 0.6. Fade-in is checked first and wins where the
     * two overlap.
     */
    private float computeFade() {
        if (this.sequence == null) return 0.0F;
        List<CutsceneShot> shots = this.sequence.getShots();
        if (this.shotIndex >= shots.size()) return 0.0F;
        CutsceneShot shot = shots.get(this.shotIndex);
        float dur = shot.getDuration();
        float fi = shot.getFadeIn();
        if (fi > 0.0F) {
            float inDur = fi / dur;
            float t = this.shotProgress / inDur;
            if (t < 1.0F) return 1.0F - t;
        }
        float fo = shot.getFadeOut();
        if (fo > 0.0F) {
            float d = 1.0F - fo / dur;
            if (this.shotProgress > d) return (this.shotProgress - d) / (1.0F - d);
        }
        return 0.0F;
    }

    // Checks the 5x5 chunk area around the camera position
    private boolean chunksLoaded(@NotNull ClientLevel level) {
        // A null position, before any shot has begun, counts as loaded.
        if (this.position == null) return true;
        ChunkPos center = new ChunkPos(BlockPos.containing(this.position));
        ClientChunkCache source = level.getChunkSource();
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; ++dx) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; ++dz) {
                if (source.hasChunk(center.x + dx, center.z + dz)) continue;
                return false;
            }
        }
        return true;
    }

    private void reloadLevelRenderer(@NotNull Minecraft mc) {
        this.waitingForChunks = false;
        // The wait is cleared first, then allChanged rebuilds every chunk section so chunks that
        // arrived while waiting are drawn.
        mc.levelRenderer.allChanged();
    }

    private void spawnCameraEntity(@NotNull ClientLevel level) {
        // A live entity is kept; otherwise a new one is created.
        if (this.cameraEntity != null && this.cameraEntity.isAlive()) return;
        this.cameraEntity = EntityTypes.RAGDOLL.get().create(level);
        // create can return null; the next tick tries again.
        if (this.cameraEntity != null) {
            this.cameraEntity.setMode(DeathCameraMode.CINEMATIC);
            ParticleUtil.addToLevel(this.cameraEntity, level);
        }
    }

    public float getZoom(float partialTick) {
        // Blends zoom and prevZoom by partialTick through PositionHelper.lerpAngle.
        return PositionHelper.lerpAngle(this.zoom, this.prevZoom, partialTick);
    }

    /**
     * Only marks the request; the cutscene stops at the end of the next active tick. Returns false
     * while inactive, when the sequence forbids skipping, while any screen is open, or before
     * skipDelay reaches 0.
     */
    public boolean tryRequestSkip(@NotNull Minecraft mc) {
        if (!this.active) return false;
        if (this.sequence == null) return false;
        if (!this.sequence.isAllowSkip()) return false;
        if (mc.screen != null) return false;
        if (this.skipDelay > 0) return false;
        this.stopRequested = true;
        return true;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPlaying() { return this.active; }

    public float getShotProgress() {
        return this.shotProgress;
    }

    public int getShotIndex() {
        return this.shotIndex;
    }

    @Nullable
    public RagdollEntity getCameraEntity() {
        return this.cameraEntity;
    }
}
