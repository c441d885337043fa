/*
 * An end-of-match map vote screen. It keeps one `MapVoteButton` per candidate from the session's
 * map voting, rebuilding them on init and every few ticks so the buttons follow the candidate
 * list. It closes itself once the client game reports voting closed. Rendering draws the header
 * and voting tips, a message when there are no candidates, and up to three "player of the match"
 * cards. Each card shows a faction emblem, the animated player model when that player is loaded in
 * the client level, the username and the score.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class MapVoteScreen extends MenuScreen {
   private static final Component TITLE;
   private static final Component VOTE_TITLE;
   private static final Component VOTE_TIP;
   private static final Component POTM_TITLE;
   private static final Component POTM_PARAM;
   private static final Component NO_MAPS_TITLE;
   private static final Component NO_MAPS_MESSAGE;
   /**
    * The candidates, map, profile name and stats all come from this session. The close check in
    * `tick` reads the client game instead.
    */
   private final Game<?, ?, ?> session;
   /**
    * Starts at 0, so the first tick rebuilds at once.
    */
   private int refreshTimer = 0;

   public MapVoteScreen(Game<?, ?, ?> session) {
      super(TITLE);
      this.session = session;
   }

   @Override
   public void init() {
      super.init();
      this.refreshCandidates();
   }

   public void refreshCandidates() {
      // `clearWidgets` removes every widget on the screen, not only vote buttons, so repeated
      // rebuilds do not stack duplicates.
      this.clearWidgets();
      int centerX = this.width / 2;
      int top = 40;
      int buttonWidth = 106;
      int buttonHeight = 60;
      int spacing = 5;
      // Each button is built at centerX and y 40 with a 106x60 size; only the x is changed
      // afterwards.
      ArrayList<MapVoteButton> buttons = this.session.getMapVoting().getCandidates().stream().map((candidate) -> new MapVoteButton(centerX, top, buttonWidth, buttonHeight, this, candidate)).collect(Collectors.toCollection(ArrayList::new));
      // Centres the row using each button's width plus 5 px spacing. For three 106 px buttons the
      // sum is 333, half is 166, and startX is centerX - 166.
      int startX = centerX - buttons.stream().mapToInt((button) -> button.getWidth() + spacing).sum() / 2;
      int offset = 2;

      for (MapVoteButton button : buttons) {
         // The offset begins at 2, so three buttons land at centerX - 164, - 53 and + 58. The last
         // one ends at centerX + 164, which keeps the row symmetric.
         button.setX(startX + offset);
         this.addRenderableWidget(button);
         offset += button.getWidth() + spacing;
      }

   }

   @Override
   public void tick() {
      assert this.minecraft != null;

      // After a rebuild the timer is 5. It is checked at 5, 4, 3, 2, 1 without firing and fires at
      // 0, so the candidates are rebuilt every 6th tick.
      if (this.refreshTimer-- <= 0) {
         this.refreshTimer = 5;
         this.refreshCandidates();
      }

      Game clientGame = ClientModManager.getInstance().getGame();
      // A null client game leaves the screen open; only an explicit closed-voting state closes it.
      if (clientGame != null && !clientGame.getMapVoting().isVotingOpen()) {
         this.minecraft.setScreen(null);
      }

   }

   @Override
   public void render(@Nonnull GuiGraphics graphicsIn, int mouseX, int mouseY, float partialTicks) {
      // Widgets are drawn first, so the bars and text below are drawn over them.
      super.render(graphicsIn, mouseX, mouseY, partialTicks);
      if (this.minecraft == null) return;

      ClientLevel clientLevel = this.minecraft.level;
      PoseStack poseStack = graphicsIn.pose();
      int centerX = this.width / 2;
      int centerY = this.height / 2;

      // Draw background overlays
      RenderUtil.drawTintedRect(graphicsIn, 0.0F, 0.0F, this.width, 30.0F, 0, 0.7F);
      RenderUtil.drawTintedRect(graphicsIn, 0.0F, (this.height - 30), this.width, 30.0F, 0, 0.7F);

      // Draw current map title
      RenderUtil.drawCenteredText(this.minecraft, graphicsIn,
              Component.translatable("bf.message.map.vote",
                      new Object[]{session.getProfile().getName()}).withStyle(ChatFormatting.BOLD),
              centerX, 10.0F);

      // Draw voting instructions
      RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, VOTE_TITLE, centerX, this.height - 22, 0.5F);
      RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, VOTE_TIP, centerX, this.height - 12, 0.5F);

      // Draw player of the match section
      RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, POTM_TITLE, centerX, centerY + 3, 0.5F);
      RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, POTM_PARAM, centerX, centerY + 9, 0.5F);

      // Handle no maps case
      if (this.session.getMapVoting().getCandidates().isEmpty()) {
         // Shown only when the candidate list is empty; the player cards below are still drawn.
         RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, NO_MAPS_TITLE, centerX, centerY - 35, 1.0F);
         RenderUtil.drawCenteredSmallText(this.minecraft, graphicsIn, NO_MAPS_MESSAGE, centerX, centerY - 20, 0.5F);
      }

      // Render player models if we have a level
      if (clientLevel != null) {
         // Cards need the client level to look up player entities, so they are skipped without
         // one.
         this.renderPlayers(clientLevel, graphicsIn, poseStack, centerX, centerY);
      }
   }

   private void renderPlayers(@Nonnull ClientLevel clientLevel, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, int centerX, int centerY) {
      MapProvider<?> teamHandler = this.session.getMap();

      // Get the top 3 players to feature
      List<UUID> topPlayers = InteractionRules.sortByStat(this.session, teamHandler.getPlayers(), ScoreType.ALIVE).stream().limit(3).toList();
      // With no players, nothing is drawn and no card space is reserved.
      if (topPlayers.isEmpty()) {
         return; // No players to display
      }

      // Calculate card positioning
      int cardWidth = 70;
      int cardSpacing = 5;
      // The last card has no trailing gap. For 3 cards, the total is 75 × 3 - 5 = 220, so startX
      // is centerX - 110.
      int totalWidth = (cardWidth + cardSpacing) * topPlayers.size() - cardSpacing;
      int startX = centerX - totalWidth / 2;

      // Render each top player card
      for (int i = 0; i < topPlayers.size(); i++) {
         UUID playerId = topPlayers.get(i);
         // The card width 70 and gap 5 here must match CARD_WIDTH and the gap in
         // `renderPlayerCard`, which recomputes each card's x from the index.
         this.renderPlayerCard(clientLevel, guiGraphics, poseStack, teamHandler, playerId, centerY, startX, i);
      }
   }

   private void renderPlayerCard(@Nonnull ClientLevel clientLevel, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack,
                                 @Nonnull MapProvider<?> teamHandler, @Nonnull UUID playerId, int centerY, int startX, int index) {
      assert this.minecraft != null;

      // Get player data
      Team playerTeam = teamHandler.getPlayerTeam(playerId);
      // The client's profile of the player (the cloud's answer), as the HUD's other readers get it.
      PlayerProfile playerProfile = ClientModManager.getInstance().getProvider().getPlayerProfile(playerId);
      // Only playerTeam is checked; playerProfile is dereferenced below for the username.
      if (playerTeam == null) {
         // Returns before any drawing, so a player without a team leaves an empty slot in the row.
         return; // Skip if the player has no team
      }

      // Card layout constants
      final int CARD_WIDTH = 70;
      final int CARD_HEIGHT = 75;
      final int PORTRAIT_SIZE = 100;

      // Get faction
      Appearance faction = playerTeam.getData(this.session);

      // Calculate card position
      int cardX = startX + index * (CARD_WIDTH + 5);
      // Cards sit 15 px below the vertical centre, under the player-of-the-match text at centerY +
      // 3 and + 9.
      int cardY = centerY + 15;

      // Calculate portrait position
      int portraitX = cardX + CARD_WIDTH / 2;
      // The portrait is anchored at the card's horizontal centre, 37 px down.
      int portraitY = cardY + 37;

      // Calculate animation values
      float swayAngle = 30.0F * (float) Math.sin(((RenderUtil.getTime() + (double) playerId.hashCode() / 50.0) / 60.0));
      // Adding the player id's hash to the time shifts each card's phase, so cards do not move in
      // step. `swayAngle` stays within ±30, `swayOffset` within ±20, and `breathing` within ±1.
      float swayOffset = 20.0F * (float) Math.sin(((RenderUtil.getTime() + (double) playerId.hashCode() / 50.0) / 150.0));
      float breathing = (float) Math.sin(((RenderUtil.getTime() + (double) playerId.hashCode() / 80.0) / 8.0));

      // Draw card background
      RenderUtil.drawTintedRect(guiGraphics, (float) cardX, (float) cardY, CARD_WIDTH, CARD_HEIGHT, 0, 0.5F);
      // Clip to the card
      RenderUtil.enableScissor(guiGraphics, cardX, cardY, CARD_WIDTH, CARD_HEIGHT);

      // Draw faction emblems
      RenderUtil.drawTransformedTexture(guiGraphics, faction.getFaction().getIcon(),
              portraitX, portraitY, PORTRAIT_SIZE * 1.4F, PORTRAIT_SIZE * 1.4F,
              swayOffset, 0.5F);
      // Both textures are larger than the 70x75 card and rely on the scissor set above to be cut
      // to it.
      RenderUtil.drawTexture(guiGraphics, MenuScreen.BACKGROUND,
              portraitX, portraitY + 30, PORTRAIT_SIZE, PORTRAIT_SIZE);

      // Draw player model
      if (clientLevel.getPlayerByUUID(playerId) instanceof AbstractClientPlayer clientPlayer) {
         poseStack.pushPose();
         // `breathing` moves the model up or down by at most 1 px. The z of 1000 draws it over the
         // emblem and background.
         poseStack.translate(0.0F, 1.0F * breathing, 1000.0F);
         RenderUtil.drawPlayerPreview(
                 guiGraphics,
                 this.minecraft,
                 clientPlayer,
                 portraitX,
                 portraitY + 92,
                 60,
                 0.0F,
                 swayAngle,
                 0.0F
         );
         // The shade is drawn only when a model was drawn, and inside the same pushed pose.
         RenderUtil.drawShade(guiGraphics, cardX, portraitY, CARD_WIDTH, CARD_HEIGHT, 0, -16777216);
         poseStack.popPose();
      }

      // Flushes buffered draws while the scissor is still active, so they are clipped to the card
      // before clipping is turned off.
      guiGraphics.flush();
      guiGraphics.disableScissor();

      // Draw player info
      MutableComponent playerName = Component.literal(playerProfile.getUsername());
      // The score comes from InteractionRules, not from playerTeam.
      MutableComponent scoreText = Component.literal(
              String.valueOf(InteractionRules.getStat(this.session, playerId, ScoreType.SCORE))
      ).withStyle(ChatFormatting.GREEN);

      // Format score line using translation
      MutableComponent scoreLine = Component.translatable(
              "bf.message.map.vote.score",
              new Object[]{scoreText}
      );

      // The name and score are drawn after clipping ends, at z 100, so they appear above the card
      // contents.
      poseStack.pushPose();
      poseStack.translate(0.0F, 0.0F, 100.0F);

      // Draw player name
      RenderUtil.drawCenteredText(
              this.minecraft,
              guiGraphics,
              playerName.withStyle(Style.EMPTY.withColor(-171)),
              (float) (cardX + CARD_WIDTH / 2),
              cardY + 3
      );

      // Draw score text
      RenderUtil.drawCenteredText(
              this.minecraft,
              guiGraphics,
              scoreLine,
              portraitX,
              cardY + CARD_HEIGHT - 12
      );

      poseStack.popPose();
   }

   static {
      // These components are built once and shared by every instance.
      TITLE = Component.translatable("bf.screen.ingame.map.vote");
      VOTE_TITLE = Component.translatable("bf.message.map.vote.title").withStyle(ChatFormatting.BOLD);
      VOTE_TIP = Component.translatable("bf.message.map.vote.tip");
      POTM_TITLE = Component.translatable("bf.message.map.vote.potm.title").withStyle(ChatFormatting.BOLD);
      POTM_PARAM = Component.translatable("bf.message.map.vote.potm.par1");
      NO_MAPS_TITLE = Component.translatable("bf.message.map.vote.no.maps.title").withStyle(ChatFormatting.BOLD);
      NO_MAPS_MESSAGE = Component.translatable("bf.message.map.vote.no.maps.message").withStyle(ChatFormatting.GRAY);
   }
}
