/*
 * Runs client tick work, and only the first few steps run on both phases. Before the phase check
 * it resets a fixed offset on one firearm and adjusts camera settings. On the END phase it either
 * tears down a finished match and opens the main menu, or it advances a counter, computes shared
 * values once and passes them to each tick module in list order.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;

@OnlyIn(Dist.CLIENT)
public final class ClientTickHandler {

    public static final List<TrackedItem> trackedItems = new ObjectArrayList<>();
    public static final List<TimedBeam> trackedEffects = new ObjectArrayList<>();
    /**
     * The modules are built once when the class loads and are called in insertion order on every
     * END tick. A module that relies on another module's work from the same tick must come later
     * in this list.
     */
    private static final List<ClientTickListener> tickModules = Util.m_137469_(new ObjectArrayList<>(), objects -> {
        objects.add(new ClientWorldTicker());
        objects.add(new ServerPingTicker());
        objects.add(new PlayerAnimationTicker());
        objects.add(new HealthWarningTicker());
        objects.add(new HealthDamageTicker());
        objects.add(new ItemAimTicker());
        objects.add(new HeldItemClientTicker());
        objects.add(new PlayerBlockTicker());
        objects.add(new AmbientMusicTicker());
        objects.add(new GraphicsFixTicker());
        objects.add(new CacheTickHandler());
        objects.add(new AmbientEffectTicker());
       objects.add(new FallingBlockCleaner());
       objects.add(new PendingRemovalTicker());
    });
    /**
     * Advanced once per END tick and reset when it passes 3. From a start of 0 it reads 1, 2, 3,
     * 0, 1 after each update, so it stays in 0..3.
     */
    public static int tickCounter = 0;

    public static void onClientTick(@Nonnull TickEvent.ClientTickEvent event) {
	    Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer entityPlayerSP = minecraft.f_91074_;
        ClientLevel worldClient = minecraft.f_91073_;
		ActiveMatch game = GameManager.getInstance().getClientGame();
        // Only when this flag holds are the world and player used further down, for the world
        // cleanup call and for isUnderSky.
        boolean isInWorld = worldClient != null && entityPlayerSP != null;

		// The cast needs the registered item to be a FirearmItem. The offset is set again on every
		// tick event of both phases.
		FirearmItem firearm = (FirearmItem) FeatureRegistry.gunLeeEnfieldMk1.get();
        firearm.setOffset(new Vec3(-0.382999986410141D, 0.15000000596046448D, 0.02D));
        // The camera is forced to first person only while a match exists whose rules require it.
        // With no match the camera is left alone.
        if (!minecraft.f_91066_.m_92176_().m_90612_() && game != null && game.getRules().requiresFirstPerson()) {
            minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
        // While the player's vehicle is a SeatEntity, this option is set to false on every tick,
        // so turning it on while seated does not last.
        if (entityPlayerSP != null && entityPlayerSP.m_20202_() instanceof SeatEntity) {
            minecraft.f_91066_.f_92062_ = false;
        }

        // Everything below runs only on the END phase, once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        // A match that has ended is torn down only while ClientContext is active. The early return
        // skips the modules for this tick, so none of them sees the cleared state.
        if (game != null && game.getRules().isEnded() && ClientContext.isActive()) {
            GameManager.getInstance().clearClientGame(minecraft, entityPlayerSP, worldClient);
            if (isInWorld) worldClient.m_7462_();
            minecraft.m_91399_();
            minecraft.m_91152_(new MainMenuScreen());
            return;
        }

        tickCounter++;
        if (tickCounter > 3) {
            tickCounter = 0;
        }
		PlayerState playerState = PlayerDataManager.getPlayerState();
		PlayerProfile playerProfile = PlayerDataManager.getPlayerProfile();

		// Compares the MOTION_BLOCKING height of the player's floored X/Z column with the player's
		// Y as converted by Mth.m_14143_. A height of 70 against a converted Y of 64 gives true.
		// The result is false whenever isInWorld is false.
		boolean isUnderSky = isInWorld && worldClient.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(entityPlayerSP.m_20185_()), (int) Math.floor(entityPlayerSP.m_20189_())) > Mth.m_14143_((float) entityPlayerSP.m_20186_());
		float partialTicks = RenderUtil.getTime();
        // Every module receives the same state, profile, match, isUnderSky and partialTicks
        // values, computed once for this tick.
        tickModules.forEach(module -> module.onClientTick(event, minecraft,entityPlayerSP,worldClient, playerState, playerProfile, game, isUnderSky, partialTicks));
    }
}
