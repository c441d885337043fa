/*
 * Draws a corpse as a posed player model. The skin is the burned texture, or the skin of the
 * player whose id the corpse carries when that player is in the level, or otherwise the skin
 * RenderUtil supplies. Each frame, the render method picks the wide or slim model, sets part
 * visibility, applies the swimming sway and the body rotation, runs the base render, and then
 * renderArms sets every limb angle, draws the model and, for unburned corpses, the armour layer.
 * Both models are shared by every corpse, so showAllParts resets visibility at the end of each
 * render. The armour layer is built once and then reused.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Renderer class for corpses.
 */
public final class CorpseRenderer extends EntityRenderer<CorpseEntity> {

    /**
     * Replaces the player skin when the corpse reports isBurned; a burned corpse also gets no
     * armour pass.
     */
    private static final ResourceLocation BURNED_TEXTURE = ResourceHelper.getLocation("textures/models/entities/corpse/burned.png");
    /**
     * Built once and shared by all corpses, so a part hidden or rotated for one corpse keeps that
     * state until it is set again.
     */
    private final WeaponPlayerModel<AbstractClientPlayer> wideModel;
    private final WeaponPlayerModel<AbstractClientPlayer> slimModel;
    /**
     * Kept because the armour layer is built later, in ensureArmorLayer, and not in the
     * constructor.
     */
    private final EntityRendererProvider.Context context;
    /**
     * Null until ensureArmorLayer finds a player renderer whose model is a WeaponPlayerModel;
     * after that it is reused, with the slim flag chosen on that first call.
     */
    private CorpseArmorLayer armorLayer;

