/*
 * Marker icon pinned to a world position; the texture is re-read from the marker on every render,
 * so icon changes show at once.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

final class IconEntry extends AnchoredWidget {

    IconEntry(@NotNull WorldMarker marker) {
        super(marker::getPosition);
        setSize(marker.getSize(), marker.getSize());
        TextureWidget iconElement = new TextureWidget(marker.getIcon())
                .fillParent()
                .addTo(this);
        onRender(canvas -> iconElement.setTexture(marker.getIcon()));
    }
}
