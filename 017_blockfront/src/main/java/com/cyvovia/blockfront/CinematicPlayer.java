/*
 * Plays a camera sequence sent by the server on the client. start saves the FOV, forces
 * first-person view and begins the first shot. tick advances shot progress and the camera pose
 * once per game tick. render moves a spawned camera entity to a pose interpolated by partial tick,
 * then draws the overlay. A shot can keep the view behind a full black fill until nearby chunks
 * load, and its fade times drive that fill's alpha; stop tells the server, restores the FOV and
 * clears playback state.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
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
    * Effects in this list get overlay widgets through the child list built in the constructor;
    * persistentEffects get none and only feed alpha and removal.
    */
   @NotNull
   private final List<CinematicEffect> effects = new ObjectArrayList<>();
   @NotNull
   private final List<CinematicEffect> persistentEffects = new ObjectArrayList<>();
   /**
    * Read-only view handed out by getEffects; it wraps persistentEffects, not effects.
    */
   @NotNull
   private final List<CinematicEffect> effectsView = Collections.unmodifiableList(this.persistentEffects);
   @NotNull
   private final NotificationOverlay overlay = new NotificationOverlay();
   @NotNull
   private final FillWidget blackFade;
   @NotNull
   private final FillWidget loadingFade;
   @NotNull
   private final FillWidget letterbox;
   @NotNull
   private final TextureWidget shadow;
   @NotNull
   private final TextLabel skipHint;
   private static final int TICKS_PER_SECOND = 20;
   @NotNull
   private static final ResourceLocation SHADOW_TEXTURE;
   @NotNull
   private static final Component SKIP_MOUSE_TEXT;
   @NotNull
   private static final Component SKIP_TEXT;
   private static final int SKIP_DELAY_TICKS = 20;
   private static final int CHUNK_RADIUS = 2;
   private static final int MAX_LOAD_WAIT_TICKS = 100;
   @NotNull
   private final ClientModManager host;
   @Nullable
   private SpectatorPacket sequence;
   /**
    * Cleared by resetState, so stop must read it before resetting.
    */
   @Nullable
   private SkipState options = null;
   /**
    * -1 means no FOV has been saved yet, and resetState then leaves the FOV setting alone.
    */
   private int savedFov;
   private int shotIndex;
   /**
    * Fraction of the current shot played, below 1 while the shot runs; reaching 1 moves to the
    * next shot.
    */
   private float shotProgress;
   private boolean playing;
   /**
    * Ticks left before the skip hint shows and a skip is accepted; 20 ticks is one second.
    */
   private int skipCountdown = 20;
   private static final int MARGIN = 16;
   private static final float SKIP_HINT_THRESHOLD = 0.04F;
   private boolean skipPending = false;
   /**
    * Alpha of the full-screen letterbox fill, with its previous-tick value for interpolation.
    */
   private float bars;
   private float prevBars;
   /**
    * Black fade after playback ends: set to 1 when the sequence ends black, then lowered by 0.1
    * per idle tick, so it clears in about ten ticks.
    */
   private float overlayFade;
   private float prevOverlayFade;
   @Nullable
   private CinematicEntity cameraEntity;
   /**
    * Set by beginShot when chunks around the start pose are missing; chunkWaitTicks counts how
    * long tick has held for them.
    */
   private boolean waitingForChunks;
   private int chunkWaitTicks;
   /**
    * Pose for the current tick; each prev field holds the previous tick's value so render and
    * getInterpolatedRoll can blend by partial tick.
    */
   private Vec3 cameraPos;
   private Vec3 prevCameraPos;
   private float cameraPitch;
   private float prevCameraPitch;
   private float cameraYaw;
   private float prevCameraYaw;
   private float cameraRoll;
   private float prevCameraRoll;

   public CinematicPlayer(@NotNull ClientModManager host) {
      this.savedFov = -1;
      // The child list reads effects through a supplier, so effects added after construction also
      // get widgets from createWidget.
      new ChildListWidget<>(() -> this.effects, effect -> effect.createWidget().fillParent()).attachTo(this.overlay.getContext());
      RenderContext context = this.overlay.getContext();
      this.blackFade = new FillWidget(HudStyles.BLACK).fillParent().setAlpha(0.0F).attachTo(context);
      this.loadingFade = new FillWidget(HudStyles.BLACK).fillParent().setVisible(false).attachTo(context);
      this.shadow = new TextureWidget(SHADOW_TEXTURE).fillParent().setVisible(false).attachTo(context);
      this.skipHint = HudStyles.shadowedText(SKIP_TEXT).setPaddingX(Insets.of(8.0F).build()).setPaddingY(Insets.of(8.0F).build()).setVisible(false).attachTo(context);
      this.letterbox = new FillWidget(HudStyles.BLACK).fillParent().setAlpha(0.0F).attachTo(context);
      this.host = host;
   }

   @Nullable
   public SpectatorPacket getSequence() {
      return this.sequence;
   }

   public void addEffect(@NotNull CinematicEffect effect) {
      this.effects.add(effect);
   }

   public void addPersistentEffect(@NotNull CinematicEffect effect) {
      this.persistentEffects.add(effect);
   }

   @NotNull
   public List<CinematicEffect> getEffects() {
      return this.effectsView;
   }

   private void removeFinishedEffects(@NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
      this.effects.removeIf(effect -> effect.isFinished(minecraft, this.host, player, level));
      this.persistentEffects.removeIf(effect -> effect.isFinished(minecraft, this.host, player, level));
   }

   public void start(@NotNull Minecraft minecraft, @NotNull SpectatorPacket data, @Nullable SkipState options) {
      // Stopping first restores any FOV saved for the running sequence, so the FOV saved next is
      // the player's setting and not a shot's.
      this.stop(minecraft);
      this.options = options;
      this.savedFov = minecraft.options.fov().get();
      this.sequence = data;
      this.playing = true;
      minecraft.options.setCameraType(CameraType.FIRST_PERSON);

      // Every shot is prepared against the player before playback. The list must not be empty,
      // because getFirst throws NoSuchElementException on an empty list.
      for (SpectatorEntry shot : data.getShots()) {
         shot.prepare(minecraft.player);
      }

      this.beginShot(minecraft, data.getShots().getFirst());
   }

   public void stop(@NotNull Minecraft minecraft) {
      // Acts only while playing, so repeated calls do nothing.
      if (this.playing) {
         this.playing = false;
         if (minecraft.getConnection() != null) {
            PacketSender.sendToServer(new SequenceFinishedPacket());
         }

         // Checked before resetState, which clears options.
         if (this.options != null && this.options.isSkipEnabled()) {
            this.host.getSessionManager().handleCinematicEnd();
         }

         this.resetState(minecraft);
         // The sequence is kept after stopping. Ending black starts the post-sequence fade fully
         // opaque.
         if (this.sequence != null && this.sequence.endsBlack()) {
            this.overlayFade = 1.0F;
            this.prevOverlayFade = 1.0F;
         }

         if (this.cameraEntity != null && this.cameraEntity.isAlive()) {
            this.cameraEntity.discard();
            this.cameraEntity = null;
         }

         if (minecraft.player != null) {
            ParticleSpawner.restoreCamera(minecraft, minecraft.player);
         }
      }
   }

   private void resetState(@NotNull Minecraft minecraft) {
      this.skipCountdown = 20;
      this.skipPending = false;
      this.shotIndex = 0;
      this.shotProgress = 0.0F;
      this.options = null;
      this.waitingForChunks = false;
      this.chunkWaitTicks = 0;
      if (this.savedFov != -1) {
         minecraft.options.fov().set(this.savedFov);
      }
   }

   private void beginShot(@NotNull Minecraft minecraft, @NotNull SpectatorEntry shot) {
      // Setting each prev value to the new start pose keeps render from blending across the cut
      // from the previous shot.
      this.cameraPos = shot.startPose.position;
      this.prevCameraPos = this.cameraPos;
      this.cameraYaw = shot.startPose.rotation.x;
      this.prevCameraYaw = this.cameraYaw;
      this.cameraPitch = shot.startPose.rotation.y;
      this.prevCameraPitch = this.cameraPitch;
      this.cameraRoll = shot.getStartRoll();
      this.prevCameraRoll = this.cameraRoll;
      this.shotProgress = 0.0F;
      this.applyShotCommands(shot);
      // The FOV is at least 30, so a shot asking for 10 gets 30.
      minecraft.options.fov().set(Math.max(shot.getFov(), 30));
      // Unless the sequence skips chunk loading, the server is told which shot started. The wait
      // is armed when there is no level or chunks are missing.
      if (this.sequence == null || !this.sequence.skipsChunkLoading()) {
         PacketSender.sendToServer(new ShotStartPacket(shot.getId()));
         this.chunkWaitTicks = 0;
         this.waitingForChunks = minecraft.level == null || !this.areChunksLoaded(minecraft.level);
      } else {
         this.waitingForChunks = false;
      }
   }

   private void applyShotCommands(@NotNull SpectatorEntry shot) {
      for (String command : shot.getCommands()) {
         // Only the first space-separated word is matched: "summary" turns off the gamemode's
         // summary state, and any other word is ignored.
         String[] segments = command.split(" ");
         if (segments.length != 0) {
            switch (segments[0]) {
               case "summary":
                  ClientGamemode gamemode = this.host.getGamemode();
                  if (gamemode != null) {
                     gamemode.getSummaryState().setEnabled(false);
                  }
                  break;
            }
         }
      }
   }

   public void tick(@NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level) {
      // These isFinished calls advance every effect by one tick, whether or not a sequence plays.
      this.removeFinishedEffects(minecraft, player, level);
      this.overlay.tick();
      if (!this.playing) {
         this.prevOverlayFade = this.overlayFade;
         this.overlayFade = MathUtil.approach(this.overlayFade, 0.0F, 0.1F);
      } else if (level != null && player != null) {
         this.prevBars = this.bars;
         this.bars = this.computeBarsTarget();
         // Counts down even while loading, so a skip becomes possible 20 ticks after start.
         this.skipCountdown--;
         // While the level is still being received, the shot is frozen and updateOverlays shows
         // the black loading fill.
         if (minecraft.screen instanceof ReceivingLevelScreen) {
            return;
         }

         this.spawnCameraEntity(level);
         if (this.waitingForChunks) {
            // Keep the view covered until the chunks around the camera are loaded or the wait runs out
            this.bars = this.prevBars = 1.0F;
            // With chunks still missing, the pre-increment lets the 100th waiting tick fall
            // through, so the wait lasts at most 100 ticks, five seconds.
            if (!this.areChunksLoaded(level) && ++this.chunkWaitTicks < 100) {
               return;
            }

            // The level renderer is rebuilt when the wait ends, so chunks that arrived during it
            // are rendered.
            this.reloadLevelRenderer(minecraft);
         }

         this.advanceShot(minecraft);
         // A skip accepted by tryRequestSkip takes effect here, after this tick's shot advance.
         if (this.skipPending) {
            this.skipPending = false;
            this.stop(minecraft);
         }
      } else {
         // Losing the level or the player ends playback.
         this.stop(minecraft);
      }
   }

   private void advanceShot(@NotNull Minecraft minecraft) {
      if (this.sequence != null) {
         List<SpectatorEntry> shots = this.sequence.getShots();
         // The index equals the size only after the last shot has finished. A looping sequence
         // then restarts at shot 0; otherwise playback stops.
         if (this.shotIndex >= shots.size()) {
            if (!this.sequence.isLooping()) {
               this.stop(minecraft);
               return;
            }

            this.shotIndex = 0;
            this.beginShot(minecraft, shots.getFirst());
         }

         SpectatorEntry shot = shots.get(this.shotIndex);
         // Previous values are saved before the update so render can interpolate this tick's
         // movement.
         this.prevCameraPos = this.cameraPos;
         this.prevCameraPitch = this.cameraPitch;
         this.prevCameraYaw = this.cameraYaw;
         this.prevCameraRoll = this.cameraRoll;
         // Duration is in seconds: a 2-second shot adds 1/40 per tick and ends after 40 ticks. A
         // zero duration gives infinity, which ends the shot at once.
         this.shotProgress = this.shotProgress + 1.0F / (shot.getDuration() * 20.0F);
         if (this.shotProgress >= 1.0F) {
            this.shotIndex++;
            // After the last shot the index is left equal to the size, and the pose stays put
            // until the next tick stops or loops.
            if (this.shotIndex < shots.size()) {
               this.beginShot(minecraft, shots.get(this.shotIndex));
            }
         } else {
            PositionRotation pose = shot.getPoseAt(this.shotProgress);
            this.cameraPos = new Vec3(pose.getX(), pose.getY(), pose.getZ());
            this.cameraPitch = pose.rotation.y;
            this.cameraYaw = pose.rotation.x;
            // Roll comes from the shot itself, not from the sampled pose.
            this.cameraRoll = shot.getRoll();
         }
      }
   }

   public void render(@NotNull Minecraft minecraft, @NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int mouseX, int mouseY, float partialTick) {
      // The camera entity gets position, yaw and pitch interpolated between ticks. Roll is not
      // passed to it; it is read through getInterpolatedRoll instead.
      if (this.playing && this.cameraEntity != null) {
         double camX = MathUtil.lerp(this.cameraPos.x, this.prevCameraPos.x, partialTick);
         double camY = MathUtil.lerp(this.cameraPos.y, this.prevCameraPos.y, partialTick);
         double camZ = MathUtil.lerp(this.cameraPos.z, this.prevCameraPos.z, partialTick);
         float camPitch = MathUtil.lerpAngle(this.cameraPitch, this.prevCameraPitch, partialTick);
         float camYaw = MathUtil.lerpAngle(this.cameraYaw, this.prevCameraYaw, partialTick);
         this.cameraEntity.absMoveTo(camX, camY, camZ, camYaw, camPitch);
      }

      this.updateOverlays(minecraft, partialTick);
      stack.pushPose();
      // The overlay is drawn with the stack moved 400 along z, and popPose undoes the move.
      stack.translate(0.0F, 0.0F, 400.0F);
      this.overlay.setMousePosition(mouseX, mouseY);
      this.overlay.render(graphics, -1.0, -1.0);
      stack.popPose();
   }

   private void updateOverlays(@NotNull Minecraft minecraft, float partialTick) {
      boolean playing = this.playing;
      // The black fade shows only when not playing and carries the end-of-sequence fade.
      this.blackFade.setAlpha(playing ? 0.0F : MathUtil.lerp(this.overlayFade, this.prevOverlayFade, partialTick));
      this.loadingFade.setVisible(playing && minecraft.screen instanceof ReceivingLevelScreen);
      this.shadow.setVisible(playing);
      // The skip hint's alpha is one minus the strongest effect alpha, so an effect at 0.75 leaves
      // the hint at 0.25. The hint is hidden at 0.04 or less, and whenever the sequence isn't
      // skippable or the countdown hasn't run out.
      float skipAlpha = playing && this.sequence != null && this.sequence.isSkippable() && this.skipCountdown <= 0 ? 1.0F - this.computeEffectAlpha(partialTick) : 0.0F;
      this.skipHint.setVisible(skipAlpha > 0.04F);
      this.skipHint.setAlpha(skipAlpha);
      this.letterbox.setAlpha(playing ? MathUtil.lerp(this.bars, this.prevBars, partialTick) : 0.0F);
   }

   /**
    * Takes the largest getAlpha across both lists, capped at 1; effects that keep the base
    * getAlpha add nothing.
    */
   private float computeEffectAlpha(float partialTick) {
      float maxAlpha = 0.0F;

      for (CinematicEffect effect : this.effects) {
         maxAlpha = Math.max(maxAlpha, effect.getAlpha(partialTick));
      }

      for (CinematicEffect effect : this.persistentEffects) {
         maxAlpha = Math.max(maxAlpha, effect.getAlpha(partialTick));
      }

      return Math.min(maxAlpha, 1.0F);
   }

   @OnlyIn(Dist.CLIENT)
   public void renderShot(@NotNull PoseStack stack, @NotNull Font font, @NotNull GuiGraphics graphics, @NotNull Camera camera) {
      if (this.sequence == null) {
         return;
      }

      List<SpectatorEntry> shots = this.sequence.getShots();
      // Draws nothing in the gap after the last shot ends.
      if (this.shotIndex >= shots.size()) {
         return;
      }

      SpectatorEntry shot = shots.get(this.shotIndex);
      if (shot != null) {
         shot.render(stack, font, graphics, camera);
      }
   }

   /**
    * Maps shot progress to letterbox alpha: it falls from 1 to 0 over the fade-in and rises back
    * to 1 over the fade-out, and fade-in wins if the two overlap. With duration 4 and both fades
    * 1, progress 0.125 gives 0.5, progress 0.5 gives 0, and progress 0.875 gives (0.875-0.75)/0.25
    * = 0.5.
    */
   private float computeBarsTarget() {
      if (this.sequence == null) {
         return 0.0F;
      }

      List<SpectatorEntry> shots = this.sequence.getShots();
      if (this.shotIndex >= shots.size()) {
         return 0.0F;
      }

      SpectatorEntry shot = shots.get(this.shotIndex);
      float duration = shot.getDuration();
      float fadeIn = shot.getFadeInDuration();
      float fadeOut = shot.getFadeOutDuration();
      if (fadeIn > 0.0F) {
         float fadeInFraction = this.shotProgress / (fadeIn / duration);
         if (fadeInFraction < 1.0F) {
            return 1.0F - fadeInFraction;
         }
      }

      if (fadeOut > 0.0F) {
         float fadeOutStart = 1.0F - fadeOut / duration;
         if (this.shotProgress > fadeOutStart) {
            return (this.shotProgress - fadeOutStart) / (1.0F - fadeOutStart);
         }
      }

      return 0.0F;
   }

   // Checks the 5x5 chunk area around the camera position
   private boolean areChunksLoaded(@NotNull ClientLevel level) {
      // With no camera position yet there is nothing to wait for.
      if (this.cameraPos == null) {
         return true;
      }

      ChunkPos center = new ChunkPos(BlockPos.containing(this.cameraPos));
      ClientChunkCache chunkSource = level.getChunkSource();

      for (int dx = -2; dx <= 2; dx++) {
         for (int dz = -2; dz <= 2; dz++) {
            if (!chunkSource.hasChunk(center.x + dx, center.z + dz)) {
               return false;
            }
         }
      }

      return true;
   }

   private void reloadLevelRenderer(@NotNull Minecraft minecraft) {
      this.waitingForChunks = false;
      minecraft.levelRenderer.allChanged();
   }

   private void spawnCameraEntity(@NotNull ClientLevel level) {
      // A missing or removed camera entity is recreated each tick. If create returns null the
      // field stays null, render skips moving it, and the next tick tries again.
      if (this.cameraEntity == null || !this.cameraEntity.isAlive()) {
         this.cameraEntity = EntityRegistry.CINEMATIC_ENTITY.get().create(level);
         if (this.cameraEntity != null) {
            this.cameraEntity.setMode(EntityMode.CINEMATIC);
            ParticleSpawner.addToLevel(this.cameraEntity, level);
         }
      }
   }

   public float getInterpolatedRoll(float partialTick) {
      return MathUtil.lerpAngle(this.cameraRoll, this.prevCameraRoll, partialTick);
   }

   /**
    * Only flags the skip, and only while a skippable sequence plays with no screen open and the
    * countdown spent. tick performs the stop; the return value tells whether the request was
    * taken.
    */
   public boolean tryRequestSkip(@NotNull Minecraft minecraft) {
      if (this.playing
         && this.sequence != null
         && this.sequence.isSkippable()
         && !(minecraft.screen != null || this.skipCountdown > 0)) {
         this.skipPending = true;
         return true;
      } else {
         return false;
      }
   }

   public boolean isPlaying() {
      return this.playing;
   }

   public float getShotProgress() {
      return this.shotProgress;
   }

   public int getShotIndex() {
      return this.shotIndex;
   }

   @Nullable
   public CinematicEntity getCameraEntity() {
      return this.cameraEntity;
   }

   static {
      SHADOW_TEXTURE = ResourceLocations.bfLocation("textures/gui/shadoweffect.png");
      SKIP_MOUSE_TEXT = Component.translatable("bf.message.cinematic.skip.mouse").withStyle(ChatFormatting.WHITE);
      // The gray skip text embeds the white mouse text as its argument.
      SKIP_TEXT = Component.translatable("bf.message.cinematic.skip", SKIP_MOUSE_TEXT).withStyle(ChatFormatting.GRAY);
   }
}
