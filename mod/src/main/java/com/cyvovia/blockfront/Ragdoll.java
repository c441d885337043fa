package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Represents a ragdoll effect for a falling or lying character in the game.
 * <p>
 * A ragdoll is made of several parts. This class keeps the parts together, tracks
 * their combined bounding box, ticks and renders them, and decides when the ragdoll
 * has been around long enough.
 * </p>
 */
public class Ragdoll {
    @Nonnull
    public static final ResourceLocation BLOOD_TEXTURE = ModResources.bfLocation("textures/models/entities/corpse/blood.png");
    /**
     * These four values are times in isLifetimeExpired, not distances. Visible and hidden time are
     * compared against them, with separate limits for fancy and fast graphics.
     */
    public static final double VISIBLE_HIGH_DISTANCE = 140.0;
    public static final double VISIBLE_LOW_DISTANCE = 60.0;
    public static final double HIDDEN_HIGH_DISTANCE = 20.0;
    public static final double HIDDEN_LOW_DISTANCE = 5.0;
    /**
     * Number of updateRagdoll calls that pass before ambient sounds may start.
     */
    public static final int DEFAULT_SOUND_DELAY = 200;
    public static final int MAX_PARTICLE_COUNT = 256;
    /**
     * Farthest the player may be from the box centre for the sound to play.
     */
    public static final float SOUND_RANGE = 8.0F;
    /**
     * Radius of the random horizontal offset applied to where the sound plays.
     */
    public static final float WANDER_RADIUS = 2.0F;
    @NotNull
    private final List<RagdollPart> parts;
    @NotNull
    private final List<ResourceLocation> textures = new ObjectArrayList<>();
    @NotNull
    private final BoundingBox bounds;
    /**
     * Both timers gain 0.05 per isLifetimeExpired call and are never reset. Time spent visible and
     * time spent hidden therefore each count toward their own limit across the ragdoll's whole
     * life.
     */
    private double visibleTime;
    private double hiddenTime;
    /**
     * Counts down on every update and is never reset, so once it passes zero it stays below it.
     */
    private int soundCooldown = DEFAULT_SOUND_DELAY;

    /**
     * Initializes a new instance of the {@code Ragdoll} class.
     * This constructor sets up the ragdoll with the specified parts,
     * initializes the textures list, and computes the bounding box of the ragdoll.
     *
     * @param parts A collection of {@link RagdollPart} objects that make up the ragdoll.
     */
    public Ragdoll(@NotNull Collection<RagdollPart> parts) {

        // Copies the caller's collection, so later changes to that collection do not reach this
        // ragdoll.
        this.parts = new ObjectArrayList<>(parts);

        this.parts.forEach(part -> {
            PartTexture[] partTextures = part.getTextureArray();
            for (PartTexture partTexture : partTextures) {
                ResourceLocation texture = partTexture.getTexture();
                // Linear search keeps each texture once, in the order first seen across the parts.
                if (!this.textures.contains(texture)) {
                    this.textures.add(texture);
                }
            }
        });

        // Initializes the bounding box with default values.
        this.bounds = new BoundingBox(0, 0, 0, 0, 0, 0);

        // Updates the bounds of the ragdoll based on its current state.
        this.updateBounds();
    }

    /**
     * Checks if the lifetime of this ragdoll is expired.
     *
     * @return Whether the lifetime of this ragdoll has expired.
     */
    public boolean isLifetimeExpired(@NotNull Frustum frustum) {

        boolean fancy = isFancyGraphics();
        // The test uses the padded bounds, so a ragdoll just outside the view by less than the
        // padding still counts as visible.
        if (frustum.isVisible(this.bounds.toAabb())) {

            double visibleDistance = fancy ? VISIBLE_HIGH_DISTANCE : VISIBLE_LOW_DISTANCE;

            // At one call per tick (20 per second) this counts seconds. With fast graphics, about
            // 60 seconds in view expire the ragdoll.
            this.visibleTime += 0.05;

            return this.visibleTime > visibleDistance;
        }

        double hiddenDistance = fancy ? HIDDEN_HIGH_DISTANCE : HIDDEN_LOW_DISTANCE;

        // With fast graphics, roughly 100 hidden calls pass 5.0 and expire the ragdoll,
        // independent of any visible time.
        this.hiddenTime += 0.05;

        return this.hiddenTime > hiddenDistance;
    }

