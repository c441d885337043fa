package com.cyvovia.blockfront;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's frame as the stand-in draws it, through the mod's view handlers (registered as a client's launcher does):
 * the camera turned by the recoil a shot leaves, the FOV of a deployed gun, and, in a game on a map whose sky settings
 * set the fog, the fog's distances and colour and no outline of the block under the crosshair (drawn in no game).
 */
class FrameViewTest {
    private static final List<Class<?>> HANDLERS = List.of(CameraEffects.class, FogHandler.class, BlockHighlightHandler.class);

    @TempDir
    Path root;
    private Minecraft minecraft;
    private LocalPlayer before;
    private ClientLevel beforeLevel;

    @BeforeEach
    void aClientLookingAtABlock() throws Exception {
        TestServer.get();
        HANDLERS.forEach(NeoForge.EVENT_BUS::register);
        this.minecraft = Minecraft.getInstance();
        this.before = this.minecraft.player;
        this.beforeLevel = this.minecraft.level;
        new ClientModManager(this.minecraft);
        ClientLevel level = new DummyClientLevel(this.minecraft);
        level.setBlock(new BlockPos(0, 63, 2), ModBlocks.SANDBAG.get().defaultBlockState(), 3);
        this.minecraft.level = level;
        this.minecraft.player = new LocalPlayer(this.minecraft, level, new DummyPacketListener(this.minecraft));
        this.minecraft.player.moveTo(0.5, 64.0, 0.5, 0.0F, 45.0F);
        this.minecraft.gameRenderer.pick(1.0F);
    }

    @AfterEach
    void leaveTheLevel() {
        HANDLERS.forEach(NeoForge.EVENT_BUS::unregister);
        WeaponSwayTracker.swayPitch = WeaponSwayTracker.previousSwayPitch = 0.0F;
        HeldItemTickHandler.deployAmount = HeldItemTickHandler.prevDeployAmount = 0.0F;
        this.minecraft.player = this.before;
        this.minecraft.level = this.beforeLevel;
    }

    private List<String> frame() {
        return GuiGraphics.recordFrame(() -> this.minecraft.gameRenderer.render(this.minecraft.getTimer(), true)).stream()
                .map(GuiGraphics.Drawn::what).toList();
    }

    @Test
    void recoilTurnsTheCameraAndADeployedGunNarrowsTheView() {
        WeaponSwayTracker.swayPitch = WeaponSwayTracker.previousSwayPitch = 10.0F;
        HeldItemTickHandler.deployAmount = HeldItemTickHandler.prevDeployAmount = 1.0F;
        this.minecraft.tick();
        frame();
        Camera camera = this.minecraft.gameRenderer.getMainCamera();
        assertEquals(35.0F, camera.getXRot(), 1.0F, "the recoil raises the view by its 10 degrees");
        assertEquals(70.0F * 0.85F, this.minecraft.gameRenderer.getFov(camera, 1.0F, true), 1.0E-3F);
    }

    @Test
    void aGamesMapSetsTheFogAndHidesTheOutline() throws Exception {
        assertTrue(frame().contains("outline bf:sandbag"), "in no game the crosshair's block is outlined");

        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(TestServer.get(), admin, "assets create games view_test team_deathmatch");
        Game<?, ?, ?> game = context.getGameByName("view_test");
        MapEffect sky = CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"effectType\": \"sky_settings\", \"fogColor\": \"#FF8000\", \"fogDensityNear\": 8, \"fogDensityFar\": 40}")).getOrThrow();
        sky.applyConfig(this.minecraft, game.getProfile());
        ClientModManager.getInstance().setGame(game);

        assertTrue(frame().stream().noneMatch(what -> what.startsWith("outline")), "in a game the mod hides the outline");
        assertEquals(8.0F, RenderSystem.getShaderFogStart());
        assertEquals(40.0F, RenderSystem.getShaderFogEnd());
        assertEquals(FogShape.CYLINDER, RenderSystem.getShaderFogShape());
        assertArrayEquals(new float[]{1.0F, 128 / 255F, 0.0F}, Arrays.copyOf(RenderSystem.getShaderFogColor(), 3), 1.0E-6F);
    }
}
