// Stand-in for the host's net.minecraft.client.renderer.GameRenderer; a frame sets up the camera and fog, posts the level's drawing
// stages, outlines the crosshair's block, draws the HUD over the level, then the overlay or the screen, then the toasts (no level is
// drawn); each client tick it picks what the crosshair is on and takes the FOV modifier.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.renderer.culling.Frustum;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer implements AutoCloseable {
    private static final float NEAR_PLANE = 0.05f;
    private static final Map<String, ShaderInstance> CORE_SHADERS = new HashMap<>();
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    private float renderDistance = 192f;
    private float fovModifier = 1f;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // The built-in shaders, read from the resources on first use (null while the packs lack them).
    private static ShaderInstance coreShader(String name, VertexFormat format) {
        return CORE_SHADERS.computeIfAbsent(name, n -> {
            try {
                return new ShaderInstance(Minecraft.getInstance().getResourceManager(), ResourceLocation.withDefaultNamespace(n), format);
            } catch (IOException e) {
                return null;
            }
        });
    }

    public static ShaderInstance getPositionColorShader() {
        return coreShader("position_color", DefaultVertexFormat.POSITION_COLOR);
    }

    public static ShaderInstance getPositionTexShader() {
        return coreShader("position_tex", DefaultVertexFormat.POSITION_TEX);
    }

    public static ShaderInstance getPositionTexColorShader() {
        return coreShader("position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR);
    }

    /** One frame as the host draws it: the level's stages and the HUD layers while in a level, then the overlay, else the screen at the pointer, then toasts. */
    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        Window window = minecraft.getWindow();
        int mouseX = (int) (minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth());
        int mouseY = (int) (minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        if (renderLevel && minecraft.level != null) {
            // The camera goes to the camera entity's eyes, turned as ComputeCameraAngles leaves it, the fog is set up, then the
            // level's drawing stages, each posted with its pose (nothing of the level is drawn), the crosshair block's outline, then the HUD.
            float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
            if (minecraft.getCameraEntity() != null) {
                this.mainCamera.setup(minecraft.getCameraEntity(), false, partialTick);
                ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(this.mainCamera,
                        partialTick, this.mainCamera.getYRot(), this.mainCamera.getXRot(), 0.0F));
                this.mainCamera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
            }
            FogRenderer.setupColor(this.mainCamera, partialTick);
            FogRenderer.levelFogColor();
            FogRenderer.setupFog(this.mainCamera, Math.max(this.renderDistance, 32.0F), partialTick);
            // The culling frustum of the camera's view and projection, as the host's level renderer prepares it.
            Frustum frustum = new Frustum(new Matrix4f().rotation(this.mainCamera.rotation().conjugate(new Quaternionf())),
                    getProjectionMatrix(getFov(this.mainCamera, partialTick, true)));
            frustum.prepare(this.mainCamera.getPosition().x, this.mainCamera.getPosition().y, this.mainCamera.getPosition().z);
            for (Stage stage : List.of(Stage.AFTER_SKY, Stage.AFTER_SOLID_BLOCKS, Stage.AFTER_CUTOUT_BLOCKS, Stage.AFTER_ENTITIES,
                    Stage.AFTER_BLOCK_ENTITIES, Stage.AFTER_TRANSLUCENT_BLOCKS, Stage.AFTER_PARTICLES, Stage.AFTER_WEATHER, Stage.AFTER_LEVEL)) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 0, partialTick, this.mainCamera, frustum));
            }
            if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                    && !NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(hit)).isCanceled()) {
                Vec3 cam = this.mainCamera.getPosition();
                minecraft.levelRenderer.renderHitOutline(new PoseStack(), minecraft.renderBuffers().bufferSource().getBuffer(RenderType.lines()),
                        this.mainCamera.getEntity(), cam.x, cam.y, cam.z, hit.getBlockPos(), minecraft.level.getBlockState(hit.getBlockPos()));
            }
            minecraft.gui.render(graphics, deltaTracker);
            graphics.flush();
        }
        if (minecraft.getOverlay() != null) {
            minecraft.getOverlay().render(graphics, mouseX, mouseY, deltaTracker.getRealtimeDeltaTicks());
        } else if (minecraft.screen != null) {
            minecraft.screen.render(graphics, mouseX, mouseY, deltaTracker.getRealtimeDeltaTicks());
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.screen, graphics, mouseX, mouseY, deltaTracker.getRealtimeDeltaTicks()));
        }
        minecraft.getToasts().render(graphics);
        graphics.flush();
    }

    // Blurs the frame drawn so far; the stand-in draws nothing.
    public void processBlurEffect(float partialTick) {
    }

    /**
     * What the crosshair is on, picked from the camera entity's eye along its look: the nearest pickable entity within the
     * entity reach (3), else the block within the block reach (4.5), else a miss.
     */
    public void pick(float partialTick) {
        Entity camera = this.minecraft.getCameraEntity();
        if (camera == null || this.minecraft.level == null) return;
        double blockReach = 4.5;
        double entityReach = 3.0;
        HitResult block = camera.pick(blockReach, partialTick, false);
        Vec3 eye = camera.getEyePosition(partialTick);
        Vec3 view = camera.getViewVector(partialTick);
        Vec3 end = eye.add(view.scale(blockReach));
        double nearest = block.getType() == HitResult.Type.MISS ? blockReach * blockReach : block.getLocation().distanceToSqr(eye);
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(camera, eye, end, camera.getBoundingBox().expandTowards(view.scale(blockReach)).inflate(1.0),
                e -> !e.isSpectator() && e.isPickable() && !camera.hasPassenger(e) && e != camera.getVehicle(), nearest);
        if (entity != null && entity.getLocation().distanceToSqr(eye) <= entityReach * entityReach) {
            this.minecraft.hitResult = entity;
            this.minecraft.crosshairPickEntity = entity.getEntity();
        } else {
            this.minecraft.hitResult = block.getType() == HitResult.Type.MISS ? BlockHitResult.miss(end, Direction.getNearest(view), BlockPos.containing(end)) : block;
            this.minecraft.crosshairPickEntity = null;
        }
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public void setRenderDistance(float blocks) {
        this.renderDistance = blocks;
    }

    /** The client tick's part: the FOV modifier of the camera player (ComputeFovModifierEvent's answer) is the one getFov uses. */
    public void tick() {
        this.fovModifier = this.minecraft.getCameraEntity() instanceof AbstractClientPlayer player ? player.getFieldOfViewModifier() : 1.0F;
    }

    public float getFov(Camera camera, float partialTick, boolean useFovSetting) {
        return useFovSetting ? minecraft.options.fov().get() * fovModifier : 70.0F;
    }

    public Matrix4f getProjectionMatrix(double fov) {
        Window window = minecraft.getWindow();
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.getWidth() / (float) window.getHeight(),
                NEAR_PLANE, getDepthFar());
    }

    public float getDepthFar() {
        return renderDistance * 4f;
    }

    @Override
    public void close() {
        lightTexture.close();
    }
}