    public static boolean isFancyGraphics() {
        // Every mode other than FAST counts as fancy, including FABULOUS.
        return Minecraft.getInstance().options.graphicsMode().get() != GraphicsStatus.FAST;
    }

    /**
     * Updates the bounding box of the ragdoll based on the positions of its parts.
     * This method ensures that the bounding box encompasses all parts of the ragdoll,
     * adding small ({@code 1} on each axis) padding for better spatial representation.
     * Throws an assertion error if no parts are available to calculate the bounds.
     */
    private void updateBounds() {

        // Asserts if there are no parts assigned to the ragdoll.
        assert !this.parts.isEmpty() : "Ragdoll missing parts!";

        // Initial minimum coordinates set to POSITIVE_INFINITY.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;

        // Initial maximum coordinates set to NEGATIVE_INFINITY.
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;

        // Iterates through each part in the ragdoll and evaluates the bounds.
        for (RagdollPart part : this.parts) {

            // Only part positions count, not part sizes; the padding of 1 per side is the only
            // allowance for size. With parts at x = 2 and x = 5, the box spans x 1 to 6. With no
            // parts and assertions disabled, the box would be set from the infinities.
            Vector3dc position = part.getBounds().getPosition();
            minX = Math.min(minX, position.x());
            minY = Math.min(minY, position.y());
            minZ = Math.min(minZ, position.z());

            maxX = Math.max(maxX, position.x());
            maxY = Math.max(maxY, position.y());
            maxZ = Math.max(maxZ, position.z());
        }

        // Sets the bounding box using the boundary coordinates, adding padding.
        this.bounds.set(minX - 1, minY - 1, minZ - 1, maxX + 1, maxY + 1, maxZ + 1);
    }

    /**
     * Retrieves a list of all textures used by this ragdoll.
     * These textures are derived from the individual ragdoll parts.
     *
     * @return A list of {@link ResourceLocation} objects representing the textures for the ragdoll.
     */
    @NotNull
    public List<ResourceLocation> getTextures() {
        // Returns the internal list itself, so changes made by callers alter the ragdoll's texture
        // set.
        return this.textures;
    }

    /**
     * Renders all parts of the ragdoll in the given game state.
     * This method iterates through each part of the ragdoll and renders it
     * with the light level at the part's position.
     *
     * @param client           The Minecraft client instance providing access to game state and resources.
     * @param clientContext    The client context passed on to each part.
     * @param playerData       Data passed on to each part for rendering.
     * @param level            The client-side world used to calculate lighting.
     * @param localPlayer      The local player instance.
     * @param poseStack        The current stack of transformations for the rendering pipeline.
     * @param corpseTexture    The texture applied to the ragdoll parts.
     * @param vertexBuilder    The builder used to construct rendering geometry.
     * @param overlay          The overlay data for visual effects.
     * @param animationDelta   The partial time delta between the previous and current state for smooth animation.
     */
    void renderParts(@NotNull Minecraft client, @NotNull ClientContext2 clientContext,
                     @NotNull PlayerClassData playerData,
                     @NotNull ClientLevel level, @NotNull LocalPlayer localPlayer,
                     @NotNull PoseStack poseStack,
                     @NotNull ResourceLocation corpseTexture,
                     @NotNull VertexConsumer vertexBuilder,
                     int overlay, float animationDelta) {

        // Iterates through each part in the ragdoll and renders it individually.
        for (RagdollPart part : this.parts) {

            // Retrieve the part's world-space position for lighting calculations.
            Vector3dc vector3d = part.getBounds().getPosition();
            // Light is sampled at the block containing the part's position.
            BlockPos blockPos = BlockPos.containing(vector3d.x(), vector3d.y(), vector3d.z());

            // Render the current part using the provided context and parameters.
            part.render(client, clientContext, playerData, poseStack, vertexBuilder, localPlayer,
                    animationDelta, LevelRenderer.getLightColor(level, blockPos),
                    overlay, 0xFFFFFFFF, corpseTexture);
        }
    }

