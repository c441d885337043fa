/*
 * Base type for effects placed at a world position on a map. Each instance carries a random id, a
 * position, an optional effect id and a pair of enabled flags, and subclasses supply the server
 * action and the client render. On the client, renderDebug draws the bounds, an icon and, for
 * Positional effects, a direction arrow, while addDebugInfo builds text lines from the same state.
 * createSettings exposes position and enabledByDefault through getter and setter lambdas that
 * write the fields directly. getBounds caches its box against the position reference, and
 * restoreEnabled and reset both copy enabledByDefault back into enabled.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public abstract class MapEffect {

    @NotNull
    private static final ResourceLocation DEFAULT_TEXTURE = ModResources.bfLocation( "textures/misc/debug/mapeffect/default.png" );

    /**
     * Random per instance. renderDebug and addDebugInfo look it up in ClientPlayerCache to decide
     * whether the effect is shown as referenced.
     */
    @NotNull
    public UUID uniqueId = UUID.randomUUID();
    /**
     * Starts at the origin. Any assignment of a new Vec3 here, including through the Position
     * setting, makes getBounds rebuild its box.
     */
    @NotNull
    public Vec3 position = Vec3.ZERO;
    /**
     * Optional; addDebugInfo prints it only when it is non-null.
     */
    @Nullable
    public String effectId = null;
    /**
     * The state that enabled goes back to on restoreEnabled and reset.
     */
    public boolean enabledByDefault = true;
    /**
     * Current state, read by the inner debug box colour and the debug text.
     */
    public boolean enabled = true;

    /**
     * Transient, so Java serialization skips it. It is valid only while cachedPosition is the same
     * reference as position.
     */
    @Nullable
    private transient AABB cachedBounds;
    /**
     * The position reference that cachedBounds was built from, compared by identity in getBounds.
     */
    @Nullable
    private transient Vec3 cachedPosition;

    public MapEffect() {
    }

    public MapEffect(@NotNull Vec3 position) {
        this.position = position;
    }

    /**
     * Returns this effect's world position.
     */
    public @NotNull Vec3 getPosition() {
        return this.position;
    }

    /**
     * Returns a one-block axis-aligned bounding box centered on this effect's position.
     */
    public @NotNull AABB getBounds() {
        // Lazy cache: only rebuild when the position field has been replaced (reference equality).
        if ( this.cachedBounds == null || this.cachedPosition != this.position )
        {
            // Keeping the reference is enough because Vec3 is immutable. A new Vec3 with equal
            // coordinates only causes a harmless rebuild.
            this.cachedPosition = this.position;
            // Centred one-block box. For example, position (10, 64, 5) gives corners (9.5, 63.5,
            // 4.5) and (10.5, 64.5, 5.5).
            this.cachedBounds = AABB.ofSize( this.position, 1.0, 1.0, 1.0 );
        }

        return this.cachedBounds;
    }

    /**
     * Returns the debug texture for this effect type.
     */
    @OnlyIn(Dist.CLIENT)
    public @NotNull ResourceLocation getTexture() {
        return DEFAULT_TEXTURE;
    }

    /**
     * Every concrete subclass must implement this, even as an empty body, as TimeEffect does.
     */
    public abstract void applyOnServer(
            @NotNull ServerLevel level,
            @NotNull MatchContext<?, ?, ?> context,
            @NotNull Game<?, ?, ?> game,
            @NotNull RandomSource random,
            @NotNull Set<UUID> trackedUuids
    );

    /**
     * Empty here; overrides must still call super because of the annotation.
     */
    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void applyConfig(@NotNull Minecraft minecraft, @NotNull MapProfile mapProfile) {
    }

    /**
     * Writes nothing by default.
     */
    public void writeTo(@NotNull DataWriter dataWriter) {
    }

    /**
     * Render the effect on client.
     *
     * @param minecraft    The minecraft instance
     * @param modManager   The client mod manager
     * @param random       The random source
     * @param game         The game instance
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void render(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager modManager,
        @NotNull RandomSource random,
        @NotNull Game<?, ?, ?> game,
        @NotNull LocalPlayer clientPlayer,
        @NotNull ClientLevel clientLevel,
        float partialTick
    );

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
        // One line buffer is shared by both boxes drawn below.
        VertexConsumer lineConsumer = bufferSource.getBuffer( RenderType.lines() );
        AABB bounds = this.getBounds();
        // A negative inflate shrinks each face by 0.02, so a 1-block box becomes 0.96 wide and its
        // lines do not overlap the outer box.
        AABB insetBounds = bounds.inflate( -0.02f ); // Slightly smaller than the outer bounds

        // Outer bounds: white, or blue when the effect is referenced by the client player cache.
        int renderColor = ClientPlayerCache.containsUuid( this.uniqueId ) ? ColorReferences.COLOR_MAP_EFFECT_REFERENCE : ColorReferences.COLOR_WHITE;
        // The referenced colour is also reused for the icon tint below, so both change together.
        drawBox( poseStack, lineConsumer, bounds, renderColor );

        // Inner bounds: green when the effect is enabled, red when it is disabled.
        if ( this.enabled )
            drawBox( poseStack, lineConsumer, insetBounds, 0x92FF7A );
        else
            LevelRenderer.renderLineBox( poseStack, lineConsumer, insetBounds, 1.0f, 0.0f, 0.0f, 1.0f );

        // Render the effect's icon at the center of the bounds for easy identification.
        RenderUtil2.renderWorldIcon(
            poseStack, camera, guiGraphics,
            this.getTexture(), this.position,
            32, 32, 1.0f, renderColor, false
        );

        // Only draw the direction arrow for Positional effects.
        if ( this instanceof Positional positional)
        {
            // Draw a line and arrow head from the effect's position in the effect's direction.
            float arrowLength = 2.0f;
            // Distance from the tip back to the base of the head.
            float headSize = 0.4f;
            // Half-spread of the head on each side of the shaft.
            float headWidth = 0.2f;
            int arrowColor = 0xFFFF00;

            // Normalized direction of the effect
            Vec3 positionDirection = positional.getDirection().normalize();
            // The arrow always starts at the effect position and is 2 blocks long, whatever the
            // magnitude of getDirection().
            Vec3 arrowStart = this.position;
            // The end is the position plus 2 times the unit direction. For example, a direction of
            // (0, 0, 5) normalizes to (0, 0, 1), so the tip is the position plus (0, 0, 2).
            Vec3 arrowEnd = arrowStart.add( positionDirection.scale( arrowLength ) );

            // Main arrow line
            GuiRenderUtil.drawLine( camera, poseStack, arrowStart, arrowEnd, 1.0f, arrowColor);

            // Arrow head: four short lines around the tip
            Vec3 up = Math.abs( positionDirection.y) < 0.99
                    ? new Vec3( 0, 1, 0 )
                    : new Vec3( 1, 0, 0 );
            // The helper up vector switches to +X when the direction is nearly vertical, because a
            // cross product of near-parallel vectors collapses toward zero. For direction (0, 0,
            // 1) and up (0, 1, 0), right is (-1, 0, 0).
            Vec3 right = positionDirection.cross( up ).normalize();
            // The base sits 0.4 back from the tip, which is 1.6 along a 2-block shaft.
            Vec3 headBase = arrowEnd.subtract( positionDirection.scale( headSize ) );
            // headLeft and headRight lie 0.2 either side of the base along right.
            Vec3 headLeft = headBase.add( right.scale( headWidth ) );
            Vec3 headRight = headBase.add( right.scale( -headWidth ) );
            // right crossed with the direction is perpendicular to both. For the example above,
            // (-1, 0, 0) crossed with (0, 0, 1) gives (0, 1, 0), so the four head points form a
            // cross around the shaft.
            Vec3 upOffset = right.cross( positionDirection ).normalize();
            Vec3 headTop = headBase.add( upOffset.scale( headWidth ) );
            Vec3 headBottom = headBase.add( upOffset.scale( -headWidth ) );

            // Draw arrow head
            GuiRenderUtil.drawLine( camera, poseStack, arrowEnd, headTop, 1.0f, arrowColor );
            GuiRenderUtil.drawLine( camera, poseStack, arrowEnd, headBottom, 1.0f, arrowColor );
            GuiRenderUtil.drawLine( camera, poseStack, arrowEnd, headLeft, 1.0f, arrowColor );
            GuiRenderUtil.drawLine( camera, poseStack, arrowEnd, headRight, 1.0f, arrowColor );
        }
    }

    /**
     * Lines are appended in order: the reference section, then type, the enabled flags, the effect
     * id and the position. Subclasses in this document call super first, so their lines come after
     * all of these.
     */
    @OverridingMethodsMustInvokeSuper
    public void addDebugInfo(
        @NotNull Minecraft minecraft,
        @NotNull ClientModManager modManager,
        @NotNull LocalPlayer clientPlayer,
        @NotNull ClientLevel clientLevel,
        @NotNull List<Component> components
    ) {
        // The type label is looked up from the runtime class, so subclasses get their own name
        // without overriding.
        String effectName = MapEffectTypes.nameForClass( this.getClass() );

        // Show the client cached reference first.
        if ( ClientPlayerCache.containsUuid( this.uniqueId ) )
        {
            // The name can still be null when the id is contained; in that case the whole
            // reference section is skipped.
            String associatedName = ClientPlayerCache.getNameByUuid(this.uniqueId);

            // If the associated name is not null, show where this effect is referenced from.
            if ( associatedName != null )
            {
                MutableComponent effectNameComponent = Component.literal( associatedName ).withStyle( ChatFormatting.GRAY );

                components.add( Component.literal( "Referenced Map Effect" ).withColor( ColorReferences.COLOR_MAP_EFFECT_REFERENCE ) );
                components.add( Component.literal( "Ref: " ).withColor( ColorReferences.COLOR_MAP_EFFECT_REFERENCE ).append( effectNameComponent ) );
                // A blank component acts as a spacer line between sections.
                components.add( Component.empty() );
            }
        }

        // Effect metadata
        components.add( Component.literal( "Type: " ).append( Component.literal( effectName ).withStyle( ChatFormatting.GRAY ) ) );

        components.add( Component.empty() );

        // Uses the same green as the enabled inner box in renderDebug.
        MutableComponent enabledText = this.enabled ? Component.literal( "True" ).withColor( 0x92FF7A ) : Component.literal( "False" ).withStyle( ChatFormatting.RED );
        components.add( Component.literal( "Currently Enabled: " ).append( enabledText ) );

        components.add( Component.empty() );

        MutableComponent enabledByDefaultText = this.enabledByDefault ? Component.literal( "True" ).withColor( 0x92FF7A ) : Component.literal( "False" ).withStyle( ChatFormatting.RED );
        components.add( Component.literal( "Starts Enabled: " ).append( enabledByDefaultText ) );

        // This section, including its trailing spacer, appears only for effects that have an
        // effect id.
        if ( this.effectId != null )
        {
            MutableComponent effectIdComponent = Component.literal( this.effectId ).withStyle( ChatFormatting.GRAY );
            components.add(Component.literal("Unique Effect ID: ").append(effectIdComponent));
            components.add(Component.empty());
        }

        // Two decimals per axis, for example "Position: [10.00, 64.00, 5.00]".
        components.add(Component.literal(String.format("Position: [%.2f, %.2f, %.2f]", this.position.x, this.position.y, this.position.z)));
    }

    /**
     * False by default, so effects do not require fancy graphics unless a subclass overrides this.
     */
    @OnlyIn(Dist.CLIENT)
    public boolean requiresFancyGraphics() {
        return false;
    }

    @OverridingMethodsMustInvokeSuper
    public void restoreEnabled() {
        // This is the same assignment that reset performs, without needing a client instance.
        this.enabled = this.enabledByDefault;
    }

    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        // Subclasses such as ChunkGatedEffect and DistanceGatedEffect call this first and then
        // clear their own gating state.
        this.enabled = this.enabledByDefault;
    }

    /**
     * Takes 0xRRGGBB; any bits above the low 24 are dropped and alpha is always 1. For example,
     * 0x92FF7A gives r ≈ 0.573, g = 1.0 and b ≈ 0.478.
     */
    @OnlyIn(Dist.CLIENT)
    private static void drawBox(@NotNull PoseStack poseStack, VertexConsumer lineConsumer, @NotNull AABB box, int color) {
        // Extract RGB
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        float a = 1.0f;

        LevelRenderer.renderLineBox( poseStack, lineConsumer, box, r, g, b, a);
    }

    /**
     * Returns a new mutable list on each call, so DistanceGatedEffect can append to it directly.
     * The setters write straight into the fields: a new position makes getBounds rebuild, and a
     * new enabledByDefault takes effect on the next restoreEnabled or reset.
     */
    public @NotNull List<Property2<?>> createSettings() {
        List<Property2<?>> mapEffectSettings = new ObjectArrayList<>();
        mapEffectSettings.add( new Vec3Property( Component.literal( "Position" ), () -> this.position, v -> this.position = v) );
        mapEffectSettings.add( new BooleanOption( Component.literal( "Enabled by Default" ), () -> this.enabledByDefault, v -> this.enabledByDefault = v) );
        return mapEffectSettings;
    }
}
