/*
 * Renders players in the game's style. It replaces the standard model with a weapon-aware one and
 * rebuilds the layer list around a corpse armour layer. Aim progress from the player's state
 * drives both the pose chosen for the body and a tilt applied to it. A separate arms-only path
 * draws two chosen arm parts with the player's own texture, then again with the game's class skin.
 * While a game is running, five model parts are hidden during rendering and made visible again at
 * the end of the arms path.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.PlayerItemInHandLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class PlayerModelRenderer extends PlayerRenderer {

    /**
     * Used by getSkinTexture whenever no game is supplied.
     */
    @Nonnull
    private static final ResourceLocation defaultSkinTexture = ResourceHelper.location("textures/skins/game/nations/ger/wehrmacht/0.png");
    /**
     * Stored so the arms path can read its head and torso models, and so the main render can add
     * it back if it goes missing from the layer list.
     */
    private final CorpseArmorLayer customLayer;

    public PlayerModelRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, slim);
        // Slimness chooses both the model layer and the flag given to WeaponPlayerModel; the same
        // instance becomes f_115290_ and is also handed to the corpse layer.
        WeaponPlayerModel<AbstractClientPlayer> aClientPlayerWeaponPlayerModel = new WeaponPlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim);
        this.f_115290_ = aClientPlayerWeaponPlayerModel;
        // The list is emptied before re-adding, so it ends up holding exactly the five layers
        // added below, in this order.
        this.f_115291_.clear();
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel(context.m_174023_(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_)), new HumanoidModel(context.m_174023_(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_)), context.m_266367_()));
        this.m_115326_(new PlayerItemInHandLayer<>(this, context.m_234598_()));
        this.m_115326_(new CapeLayer(this));
        // A second armour layer is built on HumanoidArmorModel, with the same layer choices as the
        // first one.
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_)), new HumanoidArmorModel<>(context.m_174023_(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_)), context.m_266367_()));
        this.m_115326_(customLayer = new CorpseArmorLayer(context, this, aClientPlayerWeaponPlayerModel, slim));
    }

    /**
     * Method to get the {@link ResourceLocation skin} of a player.
     *
     * @param uuid    {@link UUID} of the player.
     * @param game    {@link Game} instance.
     * @param className {@link String} class name.
     * @param players {@link List<UUID>} of {@link UUID players}.
     * @return {@link ResourceLocation} texture.
     */
    public static ResourceLocation getSkinTexture(UUID uuid, Game<?, ?, ?, ?> game, String className, List<UUID> players) {
        // A null game falls back to the fixed default skin instead of asking a skin manager.
        if (game == null) return defaultSkinTexture;

        // Return the skin provided by the game.
        return game.getSkinManager().getSkin(uuid, className, players);
    }

    /**
     * Method to adjust the arms if the player is holding a held item.
     *
     * @param player   {@link AbstractClientPlayer} instance.
     * @param firstArm {@link ModelPart}
     * @param secondArm {@link ModelPart}
     */
    private static void adjustHeldItemArms(AbstractClientPlayer player, ModelPart firstArm, ModelPart secondArm) {
        // The flag is set only when the stack from m_21205_ is non-empty (m_41619_ false) and
        // holds a GunItem whose linked item is null.
        boolean hasRightArm = false;
        ItemStack itemStack = player.m_21205_();
        if (!itemStack.m_41619_() && itemStack.m_41720_() instanceof GunItem item) {
            if (item.getLinkedItem() == null) {
                hasRightArm = true;
            }
        }
        if (hasRightArm) {
            firstArm.f_104203_ = 0f;
            firstArm.f_104204_ = -0.47f;
            firstArm.f_104205_ = -0.37f;
            secondArm.f_104203_ = 0f;
            secondArm.f_104204_ = -0.47f;
            secondArm.f_104205_ = -0.37f;
            // Both arms get the same offsets: f_104201_ of 2 and f_104200_ of 5. This pose applies
            // only to the gun case.
            firstArm.f_104201_ = 2f;
            firstArm.f_104200_ = 5f;
            firstArm.f_104202_ = 0f;
            secondArm.f_104201_ = 2f;
            secondArm.f_104200_ = 5f;
            secondArm.f_104202_ = 0f;
        } else {
            // Any other item, or an empty hand, zeroes all six values on both arms.
            firstArm.f_104203_ = 0f;
            firstArm.f_104204_ = 0f;
            firstArm.f_104205_ = 0f;
            secondArm.f_104203_ = 0f;
            secondArm.f_104204_ = 0f;
            secondArm.f_104205_ = 0f;
            firstArm.f_104201_ = 0f;
            firstArm.f_104200_ = 0f;
            firstArm.f_104202_ = 0f;
            secondArm.f_104201_ = 0f;
            secondArm.f_104200_ = 0f;
            secondArm.f_104202_ = 0f;
        }
    }

    /**
     * Method to render the arms of an {@link AbstractClientPlayer}.
     *
     * @param poseStack    {@link PoseStack} instance.
     * @param buffer       {@link MultiBufferSource} instance.
     * @param packedLight  {@link Integer} packed light integer.
     * @param player       {@link AbstractClientPlayer} instance.
     */
    public void renderPlayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
        // Draws the arm pair chosen by grabSecondary being false: f_102811_ and f_103375_.
        this.renderPlayerModel(poseStack, buffer, packedLight, player, false);
    }

    public void renderPlayerSecondary(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player) {
        // Draws the other pair: f_102812_ and f_103374_.
        this.renderPlayerModel(poseStack, buffer, packedLight, player, true);
    }

    public void renderPlayerModel(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, boolean grabSecondary) {
        // firstArm and secondArm are fields of the shared model, so every change below persists on
        // that model until something else sets it.
        ModelPart firstArm = grabSecondary ? ((PlayerModel) this.f_115290_).f_102812_ : ((PlayerModel) this.f_115290_).f_102811_;
        ModelPart secondArm = grabSecondary ? ((PlayerModel) this.f_115290_).f_103374_ : ((PlayerModel) this.f_115290_).f_103375_;
        WeaponPlayerModel<AbstractClientPlayer> weaponModel = (WeaponPlayerModel<AbstractClientPlayer>) this.m_7200_();

        // Hide the overlay parts while in a game.
        if (GameManager.getInstance().getClientGame() != null) {
            ((PlayerModel) this.f_115290_).f_103378_.f_104207_ = false;
            ((PlayerModel) this.f_115290_).f_103377_.f_104207_ = false;
            ((PlayerModel) this.f_115290_).f_103376_.f_104207_ = false;
            ((PlayerModel) this.f_115290_).f_103375_.f_104207_ = false;
            ((PlayerModel) this.f_115290_).f_103374_.f_104207_ = false;
        }

        // Reset model properties.
        weaponModel.f_102817_ = false;
        // These fields live on the same model the full-body render uses, so they are cleared here
        // before the arms are drawn.
        weaponModel.f_102608_ = 0f;
        weaponModel.f_102818_ = 0f;

        // Reset arms.
        firstArm.f_104203_ = 0f;
        // These match the gun values in adjustHeldItemArms. That call then overrides them, so they
        // only stay when the gun branch runs.
        firstArm.f_104204_ = -0.47f;
        firstArm.f_104205_ = -0.37f;
        secondArm.f_104203_ = 0f;
        secondArm.f_104204_ = -0.47f;
        secondArm.f_104205_ = -0.37f;

        ((PlayerModel) this.f_115290_).m_102872_(this.customLayer.headModel);

        ((PlayerModel) this.f_115290_).m_102872_(this.customLayer.torsoModel);

        // This runs after the reset, so its values are the ones used for drawing: the gun pose
        // with offsets, or all zeros.
        adjustHeldItemArms(player, firstArm, secondArm);

        // The texture comes from m_5478_, so a player with a non-empty title gets the cached
        // texture for that title here.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(this.m_5478_(player)));

        // Store a new pose.
        poseStack.m_85836_();

        // Align slim arms.
        if (weaponModel.isSlimArms()) poseStack.m_252880_(-0.05f, 0f, 0f);

        // Render renderable arms.
        firstArm.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        // In a game, f_103374_ and f_103375_ were just set to false, so a pass here can be skipped
        // for one of the arms; renderGearLayer still draws both.
        secondArm.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);

        // This must run before the pop so the gear pass uses the same slim shift as the arms
        // above.
        this.renderGearLayer(poseStack, buffer, packedLight, player, firstArm, secondArm);

        // Restore the pose.
        poseStack.m_85849_();

        // Make the overlay parts visible again.
        ((PlayerModel) this.f_115290_).f_103378_.f_104207_ = true;
        ((PlayerModel) this.f_115290_).f_103377_.f_104207_ = true;
        ((PlayerModel) this.f_115290_).f_103376_.f_104207_ = true;
        ((PlayerModel) this.f_115290_).f_103375_.f_104207_ = true;
        ((PlayerModel) this.f_115290_).f_103374_.f_104207_ = true;
    }

    /**
     * Draws the same two arms a second time with the game's class skin, on top of the first pass.
     */
    private void renderGearLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, ModelPart firstArm, ModelPart secondArm) {
        Game<?, ?, ?, ?> localGame = GameManager.getInstance().getClientGame();
        if (localGame == null) return;

        UUID uuid = player.m_20148_();
        TeamKey classKey = TeamKey.SKIN_CLASS;
        int index = localGame.getPlayerData(uuid).getInteger(classKey.getKey(), -1);
        // No game, or no SKIN_CLASS entry (-1), means no gear pass.
        if (index == -1) return;

        boolean firstArmRendering = firstArm.f_104207_;
        boolean secondArmRendering = secondArm.f_104207_;
        firstArm.f_104207_ = true;
        // The earlier values are saved so that forcing both flags on for this pass does not leak
        // into later rendering.
        secondArm.f_104207_ = true;

        SoldierClass clazz = SoldierClass.values()[index];
        List<UUID> players = localGame.getPlayerManager().getPlayers();
        // The class key and the game's full player list are passed on, so the skin manager
        // receives this player's UUID together with every player in the game.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(getSkinTexture(uuid, localGame, clazz == null ? "rifleman" : clazz.getKey(), players)));
        firstArm.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        secondArm.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);

        firstArm.f_104207_ = firstArmRendering;
        // Restored to exactly what they were before this pass.
        secondArm.f_104207_ = secondArmRendering;
    }

    @Override
    protected void m_7523_(@Nonnull AbstractClientPlayer tAbstractClientPlayer, @Nonnull PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // The aim tilt is applied on top of the standard setup transforms, after super.
        super.m_7523_(tAbstractClientPlayer, poseStack, ageInTicks, rotationYaw, partialTick);

        // Get the player state.
        PlayerState state = PlayerDataManager.getState(tAbstractClientPlayer.m_20148_());

        // Aiming logic.
        float aimProgress = VectorUtil.lerpFloat(state.aimProgress, state.prevAimProgress, partialTick);
        // Worked example: at a progress of 0.5 the pose moves 0.05 up and 0.45 along z, then
        // rotates by -45 through m_252977_ about f_252529_. At progress 0 nothing changes.
        poseStack.m_252880_(0f, 0.1f * aimProgress, 0.9f * aimProgress);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f * aimProgress));
    }

    @Override
    public void m_7392_(@Nonnull AbstractClientPlayer player, float p_entityYaw, float p_partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource buffer, int p_packedLight) {
        // Get the player state.
        PlayerState state = PlayerDataManager.getState(player.m_20148_());

        // Aim logic.
        Pose pose = player.m_20089_();
        // During the aim transition (strictly between 0 and 1) the body is posed as crouching.
        // Once aiming has settled, it is posed as standing.
        if (state.aimProgress > 0f && state.aimProgress < 1f) {
            player.m_20124_(Pose.CROUCHING);
        } else if (state.isAiming()) {
            player.m_20124_(Pose.STANDING);
        }

        ((PlayerModel) this.f_115290_).f_103378_.f_104207_ = false;
        ((PlayerModel) this.f_115290_).f_103377_.f_104207_ = false;
        ((PlayerModel) this.f_115290_).f_103376_.f_104207_ = false;
        ((PlayerModel) this.f_115290_).f_103375_.f_104207_ = false;
        ((PlayerModel) this.f_115290_).f_103374_.f_104207_ = false;

        // Super call.
        super.m_7392_(player, p_entityYaw, p_partialTicks, poseStack, buffer, p_packedLight);

        // Check if the custom layer is added to the layers stack.
        if (!this.f_115291_.contains(this.customLayer)) {
            // If customLayer is no longer in f_115291_ after the standard render, it is added back
            // so the next frames draw it again.
            this.m_115326_(this.customLayer);
        }

        // Set the pose.
        player.m_20124_(pose);
    }

    @Override
    @Nonnull
    public ResourceLocation m_5478_(@Nonnull AbstractClientPlayer player) {
        // A non-empty title selects a texture fetched through UrlTextureCache and keyed by that
        // string; an empty title uses the standard player texture.
        String title = PlayerDataManager.getState(player.m_20148_()).getTitle();
        if (!title.isEmpty()) {
            return UrlTextureCache.getTexture(Minecraft.m_91087_(), title);
        } else {
            return super.m_5478_(player);
        }
    }
}