    public CorpseRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context);
        this.context = context;
        this.wideModel = new WeaponPlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false);
        this.slimModel = new WeaponPlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
        this.wideModel.f_102610_ = false;
        this.slimModel.f_102610_ = false;
    }

    @Override
    public void m_7392_(@Nonnull CorpseEntity corpse, final float entityYaw, final float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, final int lightingLevel) {
        final Minecraft minecraft = Minecraft.m_91087_();
        final Level level = corpse.m_9236_();
        final LocalPlayer player = minecraft.f_91074_;
        // Nothing is drawn without a local player, since the player renderer and the connection
        // used for the skin lookup both come from it.
        if (player == null) {
            return;
        }

        // The local player's renderer is used only to build the armour layer.
        final PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(player);
        final ResourceLocation skinTexture = corpse.isBurned() ? BURNED_TEXTURE : this.m_5478_(corpse);
        boolean slimSkin = this.isSlimSkin(corpse.getCorpseId(), player.f_108617_);

        // This outer push is popped only after the arms are drawn, so the sway and body rotation
        // apply to everything drawn below it.
        poseStack.m_85836_();
        this.applySwimmingPose(corpse, poseStack);

        WeaponPlayerModel<AbstractClientPlayer> model = slimSkin ? this.slimModel : this.wideModel;
        this.setPartVisibility(model, corpse);
        applyBodyRotation(poseStack, corpse, partialTicks);

        // The base render gets its own push and pop so its transforms cannot reach the arm
        // drawing.
        poseStack.m_85836_();
        super.m_7392_(corpse, entityYaw, partialTicks, poseStack, multiBufferSource, lightingLevel);
        poseStack.m_85849_();

        // Has to run before renderArms, which reads the layer's armour models in applyLayerPose
        // and then renders the layer.
        this.ensureArmorLayer(renderer, slimSkin);
        this.renderArms(level, poseStack, multiBufferSource, model, skinTexture, lightingLevel, corpse);

        poseStack.m_85849_();
        // Runs after the pop so the next corpse does not inherit the parts hidden here.
        this.showAllParts(model);
    }

    private void applySwimmingPose(@Nonnull CorpseEntity corpse, @Nonnull PoseStack poseStack) {
        if (corpse.m_20069_()) {
            // Adding the entity id (m_19879_) to the clock offsets each corpse, so corpses do not
            // sway in step. The sway is applied only while m_20069_ is true.
            float animationTime = RenderUtil.getAnimationTime() + corpse.m_19879_();
            float sin = (float) (Math.sin((double) (animationTime / 120.0F)) / 20.0);
            float zSway = (float) Math.sin((double) (animationTime / 140.0F));
            float ySway = (float) Math.sin((double) (animationTime / 160.0F));
            // The sin term lies in -0.05..0.05, so the lift 0.2 + 3 * sin ranges from 0.05 to
            // 0.35. The two rotations swing by up to 35 and 15 degrees, and their divisors of 140
            // and 160 differ, so they drift apart.
            poseStack.m_85837_(0.0, 0.2 + 3.0f * sin, 0.0);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(35.0f * ySway));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(15.0f * zSway));
        }
    }

    /**
     * Limbs follow the hide flags only once the corpse has settled; before that they keep their
     * last state, which showAllParts leaves visible. f_103374_ to f_103378_ and f_102809_ are
     * hidden on every call.
     */
    private void setPartVisibility(@Nonnull WeaponPlayerModel<AbstractClientPlayer> model, @Nonnull CorpseEntity entity) {
        if (entity.settled) {
            model.f_102813_.f_104207_ = !entity.hideLegs;
            model.f_102814_.f_104207_ = !entity.hideLegs;
            model.f_102811_.f_104207_ = !entity.hideRightArm;
            model.f_102812_.f_104207_ = !entity.hideLeftArm;
        }
        model.f_103374_.f_104207_ = false;
        model.f_103375_.f_104207_ = false;
        model.f_103376_.f_104207_ = false;
        model.f_103377_.f_104207_ = false;
        model.f_103378_.f_104207_ = false;
        model.f_102809_.f_104207_ = false;
    }

    private void applyBodyRotation(@Nonnull PoseStack poseStack, @Nonnull CorpseEntity corpse, final float partialTicks) {
        // Example: previous yaw 80, current yaw 100 and partialTicks 0.5 give 90, so the stack
        // turns by -90 degrees.
        float lerpedYaw = Mth.m_14179_(partialTicks, corpse.f_19859_, corpse.m_146908_());
        float lerpedPitch = Mth.m_14179_(partialTicks, corpse.f_19860_, corpse.m_146909_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(lerpedYaw - 180.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(lerpedPitch));
    }

    private void ensureArmorLayer(@Nonnull PlayerRenderer renderer, boolean slimSkin) {
        // If the model is not a WeaponPlayerModel, the field stays null and the check is repeated
        // on the next frame.
        if (this.armorLayer == null && renderer.m_7200_() instanceof WeaponPlayerModel models) {
            this.armorLayer = new CorpseArmorLayer(this.context, renderer, models, slimSkin);
        }
    }

    private void renderArms(@Nonnull Level level, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, @Nonnull WeaponPlayerModel<AbstractClientPlayer> models, @Nonnull ResourceLocation skinTexture, final int lightingLevel, @Nonnull CorpseEntity corpse) {
        poseStack.m_85836_();
        final boolean flipped = corpse.isFlipped();
        // A flipped corpse is shifted +0.4 along z and turned -90 degrees, instead of -0.4 and 90.
        poseStack.m_85837_(0, .12, flipped ? .4 : -.4);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(flipped ? -90f : 90f));

        // The head and f_102809_ share one pitch and one roll. headOffset is given in degrees and
        // converted, while headPitch is subtracted as it is.
        models.f_102808_.f_104203_ = models.f_102809_.f_104203_ = -.15f - corpse.headPitch;
        models.f_102809_.f_104204_ = -.25f;
        models.f_102808_.f_104204_ = -.25f;
        models.f_102808_.f_104205_ = models.f_102809_.f_104205_ = (float) Math.toRadians(corpse.headOffset);

        // These turn the whole stack, not single limbs. The two first-axis turns add together,
        // while on the other two axes each left term cancels its right term when the two pitches
        // are equal.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(5f * corpse.leftLegPitch));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(5f * corpse.rightLegPitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(4f * -corpse.leftLegPitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(4f * corpse.rightLegPitch));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(10f * -corpse.leftLegPitch));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(10f * corpse.rightLegPitch));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(10f * -corpse.leftArmPitch));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(10f * corpse.rightArmPitch));

        // Each limb and its paired part get identical angles. Example: an unflipped corpse with
        // leftArmPitch 0.2 gets pitch 0.1 + 0.2 = 0.3 and yaw -0.25 + toRadians(5) ≈ -0.163.
        // Right-side limbs mirror the yaw, using +0.25 and -25.
        models.f_102812_.f_104203_ = models.f_103374_.f_104203_ = (flipped ? -.1f : .1f) + corpse.leftArmPitch;
        models.f_102812_.f_104204_ = models.f_103374_.f_104204_ = -.25f + (float) Math.toRadians(25f * corpse.leftArmPitch);
        models.f_102812_.f_104205_ = models.f_103374_.f_104205_ = (float) Math.toRadians(corpse.leftArmOffset);

        models.f_102814_.f_104203_ = models.f_103376_.f_104203_ = (flipped ? -.1f : .1f) + corpse.leftLegPitch;
        models.f_102814_.f_104204_ = models.f_103376_.f_104204_ = -.25f + (float) Math.toRadians(25f * corpse.leftLegPitch);
        models.f_102814_.f_104205_ = models.f_103376_.f_104205_ = (float) Math.toRadians(corpse.leftLegOffset);

        models.f_102811_.f_104203_ = models.f_103375_.f_104203_ = (flipped ? -.1f : .1f) + corpse.rightArmPitch;
        models.f_102811_.f_104204_ = models.f_103375_.f_104204_ = .25f + (float) Math.toRadians(-25f * corpse.rightArmPitch);
        models.f_102811_.f_104205_ = models.f_103375_.f_104205_ = (float) Math.toRadians(corpse.rightArmOffset);

        models.f_102813_.f_104203_ = models.f_103377_.f_104203_ = (flipped ? -.1f : .1f) + corpse.rightLegPitch;
        models.f_102813_.f_104204_ = models.f_103377_.f_104204_ = .25f + (float) Math.toRadians(-25f * corpse.rightLegPitch);
        models.f_102813_.f_104205_ = models.f_103377_.f_104205_ = (float) Math.toRadians(corpse.rightLegOffset);

        // Has to follow the limb angles so the armour models receive the final pose.
        this.applyLayerPose(models);

        // f_118083_ is the empty overlay. The four trailing 1.0 values are the colour and alpha multipliers.
        models.m_7695_(poseStack, multiBufferSource.m_6299_(RenderType.m_110476_(skinTexture)), lightingLevel, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        // Armour is drawn only for an unburned corpse whose id resolves to a client player in this
        // level.
        if (!corpse.isBurned()) {
            UUID uuid = corpse.getCorpseId();
            if (level.m_46003_(uuid) instanceof AbstractClientPlayer clientPlayer) {
                PlayerState state = PlayerDataManager.getState(uuid);
                // The locked flag is cleared only for the layer render and is then restored to its
                // earlier value.
                boolean locked = state.isLocked();
                state.setLocked(false);
                this.armorLayer.renderLayer(poseStack, multiBufferSource, lightingLevel, clientPlayer, 0, 0, 0, 0, 0, 0);
                state.setLocked(locked);
            }
        }
        poseStack.m_85849_();
    }

    private void showAllParts(@Nonnull WeaponPlayerModel<AbstractClientPlayer> model) {
        model.f_102812_.f_104207_ = model.f_103374_.f_104207_ = true;
        model.f_102811_.f_104207_ = model.f_103375_.f_104207_ = true;
        model.f_102814_.f_104207_ = model.f_103376_.f_104207_ = true;
        model.f_102813_.f_104207_ = model.f_103377_.f_104207_ = true;
        model.f_102808_.f_104207_ = true;
        model.f_102809_.f_104207_ = true;
    }

    private void applyLayerPose(@Nonnull WeaponPlayerModel<AbstractClientPlayer> model) {
        model.m_102872_(this.armorLayer.wideArmor);
        model.m_102872_(this.armorLayer.slimArmor);
        model.m_102624_(this.armorLayer.armorBase);

        HumanoidPoseCopier.copyPose(this.armorLayer.slimArmor, model);
        HumanoidPoseCopier.copyPose(this.armorLayer.wideArmor, model);
    }

    public boolean isSlimSkin(@Nonnull UUID uuid, @Nonnull ClientPacketListener clientPacketListener) {
        PlayerInfo playerInfo = clientPacketListener.m_104949_(uuid);
        // Without a player list entry, the parity of the UUID hash decides: an odd hash such as 7
        // means slim, and an even hash means wide.
        return playerInfo == null ? (uuid.hashCode() & 1) == 1 : playerInfo.m_105336_().equals("slim");
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull CorpseEntity entity) {
        UUID corpseId = entity.getCorpseId();
        // The live player's current skin is preferred; RenderUtil resolves one from the corpse id
        // otherwise.
        if (entity.m_9236_().m_46003_(corpseId) instanceof AbstractClientPlayer clientPlayer) {
            return clientPlayer.m_108560_();
        }
        return RenderUtil.getPlayerSkin(Minecraft.m_91087_(), corpseId);
    }
}
