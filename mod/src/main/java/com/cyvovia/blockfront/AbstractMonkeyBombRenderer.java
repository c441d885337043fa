/*
 * Base renderer for bomb mobs that fixes the texture and shadow size for every subclass, so a
 * subclass only supplies the humanoid model and any extra transforms.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class AbstractMonkeyBombRenderer<T extends BombMob, M extends HumanoidModel<T>> extends HumanoidMobRenderer<T, M> {

    private static final ResourceLocation TEXTURE = ResourceLocations.bfLocation("textures/models/entities/monkeybomb/monkeybomb.png");

    protected AbstractMonkeyBombRenderer(@Nonnull EntityRendererProvider.Context context, M model) {
        // 0.1 is the shadow radius handed to HumanoidMobRenderer.
        super(context, model, .1f);
    }

    /* OVERRIDDEN METHODS */

    @Nonnull
    @Override
    public final ResourceLocation getTextureLocation(@Nonnull T bombMob) {
        // Final, so every subclass and every bomb mob draws with this one texture.
        return TEXTURE;
    }
}
