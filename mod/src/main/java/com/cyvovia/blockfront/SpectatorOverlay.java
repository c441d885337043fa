/*
 * Draws the client-side match overlay for a gun-game mode and decides which team cues the local
 * player sees. Every fourth tick re-sorts the Axis and Allies members by kills into fields that
 * renderOverlay passes to the score display, so the shown order can lag by up to three calls.
 * renderOverlay draws the header box, player list, scores and footer, and during the GAME phase it
 * adds three cards for the previous, current and next weapon in the local player's progression.
 * Teammates are matched by team name for both players and AlternateModelEntity bots. That match
 * drives the same-team checks, the name-tag visibility and the waypoints collected for allies and
 * spotted enemies.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

public final class SpectatorOverlay extends Bonus<ConquestMap> {
   private static final ResourceLocation shadowTexture = ResourceLocations.bfLocation("textures/gui/shadoweffect.png");
   /**
    * tick writes these kill-sorted lists and renderOverlay reads them; they are cleared and
    * refilled in place rather than replaced.
    */
   private final List<UUID> axisPlayers = new ObjectArrayList<>();
   private final List<UUID> alliedPlayers = new ObjectArrayList<>();
   private final ResourceLocation starburstTexture = ResourceLocations.bfLocation("textures/gui/effects/starburst.png");
   /**
    * Counts tick calls between re-sorts of the team lists and goes back to 0 after each re-sort.
    */
   private int tickCounter = 0;

   public SpectatorOverlay(@Nonnull GunGameMode gamemode) {
      super(gamemode);
      this.addPhase(new MapInfoPhase(gamemode));
   }

   public void renderHud(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, @Nonnull MultiBufferSource bufferSource, int screenWidth) {
      int margin = 5;
      int cardWidth = 40;
      int halfCardWidth = 20;
      // Layout example for screenWidth 320: centerX is 160, so the current card starts at 140, the
      // previous card at 160-20-40-5 = 95 and the next card at 185, leaving 5 pixels between
      // cards.
      int centerX = screenWidth / 2;
      int currentY = 15;
      UUID uuid = player.getUUID();
      int weaponIndex = ((GunGameMode)this.game).getWeaponIndex(uuid);
      GunItem previousWeapon = ((GunGameMode)this.game).getPreviousWeapon(weaponIndex);
      GunItem currentWeapon = ((GunGameMode)this.game).getWeapon(weaponIndex);
      GunItem nextWeapon = ((GunGameMode)this.game).getNextWeapon(weaponIndex);
      // At either end of the progression the neighbouring weapon is null and its card is skipped;
      // the current card is always drawn.
      if (previousWeapon != null) {
         this.renderPlayerCard(mc, graphics, stack, previousWeapon, 0, centerX - halfCardWidth - cardWidth - margin, 20);
      }

      // The current card starts at y 15 and is 40 tall, while the side cards start at y 20 and are
      // 30 tall, so all three share the middle line y 35.
      this.renderPlayerCard(mc, graphics, stack, currentWeapon, 1, centerX - halfCardWidth, currentY);
      if (nextWeapon != null) {
         this.renderPlayerCard(mc, graphics, stack, nextWeapon, 2, centerX - halfCardWidth + cardWidth + margin, 20);
      }
   }

   public void renderPlayerCard(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, @Nonnull GunItem weapon, int slot, int x, int y) {
      stack.pushPose();
      boolean isCurrent = slot == 1;
      int cardWidth = 40;
      int cardOffset = 20;
      // Slot 1 is the current weapon: its card is 10 pixels taller and its item icon sits 5 pixels
      // lower.
      int cardHeight = isCurrent ? 40 : 30;
      String label = switch (slot) {
         case 0 -> "Prev";
         case 1 -> "Current";
         case 2 -> "Next";
         // Any other slot gets an empty label, which skips the label text and its gradient bands
         // further down.
         default -> "";
      };
      float iconOffset = isCurrent ? 5.0F : 0.0F;
      RenderUtil.fillRect(graphics, (float)x, (float)y, (float)cardWidth, (float)cardHeight, -12303292);
      if (isCurrent) {
         // The current card gets a second fill layered over the base fill.
         RenderUtil.fillRect(graphics, (float)x, (float)y, (float)cardWidth, (float)cardHeight, 2013265664);
      }

      // Inset by 1 pixel on every side: its width is 38, which is 40 minus 2, and its height is
      // cardHeight minus 2.
      RenderUtil.drawTexture(graphics, shadowTexture, x + 1, y + 1, 38.0F, cardHeight - 2);
      // A 1-pixel border: the top and bottom rows span the full width, and the side columns run
      // only between them so the corners are not drawn twice.
      RenderUtil.fillRect(graphics, (float)x, (float)y, (float)cardWidth, 1.0F, ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP);
      RenderUtil.fillRect(graphics, (float)x, (float)(y + cardHeight - 1), (float)cardWidth, 1.0F, ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP);
      RenderUtil.fillRect(graphics, (float)x, (float)(y + 1), 1.0F, (float)(cardHeight - 2), ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP);
      RenderUtil.fillRect(graphics, (float)(x + cardWidth - 1), (float)(y + 1), 1.0F, (float)(cardHeight - 2), ColorReferences.COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP);
      if (isCurrent) {
         RenderUtil.drawShade(graphics, x + 1, y + 1, 38, cardHeight - 2, 0, -16777216);
         // The starburst is centred on the card's middle x (x + 20) and animated through
         // RenderUtil.getAnimationTicks() / 3.
         RenderUtil.drawTexture(
            graphics, this.starburstTexture, (float)(x + cardOffset), (float)y + (float)cardHeight / 2.0F - 6.0F, 45.0F, 45.0F, RenderUtil.getAnimationTicks() / 3.0F, 1.0F
         );
         // Pushes the batched fills and textures out before the label and item are drawn over
         // them.
         graphics.flush();
      }

      stack.pushPose();
      if (!label.isEmpty()) {
         int labelPadding = 8;
         // The label sits 13 pixels above the card bottom: y+27 on the 40-tall current card and
         // y+17 on a 30-tall side card.
         int labelY = y + cardHeight - 8 - 5;
         int labelMargin = 5;
         RenderUtil.drawScaledText(
            mc,
            graphics,
            Component.literal(label)
               .withStyle(isCurrent ? ChatFormatting.BLACK : ChatFormatting.WHITE)
               .withStyle(ChatFormatting.BOLD),
            (float)(x + cardOffset),
            (float)labelY + 1.5F,
            0.75F
         );
         // Two 5-pixel gradient bands frame the label: one ends at labelY, and the other runs from
         // labelY+8 down to the card bottom (labelY+13).
         RenderUtil.fillGradient(graphics, x + 1, labelY - 5, 38.0, 5.0, 0, 1140850688);
         RenderUtil.fillGradient(graphics, x + 1, labelY + 8, 38.0, 5.0, 1140850688, 0);
      }

      stack.popPose();
      // The item is drawn 8 pixels left of the card's middle; for a 16-pixel icon that centres it
      // in the 40-wide card.
      graphics.renderItem(new ItemStack(weapon), x + cardOffset - 8, (int)((float)y + iconOffset));
      stack.popPose();
   }

   @Override
   public boolean canSpectate(@Nonnull Player sp) {
      return true;
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void tick(@Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<UUID> sortedPlayers) {
      super.tick(mc, player, level, sortedPlayers);
      ConquestMode teamManager = this.game.getTeamManager();
      // The counter is post-incremented, so the team lists are re-sorted on every fourth call,
      // then the counter resets to 0. The free-for-all game holds the "Allies" team alone, so the
      // Axis list stays empty.
      if (this.tickCounter++ > 2) {
         Team axis = teamManager.getTeam("Axis");
         this.axisPlayers.clear();
         // When there is no Axis team, an empty list is added, so the cleared Axis list stays
         // empty.
         this.axisPlayers.addAll(axis == null ? List.of() : GameUtil.sortByStat(this.game, axis.getMembers(), ScoreType.KILLS));
         this.alliedPlayers.clear();
         this.alliedPlayers.addAll(GameUtil.sortByStat(this.game, teamManager.getTeam("Allies").getMembers(), ScoreType.KILLS));
         this.tickCounter = 0;
      }
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void renderOverlay(
      @Nonnull Minecraft mc,
      @Nonnull LocalPlayer player,
      @Nonnull ClientLevel level,
      GuiGraphics graphics,
      @Nonnull PoseStack stack,
      @Nonnull MultiBufferSource renderBuffer,
      @Nonnull List<UUID> sortedPlayers,
      int screenWidth,
      int screenHeight,
      int centerX,
      int centerY,
      float delta
   ) {
      float alpha = 0.6F;
      // A 38-pixel-wide box centred on centerX, drawn at 0.6 alpha behind the header.
      RenderUtil.fillRectAlpha(graphics, (float)(centerX - 19), 1.0F, 38.0F, 13.0F, 0, alpha);
      this.renderHeader(mc, graphics, centerX);
      this.renderPlayerList(mc, player, graphics, sortedPlayers, centerX, centerY);
      // Uses the lists cached by tick instead of sorting on every frame.
      this.renderScores(mc, graphics, centerX, this.axisPlayers, this.alliedPlayers);
      this.renderFooter(mc, graphics);
      // The weapon cards appear only in the GAME phase, which is exactly when isHudVisible reports
      // false.
      if (this.game.getPhase() == GamePhase.GAME) {
         this.renderHud(mc, player, graphics, stack, renderBuffer, screenWidth);
      }
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void renderLevelStage(
      @Nonnull Minecraft minecraft,
      @Nonnull ClientLevel level,
      @Nonnull LocalPlayer player,
      @Nonnull RenderLevelStageEvent event,
      @Nonnull GuiGraphics graphics
   ) {
      super.renderLevelStage(minecraft, level, player, event, graphics);
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public boolean isSameTeam(@Nonnull Minecraft minecraft, @Nonnull LivingEntity entity, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
      ConquestMode teamManager = this.game.getTeamManager();
      Team playerTeam = teamManager.getPlayerTeam(player.getUUID());
      // Stays null for any entity that is neither a player with a team nor a bot, and such an
      // entity is never a teammate.
      String name = null;
      if (entity instanceof Player entityPlayer) {
         Team team = teamManager.getPlayerTeam(entityPlayer.getUUID());
         if (team != null) {
            name = team.getName();
         }
      }

      // A bot's own team name takes precedence over the player branch for an entity that matches
      // both types.
      if (entity instanceof AlternateModelEntity bot) {
         name = bot.getTeam();
      }

      // The name comparison ignores case, and the result is false when the local player has no
      // team.
      return playerTeam != null && name != null && playerTeam.getName().equalsIgnoreCase(name);
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public boolean shouldRenderMarkers() {
      return true;
   }

   @Override
   public List<Waypoint> collectMarkers(@Nonnull Minecraft mc, @Nonnull List<UUID> sortedPlayers, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
      Team playerTeam = this.game.getTeamManager().getPlayerTeam(player.getUUID());
      List<Waypoint> markers = new ObjectArrayList<>();

      for (AbstractClientPlayer clientPlayer : level.players()) {
         UUID uuid = clientPlayer.getUUID();
         // Only players in the match are considered, and the local user is skipped by comparing
         // profile ids.
         if (sortedPlayers.contains(uuid) && !uuid.equals(mc.getUser().getProfileId())) {
            boolean marked = true;
            // A local player without a team treats everyone as an enemy, so only spotted players
            // get markers.
            boolean isAlly = playerTeam != null && playerTeam.getMembers().contains(uuid);
            ResourceLocation texture = isAlly ? Waypoint.WAYPOINT_TEXTURE : Waypoint.WAYPOINT_ENEMY_TEXTURE;
            // Enemies are only marked while they are spotted
            if (!isAlly && PlayerDataManager.getState(uuid).spottedTicks <= 0) {
               marked = false;
            }

            if (marked) {
               // The marker rotation is the player's yaw turned by 180 degrees.
               float yaw = clientPlayer.getYRot() - 180.0F;
               markers.add(new Waypoint(texture, clientPlayer.position()).setRotation(yaw));
            }
         }
      }

      return markers;
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public boolean shouldRenderNameTags() {
      return false;
   }

   @Override
   public void onRenderNameTag(@Nonnull Minecraft minecraft, @Nonnull RenderNameTagEvent event, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
      ConquestMode teamManager = this.game.getTeamManager();
      String name = null;
      Team playerTeam = teamManager.getPlayerTeam(player.getUUID());
      if (event.getEntity() instanceof Player entityPlayer) {
         Team team = teamManager.getPlayerTeam(entityPlayer.getUUID());
         if (team != null) {
            name = team.getName();
         }
      }

      if (event.getEntity() instanceof AlternateModelEntity entityBot) {
         name = entityBot.getTeam();
      }

      // A tag is shown only for a teammate, found by an exact, case-sensitive name match, who is
      // in line of sight and within 20 blocks; in every other case it is forced hidden.
      if (name != null && playerTeam != null && name.equals(playerTeam.getName()) && player.hasLineOfSight(event.getEntity()) && player.distanceTo(event.getEntity()) <= 20.0F) {
         event.setCanRender(TriState.TRUE);
      } else {
         event.setCanRender(TriState.FALSE);
      }
   }

   @Override
   protected boolean hasCustomHud() {
      return true;
   }

   @Override
   public boolean isHudVisible() {
      // The standard HUD is hidden during the GAME phase, when renderOverlay draws the weapon
      // cards instead.
      return this.game.getPhase() != GamePhase.GAME;
   }

   @Override
   public Builder createColumns() {
      // Ping comes from the player's tab-list latency; K, A and SCORE are read from the player's
      // tag compound under each ScoreType key.
      return new Builder()
         .add("PING", (state, info, compound) -> String.valueOf(info.getLatency()))
         .add("K", (state, info, compound) -> String.valueOf(compound.getInteger(ScoreType.KILLS.getKey())))
         .add("A", (state, info, compound) -> String.valueOf(compound.getInteger(ScoreType.ASSISTS.getKey())))
         .add("SCORE", (state, info, compound) -> String.valueOf(compound.getInteger(ScoreType.SCORE.getKey())));
   }
}
