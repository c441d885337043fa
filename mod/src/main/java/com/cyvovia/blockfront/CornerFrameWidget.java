/*
 * Builds a rectangular frame from child widgets. Four 8-pixel corner textures, each rotated about
 * its center, are joined by four 1-pixel fill lines along the edges. All parts share one color and
 * inset. The frame and every part are marked absolute, which FlexLayout skips when placing
 * children.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CornerFrameWidget extends Widget<CornerFrameWidget> {

    private static final @NotNull ResourceLocation cornerTexture = ResourceLocations.bfLocation("textures/gui/gamemode/corner.png");

    private static final @NotNull ColorValue cornerColor = ColorValue.of(-1);

    private static final float cornerSize = 8;

    private static final float cornerInset = 0.25f;

    public CornerFrameWidget() {
        setAbsolute();

        createCorner(0f).setX(0f).setY(0f);
        // Corner rotations are 0 top-left, 90 top-right, -90 bottom-left and 180 bottom-right;
        // end-anchored offsets place the right and bottom ones.
        createCorner(90f).setX(Insets.offset(0f).fromEnd()).setY(0f);
        createCorner(-90f).setX(0f).setY(Insets.offset(0f).fromEnd());
        createCorner(180f).setX(Insets.offset(0f).fromEnd()).setY(Insets.offset(0f).fromEnd());

        // Each edge line starts after a corner (8) and spans the frame's full extent minus both
        // corners, 16 in all.
        createCornerPiece().setX(cornerSize).setY(0f).setWidth(Insets.fraction(1f).minus(cornerSize * 2f)).setHeight(1f);
        createCornerPiece().setX(cornerSize).setY(Insets.offset(0f).fromEnd()).setWidth(Insets.fraction(1f).minus(cornerSize * 2f)).setHeight(1f);
        createCornerPiece().setX(0f).setY(cornerSize).setWidth(1f).setHeight(Insets.fraction(1f).minus(cornerSize * 2f));
        createCornerPiece().setX(Insets.offset(0f).fromEnd()).setY(cornerSize).setWidth(1f).setHeight(Insets.fraction(1f).minus(cornerSize * 2f));
    }

    private @NotNull TextureWidget createCorner(float rotationDegrees) {
        var corner = new TextureWidget(cornerTexture)
                .setSize(cornerSize, cornerSize)
                .setColor(cornerColor)
                .setInset(cornerInset)
                .setAbsolute()
                .addTo(this);
        // The top-left corner uses the texture unrotated, so no effect is added for 0 degrees.
        if (rotationDegrees != 0f) {
            corner.addEffect(new RotateEffect(rotationDegrees).setPivot(0.5f, 0.5f));
        }
        return corner;
    }

    private @NotNull FillWidget createCornerPiece() {
        return new FillWidget(cornerColor)
                .setInset(cornerInset)
                .setAbsolute()
                .addTo(this);
    }
}