    /**
     * Renders the transform boxes for each part of the ragdoll for debugging purposes.
     * This method visually represents the bounding transform boxes of the ragdoll parts
     * using wireframe outlines in the specified pose stack.
     *
     * @param poseStack               The stack representing the current transformation state for rendering.
     * @param animationDelta          The partial time delta between frames for smooth animations.
     * @param bufferSource            The buffer source for creating vertex consumers used for rendering.
     */
    void renderDebugBoxes(@NotNull PoseStack poseStack, float animationDelta,
                          @NotNull MultiBufferSource.BufferSource bufferSource) {
        // Obtain a vertex consumer for rendering lines.
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.LINES);

        // Disable depth testing to ensure the debug lines are always visible.
        RenderSystem.disableDepthTest();

        // Iterate through all parts in the ragdoll and render their transform boxes.
        for (RagdollPart part : this.parts) {
            // Save the current transformation state.
            poseStack.pushPose();

            // Apply the part's transformation state.
            part.applyTransform(poseStack, animationDelta);

            // Get the half-size dimensions of the part for box rendering.
            Vector3dc vec = part.getHalfSize();
            // The offset is applied after the part's transform, so the box is drawn around the
            // part's offset inside its own frame.
            Vector3dc offset = part.getBounds().getOffset();
            poseStack.translate(offset.x(), offset.y(), offset.z());

            // Render a white wireframe box representing the part's collision bounds.
            LevelRenderer.renderLineBox(poseStack, vertexConsumer, -vec.x(), -vec.y(), -vec.z(),
                    vec.x(), vec.y(), vec.z(), 1.0F, 1.0F, 1.0F, 1.0F);

            // Scale down for rendering X, Y, Z axis vectors for each part.
            poseStack.scale(0.2F, 0.2F, 0.2F);

            // Render the X axis vector as a red line.
            LevelRenderer.renderLineBox(poseStack, vertexConsumer, 0, 0, 0, 1, 0, 0, 1F, 0.0F, 0.0F, 1.0F);

            // Render the Y axis vector as a green line.
            LevelRenderer.renderLineBox(poseStack, vertexConsumer, 0, 0, 0, 0, 1, 0, 0.0F, 1.0F, 0.0F, 1.0F);

            // Render the Z axis vector as a blue line.
            LevelRenderer.renderLineBox(poseStack, vertexConsumer, 0, 0, 0, 0, 0, 1, 0.0F, 0.0F, 1.0F, 1.0F);

            // Restore the transformation state to avoid cumulative transformations.
            poseStack.popPose();
        }

