/*
 * Replaces the client's player renderers with PlayerModelRenderer instances. It builds a renderer
 * context from the client's render components and creates one renderer for the default model and
 * one for the slim model. The resulting map is written into a private field of
 * EntityRenderDispatcher by reflection. It returns early when the player already renders with
 * PlayerModelRenderer, so repeated calls do not rebuild the renderers.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

public class PlayerRendererInjector {
    private static final String DEFAULT_SKIN = "default";
    private static final String SLIM_SKIN = "slim";

    public static void injectRenderers(@Nonnull Minecraft minecraft, @Nonnull AbstractClientPlayer player, @Nonnull ItemInHandRenderer itemRenderer) {
        final EntityRenderDispatcher dispatcher = minecraft.m_91290_();

        // do not override if the player is already custom.
        if (dispatcher.m_114382_(player) instanceof PlayerModelRenderer) {
            return;
        }

        // The context comes from the client's current renderers, except itemRenderer, which the
        // caller supplies.
        final EntityRendererProvider.Context context = new EntityRendererProvider.Context(
                dispatcher,
                minecraft.m_91291_(),
                minecraft.m_91289_(),
                itemRenderer,
                minecraft.m_91098_(),
                minecraft.m_167973_(),
                minecraft.f_91062_
        );

        // construct the renderers
        final ImmutableMap.Builder<String, PlayerModelRenderer> builder = ImmutableMap.builder();
        // The keys are the skin model names used to pick a player renderer; the default key pairs
        // with false and the slim key with true.
        builder.put(DEFAULT_SKIN, new PlayerModelRenderer(context, false));
        builder.put(SLIM_SKIN, new PlayerModelRenderer(context, true));

        // override the entity renderers
        ObfuscationReflectionHelper.setPrivateValue(EntityRenderDispatcher.class, dispatcher, builder.build(), "f_114363_");
    }
}
