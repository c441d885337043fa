/*
 * Drives the client's per-tick work. On each client tick it keeps the HUD visible while riding a
 * Vehicle. At the END phase it then updates held-item rendering, enforces the match panel's camera
 * and disconnect requests, and advances a four-step tick counter. Finally it hands one shared
 * snapshot (player, level, round data, profile, match, underground flag and render time) to a
 * fixed list of ClientTickModule instances. Modules run in list order, so state one writes is
 * visible to those after it within the same tick. A disconnect request ends the tick before any
 * module runs.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "bf", value = Dist.CLIENT)
public final class ClientTickHandler {

    public static final List<BulletEntity> hudElements = new ObjectArrayList<>();
    public static final List<ColoredBeam> hudRenderables = new ObjectArrayList<>();
    /**
     * Built once when the class loads and never changed here; forEach below visits the modules in
     * exactly this order every END tick.
     */
    private static final List<ClientTickModule> tickModules = Util.make(new ObjectArrayList<>(), list -> {
        list.add(new MatchTickModule());
        list.add(new HudTickModule());
        list.add(new SoundTickModule());
        list.add(new MusicTickModule());
        list.add(new VehicleTickModule());
        list.add(new WeatherTickModule());
        list.add(new FlashConfig());
        list.add(new FadeConfig());
        list.add(new ParticleTickModule());
        list.add(new InputTickModule());
        list.add(new CameraTickModule());
        list.add(new EffectsTickModule());
        list.add(new ChatTickModule());
        list.add(new NotificationTickModule());
        list.add(new CleanupTickModule());
    });

    public static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(@Nonnull TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        // True only when both a level and a player exist; it guards the level disconnect and the
        // heightmap lookup, which would fail on null.
        boolean validatedLocation = level != null && player != null;
        Options options = minecraft.options;

        // Checked before the phase test, so it runs in both START and END phases and undoes a
        // hidden GUI every time while mounted.
        if (player != null && player.getVehicle() instanceof Vehicle) {
            options.hideGui = false;
        }

        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        HeldItemRenderer.tick(minecraft, minecraft.gameRenderer.itemInHandRenderer);

        // Manage Match information.
        MatchManager matchManager = MatchManager.getInstance();
        Match<?, ?, ?, ?> match = matchManager.getMatch();
        if (match != null) {
            // Force first person unless the match allows other camera types.
            HudPanel panel = match.getPanel();

            // Reapplied every tick, so a switch to a third-person view is reverted on the next
            // tick unless the panel allows it.
            if (!options.getCameraType().isFirstPerson() && !panel.allowsThirdPerson()) {
                options.setCameraType(CameraType.FIRST_PERSON);
            }

            // Leave the match and return to the main menu when requested.
            if (panel.shouldDisconnect() && ClientContext.getInstance().getConnection().isActive()) {
                matchManager.leaveMatch(minecraft, player, level);

                // leaveMatch has already run with a possibly null player and level; the level is
                // disconnected only when both exist, and the return then skips the modules for
                // this tick.
                if (validatedLocation) {
                    level.disconnect();
                }

                minecraft.disconnect(new MainMenuScreen());
                return;
            }
        }

        // Updates the tick counter assigned to the client.
        tickCounter++;
        // Cycles 1, 2, 3, 0: reaching 4 resets to 0, giving a four-tick period.
        if (tickCounter > 3) {
            tickCounter = 0;
        }

        PlayerRoundData playerRoundData = PlayerDataManager.getLocalData();
        PlayerProfile profile = PlayerDataManager.getProfile();
        // Compares the column's MOTION_BLOCKING height with the floored feet Y. Example: height 70
        // and Y 64.5 give 70 > 64, so underground; standing on top of that column puts the feet at
        // 70, giving false.
        boolean isUnderground = validatedLocation && level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(player.getX()), Mth.floor(player.getZ())) > Mth.floor((float) player.getY());

        float tick = GuiDraw.getRenderTime();
        tickModules.forEach(module -> module.tick(event, minecraft, player, level, playerRoundData, profile, match, isUnderground, tick));
    }
}
