/*
 * Base for modal screens with a profile side panel a quarter of the screen wide and full height.
 * The panel sits at the default x for Side.LEFT and flush to the right edge for Side.RIGHT. The
 * final buildContent fills the panel with the theme color and adds the subtitle, a friend-style
 * slot for the local user and that user's head. It then passes the panel to the subclass's
 * buildPanelContent. The closeOnClick value of false means no blur is added.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProfileHeaderScreen extends BaseModScreen {
    private static final ColorValue SIDE_BACKGROUND = ColorValue.of(ThemeColors.getPrimaryColor());
    private static final ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float PADDING_SCALE = 0.25F;
    private static final float SPACING = 4.0F;
    private static final float ICON_SPACING = 12.0F;
    private static final float AVATAR_SIZE = 20.0F;
    private static final float AVATAR_HEIGHT = 18.0F;
    private static final float NAME_OFFSET = 14.0F;
    @NotNull
    private final Side side;
    @NotNull
    private final Component subtitle;
    /**
     * The head's distance from the panel's end edge.
     */
    private final float avatarOffset;

    protected ProfileHeaderScreen(@Nullable Screen parent, @NotNull Component title, @NotNull Side side, @NotNull Component subtitle, float avatarOffset) {
        super(parent, title, false);
        this.side = side;
        this.subtitle = subtitle;
        this.avatarOffset = avatarOffset;
    }

    /**
     * Final, so subclasses add their widgets through buildPanelContent.
     */
    @Override
    protected final void buildContent(@NotNull SpacerWidget screen) {
        Minecraft minecraft = Minecraft.getInstance();
        SpacerWidget rowPanel = new SpacerWidget()
                .setWidth(Insets.fraction(PADDING_SCALE))
                .setHeight(Insets.fraction(1.0F))
                .addTo(screen);

        // LEFT keeps the default x; RIGHT anchors the panel at zero offset from the screen's end.
        if (this.side == Side.RIGHT) {
            rowPanel.setX(Insets.offset(0.0F).fromEnd());
        }

        new FillWidget(SIDE_BACKGROUND)
                .fillParent()
                .addEffect(new BackgroundFill())
                .ignoreInput()
                .addTo(rowPanel);

        new TextElement(this.subtitle)
                .setScale(1.0F)
                .setColor(TEXT_COLOR)
                .setX(Insets.center())
                .setY(SPACING)
                .ignoreInput()
                .addTo(rowPanel);

        // The slot spans the panel's full width at y 12, with size 20.
        new PlayerSlotEntry(minecraft.getUser().getProfileId(), SocialSlotType.FRIEND, AVATAR_SIZE)
                .setY(ICON_SPACING)
                .setWidth(Insets.fraction(1.0F))
                .addTo(rowPanel);

        // The head sits at y 14 and is 18 wide, offset from the panel's end by avatarOffset.
        new PlayerHeadElement(minecraft.getGameProfile())
                .setX(Insets.offset(this.avatarOffset).fromEnd())
                .setY(NAME_OFFSET)
                .setWidth(AVATAR_HEIGHT)
                .ignoreInput()
                .addTo(rowPanel);

        // Called last, so subclass widgets are added after the header widgets.
        this.buildPanelContent(rowPanel);
    }

    protected abstract void buildPanelContent(@NotNull SpacerWidget panel);

    public enum Side {
        LEFT,
        RIGHT
    }
}
