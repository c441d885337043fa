/*
 * Base render layer typed to client players and their PlayerModel; it only passes the parent
 * renderer to RenderLayer, so each concrete subclass must implement render.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public abstract class AbstractPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public AbstractPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> pRenderer) {

        super(pRenderer);
    }
}
