package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for map effects that should only run when the local player is within a configurable
 * distance of the effect's world position.
 *
 * <p>Periodically, using a countdown of {@code CHECK_INTERVAL}, the squared distance from the local
 * player to {@link MapEffect#position} is compared against the square of {@link #activationDistance}.
 * When the active state transitions (inactive↔active), {@link #onActivate} or {@link #onDeactivate}
 * is called exactly once. {@link #renderActive} is only called while the effect is active.</p>
 */
public abstract class DistanceGatedEffect extends MapEffect {

    /**
     * Number of segments used to approximate the debug wire-sphere.
     */
    private static final int SEGMENTS = 64;
    /**
     * Countdown length between distance evaluations for this effect.
     */
    private static final int CHECK_INTERVAL = 10;

    /**
     * Radius within which the effect is considered active.
     */
    protected float activationDistance = 512.0f;

    /**
     * Countdown to the next distance check; starts at a random offset.
     */
    private int tickCounter = ThreadLocalRandom.current().nextInt( CHECK_INTERVAL );
    /**
     * Current activation state. Only transitions fire {@code onActivate}/{@code onDeactivate}.
     */
    private boolean active = false;

    public DistanceGatedEffect() {
    }

    public DistanceGatedEffect(@NotNull Vec3 position) {
        super(position);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public final void render(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull RandomSource random,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level,
        float partialTicks
    ) {
        // Staggered distance check: only evaluated each time the countdown runs out.
        if ( this.tickCounter-- <= 0 )
        {
            // With the post-decrement test, a reset to 10 means one distance check every 11 render
            // calls.
            this.tickCounter = CHECK_INTERVAL;

            boolean isNowActive = this.isPlayerNearby( localPlayer );
            if ( isNowActive != this.active )
            {
                // The state is stored before the callback runs, so hooks and renderActive see the
                // new value.
                this.active = isNowActive;
                if ( this.active ) {
                    this.onActivate( minecraft, context, game, localPlayer, level );
                } else {
                    this.onDeactivate( minecraft, context, game, localPlayer, level );
                }
            }
        }

        // This uses the cached state. Rendering can continue for up to 11 calls after the player
        // leaves the radius.
        if ( this.active )
            this.renderActive( minecraft, context, random, game, localPlayer, level, partialTicks );
    }

    /**
     * Returns {@code true} when the given player is within {@link #activationDistance}
     * of this effect's position. Override to use a different activation criterion.
     */
    @OnlyIn(Dist.CLIENT)
    protected boolean isPlayerNearby(@NotNull LocalPlayer localPlayer) {
        // Squared values avoid a square root. The default 512 gives a threshold of 262144, and the
        // upper setting of 1024 gives 1048576. The square is computed in float and then widened. A
        // player exactly on the radius counts as nearby.
        return localPlayer.distanceToSqr( this.position ) <= (double) ( this.activationDistance * this.activationDistance );
    }

    /**
     * Called once when the player enters the activation radius.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level
    ) {
    }

    /**
     * Called once when the player leaves the activation radius.
     */
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level
    ) {
    }

    /**
     * Called on every render call while the player is within the activation radius.
     * This replaces the general {@code render()} call for subclasses that use distance gating.
     */
    @OnlyIn(Dist.CLIENT)
    protected void renderActive(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager context,
        @NotNull RandomSource random,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer localPlayer,
        @NotNull ClientLevel level,
        float partialTicks
    ) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void renderDebug(
        @NotNull Minecraft minecraft,
        @NotNull RenderLevelStageEvent event,
        MultiBufferSource.@NotNull BufferSource bufferSource,
        @NotNull PoseStack poseStack,
        @NotNull GuiGraphics guiGraphics,
        @NotNull Font font,
        @NotNull Camera camera,
        boolean isRenderingHighlighted
    ) {
        super.renderDebug(minecraft, event, bufferSource, poseStack, guiGraphics, font, camera, isRenderingHighlighted);

        // The rings are drawn only for the highlighted effect. The base boxes and icon above are
        // drawn either way.
        if ( !isRenderingHighlighted )
            return;

        // Draw three axis-aligned rings to form a wire-sphere outline.
        // Green when active, red when inactive.
        int ringColor = this.active ? 0x00FF00 : 0xFF0000;
        this.drawAxisRing( camera, poseStack, ringColor, Direction.Axis.X ); // YZ plane (left↔right)
        this.drawAxisRing( camera, poseStack, ringColor, Direction.Axis.Y ); // XZ plane (horizontal ring)
        this.drawAxisRing( camera, poseStack, ringColor, Direction.Axis.Z ); // XY plane (front↔back)
    }

    /**
     * Draws a single circle in the plane perpendicular to {@code axis}.
     */
    @OnlyIn(Dist.CLIENT)
    private void drawAxisRing(@NotNull Camera camera, @NotNull PoseStack poseStack, int color, Direction.@NotNull Axis axis) {
        // The rings use the configured radius, so they show the real activation boundary. A radius
        // of 0 collapses every point onto the position.
        double radius = this.activationDistance;
        Vec3 prev = null;
        // Using `<=` yields SEGMENTS + 1 points, and the last one repeats the first at angle 2π.
        // With 64 segments that is 65 points and 64 lines, closing the circle.
        for ( int i = 0; i <= SEGMENTS; i++ )
        {
            // For example, i = 16 gives π/2, which puts the point at (0, radius) in the ring's two
            // in-plane coordinates.
            double angle = 2.0 * Math.PI * i / SEGMENTS;
            double a = Math.cos( angle ) * radius;
            double b = Math.sin( angle ) * radius;

            // Build a point on the sphere surface for each axis ring.
            Vec3 point = switch ( axis )
            {
                case X -> this.position.add( 0.0, a, b ); // YZ plane
                case Y -> this.position.add( a, 0.0, b ); // XZ plane
                case Z -> this.position.add( a, b, 0.0 ); // XY plane
            };

            // The first point has no predecessor, so no line is drawn until the second point.
            if ( prev != null )
                GuiRenderUtil.drawLine( camera, poseStack, prev, point, 1.0f, color );

            prev = point;
        }
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // The parent list is appended to in place, so the base settings come first and the radius
        // last. The 0 to 1024 range bounds the squared threshold in isPlayerNearby.
        List<Property2<?>> properties = super.createSettings();

        // Allow configuring the radius at runtime without subclass changes.
        properties.add(
            new FloatProperty(
                Component.literal( "Activation Distance" ),
                () -> this.activationDistance,
                v -> this.activationDistance = v,
                0.0f,
                1024.0f
            )
        );

        return properties;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void addDebugInfo(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager clientContext,
        @NotNull LocalPlayer clientPlayer,
        @NotNull ClientLevel clientLevel,
        @NotNull List<Component> components
    ) {
        super.addDebugInfo(minecraft, clientContext, clientPlayer, clientLevel, components);
        // For example, this prints "Activation Distance: 512.0 (active)".
        components.add( Component.literal( String.format("Activation Distance: %.1f (%s)", this.activationDistance, this.active ? "active" : "inactive") ) );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // Forcing false means the next check calls onActivate again if the player is in range,
        // without a matching onDeactivate.
        this.active = false;
        this.tickCounter = random.nextInt( CHECK_INTERVAL );
    }
}
