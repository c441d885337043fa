/*
 * Draws a row of player figures on a menu screen, each with a name label, a coin icon, a leader
 * tag, a rank badge and floating emerald icons. render collects the local player's party members
 * by looking up each UUID's player data, or falls back to a demo list when there is no party.
 * renderPlayerList lays the profiles out left to right in two staggered rows. For each profile it
 * draws a glow and the bot figure, then calls renderBoosterEffects and renderPlayerInfo under a
 * shared vertical offset. The demo list is built once when the class loads and is reused by every
 * instance.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.player.Booster;
import com.cyvovia.bflib.cloud.common.player.BoosterType;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

@SuppressWarnings("FieldCanBeLocal")
public final class PartyMembersWidget extends ScreenPanel {

    /**
     * Built once and drawn at half scale under the host's name.
     */
    private static final Component partyLeaderLabel = Component
        .m_237115_("bf.message.party.leader")
        .m_130940_(ChatFormatting.BOLD)
        .m_130940_(ChatFormatting.AQUA);

    // Shown in place of party members when the local player has no party
    private static final List<BlockfrontPlayerData> demoPlayers = new ObjectArrayList<>();

    static {
        // The local player's data object is captured only once, at class load, so it is always the
        // first entry of the demo row.
        demoPlayers.add(PlayerDataManager.getLocalPlayerData());

        for (int i = 0; i < 4; i++) {
            BlockfrontPlayerData profile = new BlockfrontPlayerData(UUID.randomUUID());
            // Marking demo profiles dirty makes renderPlayerInfo grey their names and skip their
            // rank badges.
            profile.markDirty();
            profile.setUsername(BotPlayer.LOADOUT_MANAGER.nameProvider.getRandomUsername());
            demoPlayers.add(profile);
        }
    }

    public PartyMembersWidget(int x, int y, int width, int height, Screen parentScreen) {
        super(x, y, width, height, parentScreen);
    }

    @Override
    public void init(@Nonnull Minecraft minecraft) {
        super.init(minecraft);
    }

    @Override
    public void tick(Minecraft minecraft) {
        super.tick(minecraft);
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(minecraft, graphics, mouseX, mouseY, partialTick);

        PoseStack pose = graphics.m_280168_();
        float frameTime = minecraft.m_91296_();

        pose.m_85836_();

        Optional<MatchParty> party = PlayerDataManager.getLocalPlayerData().getParty();

        // The panel's bottom edge is the anchor from which figures and labels are drawn upward.
        int baseY = this.posY + this.height;
        if (party.isPresent()) {
            List<BlockfrontPlayerData> list = new ObjectArrayList<>();

            MatchParty mparty = party.get();
            // The order returned by getPlayers sets the left-to-right order of the figures.
            for (UUID uuid : mparty.getPlayers()) {
                list.add(PlayerDataManager.getPlayerData(uuid));
            }

            this.renderPlayerList(graphics, minecraft, baseY, list, frameTime);
        } else {
            this.renderPlayerList(graphics, minecraft, baseY, demoPlayers, frameTime);
        }

        pose.m_85849_();
    }

    @SuppressWarnings("ConstantConditions")
    public void renderPlayerList(@Nonnull GuiGraphics graphics, @Nonnull Minecraft minecraft, int baseY, List<BlockfrontPlayerData> profiles, float partialTick) {
        PoseStack pose = graphics.m_280168_();

        int hh = 0;
        // Example: width 300 with 5 profiles gives 300 / 7 = 42 (integer division), plus 15, so
        // spacing is 57 and startX is posX + 32. Profile i is then centred at startX + 57 * i. An
        // empty list draws nothing.
        int spacing = this.width / (2 + profiles.size()) + 15;
        int startX = this.posX + spacing - 25;
        int i = 0;

        for (BlockfrontPlayerData profile : profiles) {
            // hh grows by 30 per profile, so each odd-index figure is pushed further forward than
            // the one before it.
            hh += 30;

            BotPlayer bot = RenderUtil.botCache.getBot(minecraft, profile);
            int textX = startX + spacing * i;
            // Even indices form the back row. Their label sits 15 higher (baseY - 55 against baseY
            // - 40) and their figure is anchored at baseY - 30 rather than baseY - 15. Their scale
            // is 50 rather than 60.
            int textY = baseY - 40 - ((i % 2 == 0) ? 15 : 0);
            // Even profiles get depth 0. Odd ones get hh, for example 60 for i = 1 and 120 for i =
            // 3.
            float z = (i % 2 != 0) ? hh : 0;

            // nb is a bob offset within ±1 that moves the glow, the figure and the labels
            // together.
            float nb = (float) Math.sin(bot.f_267362_.m_267590_(partialTick) * 1.5F);

            Vec2 botInterpolatedMove = bot.getInterpolatedMove(partialTick).m_165903_(4.0F);

            // Menu sway is interpolated with the frame time fetched here, not with the partialTick
            // parameter.
            float tz = 5.0F * VectorUtil.lerpFloat(MenuSway.prevSwayZ, MenuSway.swayZ, minecraft.m_91296_());
            float ry = 10.0F * VectorUtil.lerpFloat(MenuSway.prevSwayY, MenuSway.swayY, minecraft.m_91296_());

            // Slow shared wobble of amplitude 4. Since it is driven by the tick counter, every
            // figure moves in step.
            float holdBob = 4.0F * (float) Math.sin((float) RenderUtil.getTicks() / 50.0F);

            float rotationZ = -35.0F + holdBob + tz;
            float rotationX = botInterpolatedMove.f_82471_ + holdBob * 1.5F;
            float rotationY = botInterpolatedMove.f_82470_ + ry;

            pose.m_85836_();
            pose.m_252880_(0.0F, 0.0F, (i % 2 == 0) ? 0 : 50);
            pose.m_252880_(0.0F, nb, 0.0F);

            // The glow is centred 50 above the figure's anchor point and is 70 wide and 120 tall.
            RenderUtil.drawTextureCentered(graphics, MenuScreen.GLOW_TEXTURE, startX + spacing * i, baseY - ((i % 2 == 0) ? 30 : 15) - 50, 70.0F, 120.0F);

            pose.m_85836_();
            pose.m_252880_(0.0F, 0.0F, z + 50.0F);
            // Depth writing is enabled only while the bot is drawn and is left off afterwards.
            RenderSystem.depthMask(true);
            RenderUtil.renderBot(graphics, minecraft, bot, startX + spacing * i, baseY - ((i % 2 == 0) ? 30 : 15), (i % 2 == 0) ? 50 : 60, rotationY, rotationZ, rotationX, partialTick);
            RenderSystem.depthMask(false);
            pose.m_85849_();

            pose.m_85849_();

            // The labels follow the bob plus half the yaw. For example, nb = 0.5 and rotationY = 4
            // give an offset of 2.5.
            float ih = nb + rotationY * 0.5F;

            pose.m_85836_();
            // Depth z + 200 places the labels and icons in front of the figure, which is drawn at
            // z + 50.
            pose.m_252880_(0.0F, ih, z + 200.0F);

            this.renderBoosterEffects(minecraft, profile, startX + spacing * i, baseY - ((i % 2 == 0) ? 30 : 15));
            this.renderPlayerInfo(minecraft, graphics, textX, textY, profile);
            pose.m_85849_();

            i++;
        }
    }

    @SuppressWarnings("DataFlowIssue")
    private void renderPlayerInfo(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float x, float y, @Nonnull BlockfrontPlayerData profile) {
        Optional<MatchParty> party = PlayerDataManager.getLocalPlayerData().getParty();

        String username = profile.getUsername();
        UUID id = profile.getId();
        // Without a party this is false, so the demo row never shows a leader label.
        boolean isHost = party.map(mParty -> mParty.isHost(id)).orElse(false);

        String clanPrefix = profile.getClanTag()
                .map(s -> "[" + s + "] ")
                .orElse("");

        MutableComponent nameComponent = Component
            .m_237113_(username)
            .m_130948_(isHost
                ? Style.f_131099_.m_178520_(-171)
                : Style.f_131099_.m_131140_(ChatFormatting.WHITE)
            );
        MutableComponent clanComponent = Component
            .m_237113_(clanPrefix)
            .m_130948_(Style.f_131099_.m_178520_(-171));

        if (profile.isDirty()) {
            nameComponent.m_130940_(ChatFormatting.GRAY);
        }

        // Adds the styled name width and the raw clan prefix width. The total centres the label
        // and places the coin just left of its start.
        int nameWidth = minecraft.f_91062_.m_92852_(nameComponent) + minecraft.f_91062_.m_92895_(clanPrefix);

        RenderUtil.drawCenteredLabel(minecraft, graphics, clanComponent.m_7220_(nameComponent), x, y, nameWidth, 10);

        // The coin is drawn only when a default coin stack exists and holds a coin item. It is 9
        // by 9 and sits 5 left of the label.
        CloudItemStack coinStack = profile.getDefaultStack(CloudItemType.COIN, "-1");
        if (coinStack != null && coinStack.getCloudItem() instanceof AbstractCloudItemCoin coin) {
            CloudItemRendererRegistry.get((CloudItem) coin).render((CloudItem) coin, minecraft, graphics, (x - nameWidth / 2.0F) - 5.0F, y, 9.0F, 9.0F, 1.0F);
        }

        if (isHost) {
            RenderUtil.drawCenteredText(minecraft, graphics, partyLeaderLabel, x, y + 12.0F, 0.5F);
        }

        // Dirty profiles and profiles without a rank get no badge.
        if (profile.isDirty()) {
            return;
        }

        PlayerRank rank = profile.getRank();
        if (rank == null) {
            return;
        }

        // The glow frame is 31 square and starts 7 left of and 7 above the 16-pixel icon, so the
        // icon lies inside it (7 + 16 + 8 = 31). The icon itself sits 21 above the label's y.
        int iconSize = 16;
        int halfIcon = iconSize / 2; // = 8
        int frameSize = halfIcon + 7; // = 15
        int frameOffset = halfIcon - 1; // = 7

        float iconX = x - halfIcon;
        float iconY = y - iconSize - 5.0F;

        ResourceLocation rankTexture = ResourceHelper.resource("textures/misc/ranks/" + rank.getTexture() + ".png");
        RenderUtil.drawTexture(graphics, MenuScreen.GLOW_TEXTURE, iconX - frameOffset, iconY - frameOffset, frameSize * 2 + 1, frameSize * 2 + 1);
        RenderUtil.drawTexture(graphics, MenuScreen.RANK_BACKGROUND_TEXTURE, iconX, iconY, iconSize, iconSize);
        RenderUtil.drawTexture(graphics, rankTexture, iconX, iconY, iconSize, iconSize);
    }

    public void renderBoosterEffects(Minecraft minecraft, BlockfrontPlayerData profile, float x, float y) {
        int width = 24;
        int height = 12;

        for (Booster booster : profile.getActiveBoosters()) {
            if (booster.getType() == BoosterType.EMERALDS) {
                // The chance is 3% per emerald booster on each call. Since this runs every render,
                // the number of icons grows with frame rate. The parent screen must be a
                // MenuScreen, or the cast below throws ClassCastException.
                if (Math.random() < 0.03) {
                    ThreadLocalRandom random = ThreadLocalRandom.current();

                    // Offsets fall in [-24, 23] horizontally and [-12, 11] vertically, around a
                    // point 40 above the figure anchor.
                    int offsetX = -width + random.nextInt(width * 2);
                    int offsetY = -height + random.nextInt(height * 2);

                    ((MenuScreen) this.parentScreen).addFloatingIcon(minecraft, new FloatingIcon(x + offsetX, (y - 40.0F) + offsetY));
                }
            }
        }
    }

}