        // Re-enable depth testing to restore default rendering behavior.
        RenderSystem.enableDepthTest();
    }

    /**
     * Retrieves the list of individual parts that comprise this ragdoll.
     * Each part represents a distinct segment of the ragdoll's physical structure.
     *
     * @return A list of {@link RagdollPart} instances representing the ragdoll's parts.
     */
    @NotNull
    public List<RagdollPart> getParts() {
        // Returns the internal list itself; parts added or removed here are ticked, rendered and
        // measured on the next update.
        return this.parts;
    }

    /**
     * Retrieves the bounding box of the ragdoll.
     * The bounding box represents the overall spatial dimensions and position
     * occupied by the ragdoll in the 3D world.
     *
     * @return The {@link Transform} representing the bounding box of the ragdoll.
     */
    @NotNull
    public Transform getBounds() {
        // The same box object is overwritten in place by every update, so a held reference always
        // reflects the latest bounds.
        return this.bounds;
    }

    /**
     * Updates the state of the ragdoll based on the provided game context.
     * This method updates the individual parts, recalculates the bounding box, handles ambient sound effects
     * and checks for range-based and lifetime-based expiry.
     *
     * @param client             The Minecraft client instance used to access game resources and functionality.
     * @param clientContext      The client context passed on to each part.
     * @param clientLevel        The client-side representation of the game world.
     * @param localPlayer        The local player instance interacting with the ragdoll.
     * @param view               The frustum used for visibility calculations.
     * @return {@code true} if the ragdoll is out of range or its lifetime expired and activation occurred, {@code false} otherwise.
     */
    public boolean updateRagdoll(@NotNull Minecraft client, @NotNull ClientContext2 clientContext,
                              @NotNull ClientLevel clientLevel, @NotNull LocalPlayer localPlayer,
                              @NotNull Frustum view) {
        // Iterate through each part of the ragdoll and update its state.
        this.parts.forEach(part -> part.tick(client, clientContext, clientLevel));

        // Update the ragdoll's bounding box based on the updated positions of its parts.
        this.updateBounds();

        // Handles ambient sound effects for the ragdoll when close to the player.
        if (this.soundCooldown-- <= 0 && clientLevel.random.nextInt(100) == 0) {

            // The centre comes from the bounds recomputed right after ticking, so the sound
            // follows this update's part positions.
            Vector3d bodyPosition = this.bounds.getCenter(new Vector3d());
            Vec3 playerPosition = localPlayer.position();

            // Calculate the distance between the ragdoll and the player.
            float distance = (float) bodyPosition.distance(playerPosition.x, playerPosition.y, playerPosition.z);

            // Randomize a slight offset angle for the sound origin position within a small radius.
            float angle = clientLevel.random.nextFloat() * Mth.TWO_PI;
            // The offset is applied after the distance was measured. The range check therefore
            // uses the box centre, while the sound plays up to 2 blocks away from it.
            bodyPosition.x += Math.cos(angle) * WANDER_RADIUS;
            bodyPosition.z += Math.sin(angle) * WANDER_RADIUS;

            // Play the ragdoll's ambient sound if within range.
            if (distance <= SOUND_RANGE) {
                // Pitch falls in [0.8, 1.0) and volume in [0.1, 0.3).
                float pitch = 0.8F + (0.2F * clientLevel.random.nextFloat());
                float volume = 0.1F + (0.2F * clientLevel.random.nextFloat());
                clientLevel.playLocalSound(bodyPosition.x, bodyPosition.y, bodyPosition.z,
                        Sounds.ENTITY_CORPSE_FLY.get(), SoundSource.AMBIENT, volume, pitch, false);
            }
        }

        // Activates the ragdoll parts if the player is out of range or the lifetime expired.
        if (this.isPlayerOutOfRange(localPlayer) || this.isLifetimeExpired(view)) {
            // Because of the short-circuit, isLifetimeExpired runs, and its timers advance, only
            // while the player is within range.
            this.activate();
            return true;
        }

        return false;
    }

    /**
     * Determines if the player is out of range of the ragdoll.
     * This check is based on whether the player is outside a set distance from the ragdoll's bounding corners.
     *
     * @param localPlayer The player instance being checked against the ragdoll's bounds.
     * @return {@code true} if the player is out of range of the ragdoll, {@code false} otherwise.
     */
    private boolean isPlayerOutOfRange(@NotNull LocalPlayer localPlayer) {
        // Squared distances are compared with 256 * 256 = 65536, so no square root is needed. The
        // test trips when either padded corner is more than 256 blocks away; for example, 300
        // blocks along x gives 90000.
        double px = localPlayer.position().x();
        double py = localPlayer.position().y();
        double pz = localPlayer.position().z();

        double pb1x = this.bounds.getMinX();
        double pb1y = this.bounds.getMinY();
        double pb1z = this.bounds.getMinZ();

        double pb2x = this.bounds.getMaxX();
        double pb2y = this.bounds.getMaxY();
        double pb2z = this.bounds.getMaxZ();

        // Maximum allowed distance squared for the player from the bounds corners.
        int MAX_DIST = 256 * 256;

        // Determine if the player is outside the allowed range from either corner of the bounds.
        return (((px - pb1x) * (px - pb1x)) + ((py - pb1y) * (py - pb1y)) + ((pz - pb1z) * (pz - pb1z)) > MAX_DIST) ||
               (((px - pb2x) * (px - pb2x)) + ((py - pb2y) * (py - pb2y)) + ((pz - pb2z) * (pz - pb2z)) > MAX_DIST);
    }

    /**
     * Activates all parts of the ragdoll.
     */
    public void activate() {
        // updateRagdoll calls this just before reporting that the ragdoll has expired.
        this.parts.forEach(RagdollPart::activate);
    }

    /**
     * Deactivates all parts of the ragdoll.
     */
    public void deactivate() {
        this.parts.forEach(RagdollPart::deactivate);
    }
}
