/*
 * Builds centered popup screens in one of two forms. A popup created with only a title gets a
 * blurred backdrop and a fading click-to-dismiss overlay, then a centered panel holding the title,
 * the lines from addLine/addLines and whatever renderBody adds; the panel's height grows with the
 * wrapped line count and getContentHeight. A popup created with a message and a PopupType gets the
 * same backdrop and overlay, but renderContent replaces the panel with a PopupBuilder. That popup
 * shows the type's tinted image, the message and one button per MenuButtonBuilder, and plays a
 * sound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/**
 * Base for centered popups. It draws a blurred backdrop, a click-outside-to-close overlay, the
 * title and wrapped text lines, then the subclass body. A popup made with a message and a type
 * (error, info ...) is drawn instead as one panel with the type's image tinted in its color, the
 * title, the message and its action buttons.
 */
public class PopupScreen
        extends ChildScreen
{
    public static final int IMAGE_SIZE = 128;
    public static final int LINE_SPACING = 10;
    public static final int BUTTON_SPACING = 12;
    public static final int BUTTON_WIDTH_SMALL = 60;
    public static final int BUTTON_WIDTH       = 80;
    public static final int BUTTON_HEIGHT      = 20;
    public static final int SECTION_PADDING    = 15;
    public static final int LINE_HEIGHT        = 11;
    /**
     * Sets the y position of the top edge of the centered panel.
     */
    protected static final float HEADER_OFFSET = 35.0F;

    private static final float  PANEL_WIDTH       = 220.0F;
    private static final float  PANEL_BASE_HEIGHT = 90.0F;
    private static final float  TITLE_SCALE       = 2.0F;
    private static final float  TITLE_SPACING     = 13.0F;
    private static final float  TITLE_TEXT_SCALE  = 1.5F;
    private static final float  LIST_TOP_OFFSET   = 45.0F;
    private static final float  BASE_HEIGHT       = 91.0F;
    private static final float  SHADOW_SIZE       = 2.0F;
    private static final float  FADE_DURATION     = 0.4F;
    private static final float  EASE_DURATION     = 0.25F;
    /**
     * Used both to split lines in addLine and as the text column's width, so wrappedLines is
     * counted at the same width the column draws at.
     */
    public static final int TEXT_WRAP_WIDTH  = 190;
    private static final float POPUP_WIDTH = 300.0f;
    private static final float POPUP_BASE_HEIGHT = 80.0f;
    public static final @NotNull ResourceLocation CORNER_SHADOW = ResourceLocations.bfLocation("textures/gui/cornershadow.png");

    public static final int THEME_COLOR = ThemeColors.getBackgroundColor();

    private static final ColorValue PANEL_COLOR   = ColorValue.of(ThemeColors.getBackgroundColor());
    private static final ColorValue PANEL_OUTLINE = ColorValue.of(THEME_COLOR);
    private static final ColorValue TEXT_WHITE    = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    // --- Instance state ---
    protected final @NotNull List<FormattedCharSequence> wrappedLines = new ObjectArrayList<>();
    /**
     * lines keeps each added component for drawing. wrappedLines holds the split form, and this
     * class reads only its size, at LINE_HEIGHT per entry, to size the panel.
     */
    protected final @NotNull List<Component>             lines        = new ObjectArrayList<>();
    /**
     * Set to false by keepOpen. Going back then closes all screens instead of reopening the
     * parent.
     */
    protected boolean returnToParent = true;
    protected final @Nullable Screen parentScreen;
    protected final @NotNull ClientModManager modManager;
    protected final @NotNull ClientContext cloudService;
    protected final @NotNull Minecraft minecraft;
    private final @NotNull Component title;
    private @Nullable Component message;
    private @Nullable ResourceLocation texture;
    private @Nullable PopupType type;
    private final @NotNull ObjectList<MenuButtonBuilder> buttons = new ObjectArrayList<>();

    public PopupScreen(@Nullable Screen parentScreen, @NotNull Component title)
    {
        super(parentScreen, title);
        final ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";
        this.modManager = manager;
        this.cloudService = manager.getProvider();
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
        this.parentScreen = parentScreen;
        this.title = title;
        getLayout().fillScreen();
    }

    /**
     * Creates a message popup.
     *
     * @param parent The parent screen (for back navigation).
     * @param title The popup title.
     * @param message The popup message.
     * @param type The popup type (determines icon and color).
     * @param buttons The action buttons.
     */
    public PopupScreen(final @Nullable Screen parent,
                       final @NotNull Component title,
                       final @NotNull Component message,
                       final @NotNull PopupType type,
                       final @NotNull MenuButtonBuilder @NotNull ... buttons)
    {
        // Delegates to the title-only constructor, so the manager, font and layout setup are
        // shared. Setting message, type and texture makes buildLayout take the message-popup path.
        this(parent, title);

        this.message = message;
        this.type = type;
        // The image file is named by the type's getImage value, inside textures/gui/popup/.
        this.texture = ModResources.bfLocation("textures/gui/popup/" + type.getImage() + ".png");
        this.buttons.addAll(ObjectList.of(buttons));
    }

    /**
     * Returns this object cast to whatever subtype the caller expects, for chaining. Assigning the
     * result to a type this object is not throws a ClassCastException.
     */
    public <T extends PopupScreen> T keepOpen()
    {
        this.returnToParent = false;
        //noinspection unchecked
        return (T) this;
    }

    public <T extends PopupScreen> T addLine(@NotNull Component line)
    {
        this.lines.add(line);

        // An empty component becomes exactly one entry, matching the single LINE_HEIGHT spacer
        // that buildLayout draws for it.
        if (line.getString().isEmpty())
        {
            this.wrappedLines.add(line.getVisualOrderText());
        }
        else
        {
            // Non-empty text adds one entry per wrapped line; for example, text that wraps to
            // three lines at 190 pixels adds three entries.
            this.wrappedLines.addAll(this.font.split(line, TEXT_WRAP_WIDTH));
        }

        //noinspection unchecked
        return (T) this;
    }

    /**
     * Appends multiple lines.
     */
    public <T extends PopupScreen> T addLines(@NotNull Component... lines)
    {
        for (Component line : lines)
        {
            // Each argument goes through addLine, in order, so both lists stay in step.
            addLine(line);
        }
        //noinspection unchecked
        return (T) this;
    }

    /**
     * This method is final, so subclasses customize only through renderTitle, renderBody,
     * getContentHeight or renderContent, and always get the backdrop and dismiss overlay.
     */
    @Override
    protected final void buildLayout(final @NotNull SpacerWidget screen)
    {
        // Background blur
        new BlurWidget().addTo(screen);

        // Full-screen dismiss overlay (click anywhere to go back)
        FillWidget backgroundFill = new FillWidget(PANEL_COLOR)
                .fillParent()
                .setAlpha(0.0F);
        backgroundFill.onClick(event -> {
            // Clicks with other buttons are ignored. A left click plays the close sound, then goes
            // back, which respects keepOpen.
            if (!event.isLeftButton())
            {
                return;
            }

            UiSounds.playSound(Sounds.MENU_CLOSE.get(), 1.0F);
            this.returnToParent();
        });
        backgroundFill.addTo(screen);
        // The overlay starts at alpha 0 and eases out-quad to FADE_DURATION over EASE_DURATION,
        // which produces the dim fade-in.
        backgroundFill.animate(Easing.OUT_QUAD, EASE_DURATION).setAlpha(FADE_DURATION).start();

        // A message popup is the one panel of renderContent.
        if (this.message != null)
        {
            // The message form stops here, so it skips the panel, the text lines and renderBody
            // below.
            this.renderContent(screen);
            return;
        }

        // For example, two wrapped lines and no body give 90 + 11*2 + 0 = 112 pixels.
        float height = PANEL_BASE_HEIGHT + LINE_HEIGHT * this.wrappedLines.size() + this.getContentHeight();

        // Centered content panel
        final SpacerWidget panel = new SpacerWidget()
                .setX(Insets.fromCenter(-PANEL_WIDTH / 2.0F))
                .setY(HEADER_OFFSET)
                .setSize(PANEL_WIDTH, height);
        panel.addTo(screen);

        new OutlineWidget(PANEL_OUTLINE)
                .fillParent()
                .ignoreInput().addTo(panel);

        // The frame is inset 2 pixels on every side, so its width and height are the full fraction
        // minus 4.
        new CornerFrameWidget()
                .setX(2.0F)
                .setY(2.0F)
                .setWidth(Insets.fraction(1.0F).minus(4.0F))
                .setHeight(Insets.fraction(1.0F).minus(4.0F))
                .addTo(panel);

        // Added to the screen rather than the panel, so the shadow spans the whole screen while
        // ignoring input.
        new TextureWidget(CORNER_SHADOW)
                .fillParent()
                .ignoreInput()
                .addTo(screen);

        // Title
        this.renderTitle(panel);

        // Text lines
        ColumnLayout list = new ColumnLayout()
                .setX(SECTION_PADDING)
                .setY(LIST_TOP_OFFSET)
                .setWidth(TEXT_WRAP_WIDTH)
                .ignoreInput();
        list.addTo(panel);

        // Each stored component, not each wrapped line, becomes one widget; WrappedText does its
        // own wrapping inside the 190-pixel column.
        for (Component line : this.lines)
        {
            if (line.getString().isEmpty())
            {
                // A blank line gets a fixed LINE_HEIGHT spacer, so it still takes up the vertical
                // space counted for it.
                SpacerWidget spacer = new SpacerWidget()
                        .setWidth(Insets.fraction(1.0F))
                        .setHeight(LINE_HEIGHT)
                        .ignoreInput();
                spacer.addTo(list);
            }
            else
            {
                final WrappedText text = new WrappedText(line)
                        .setScale(1.0F)
                        .setShadow(true)
                        .setColor(TEXT_WHITE)
                        .setAlignment(WrappedText.Alignment.CENTER)
                        .setLineSpacing(LINE_HEIGHT)
                        .setFixedLineHeight(LINE_HEIGHT)
                        .setWidth(Insets.fraction(1.0F))
                        .ignoreInput();
                text.addTo(list);
            }
        }

        // Runs last, so subclass widgets are added after the title and the text lines.
        this.renderBody(screen, panel);
    }

    protected void renderTitle(@NotNull SpacerWidget panel)
    {
        // The bold style is applied to a copy, which leaves the stored title unchanged for
        // getMenuTitle.
        final TextElement label = new TextElement(this.title.copy().withStyle(TextStyles.BOLD_FONT))
                .setScale(TITLE_TEXT_SCALE)
                .setShadow(true)
                .setColor(TEXT_WHITE)
                .setX(Insets.center())
                .setY(TITLE_SPACING)
                .ignoreInput();
        label.addTo(panel);
    }

    /**
     * Draws a message popup: the panel of its type with the title, the message and the buttons.
     */
    protected void renderContent(final @NotNull SpacerWidget context)
    {
        // Height grows by LINE_SPACING for each line the message splits into at 210 pixels; for
        // example, a message of three lines gives 80 + 3*10 = 110.
        final float popupHeight = POPUP_BASE_HEIGHT
                + this.font.split(this.message, 210).size() * LINE_SPACING;

        // The message constructor sets type, texture and message together, and buildLayout calls
        // this only when message is non-null.
        final int popupColor = this.type.getColor();
        final PopupBuilder popup = new PopupBuilder(POPUP_WIDTH, popupHeight, this.texture, popupColor)
                .centered()
                .addTo(context)
                .setTitle(this.title, popupColor)
                .setMessage(this.message);

        // Add buttons
        for (MenuButtonBuilder button : this.buttons)
        {
            // Pressing a button runs its MenuButtonBuilder action with a null argument.
            popup.addButton(button.getTitle(), button.getTooltip(),
                    () -> button.getAction().onPress(null));
        }

        // Play notification sound
        final boolean isFail = this.type == PopupType.FAIL;
        // A FAIL popup plays the note-block bass at volume 0.5; every other type plays the POPUP
        // sound at 1.0.
        UiSounds.playSound(
                isFail ? SoundEvents.NOTE_BLOCK_BASS.value() : Sounds.POPUP.get(),
                isFail ? 0.5f : 1.0f
        );
    }

    /**
     * Renders the subclass-specific body content inside the panel.
     * Subclasses should add their widgets to {@code panel}.
     */
    protected void renderBody(final @NotNull SpacerWidget screen, final @NotNull SpacerWidget panel)
    {
    }

    /**
     * Returns the pixel height of the body content (below the title/lines).
     */
    protected int getContentHeight()
    {
        // Returns no body height by default, so the panel holds only the title and the lines.
        // Subclasses that add widgets in renderBody override this to reserve room.
        return 0;
    }

    // --- Shared panel metrics (usable by subclasses for their layout math) ---

    /**
     * Returns the total panel height (base + variable line height + content).
     */
    protected float getPanelHeight()
    {
        // Uses BASE_HEIGHT; for example, two wrapped lines and no body give 91 + 22 = 113.
        // createButton places its buttons at this y.
        return BASE_HEIGHT + LINE_HEIGHT * this.wrappedLines.size() + this.getContentHeight();
    }

    // --- Button helper for subclasses ---

    /**
     * Constructs a standard-sized button placed at the panel height.
     */
    protected @NotNull LabelButton createButton(final @NotNull Component message, final @NotNull Runnable onClick)
    {
        // Buttons have a fixed BUTTON_WIDTH by BUTTON_HEIGHT size and a shadow. Their y is read
        // from getPanelHeight at call time, so lines added later are not reflected in it.
        final LabelButton button = new LabelButton(message, BUTTON_WIDTH, BUTTON_HEIGHT, LabelButton.ShadowStyle.SHADOW, onClick);
        button.setShadow(true);
        button.setY(this.getPanelHeight());
        return button;
    }

    protected static float getButtonXOffset()
    {
        return -93.0F;
    }

    protected static float getLineSpacing()
    {
        return 13.0F;
    }

    // ---- Navigation ----

    /**
     * Returns the title of the menu screen.
     */
    public @NotNull Component getMenuTitle()
    {
        return this.title;
    }

    @Override
    public void goBack()
    {
        returnToParent();
    }

    protected void returnToParent()
    {
        // With returnToParent false, setScreen(null) closes all screens instead of reopening the
        // parent; a null parent has the same effect.
        this.minecraft.setScreen(this.returnToParent ? this.parentScreen : null);
    }
}
