/*
 * Base for the main-menu screens. Construction looks up the client mod manager and its provider,
 * caches the Minecraft instance and font, and starts the screen transition. buildLayout stacks the
 * menu chrome (background, header, nav row, panel, overlay, the subclass body, two emitter layers
 * and the network status) and then the subclass footer. Each tick it hides the listed chrome
 * widgets while a level is loaded and shows them otherwise. A static Emitter list is shared by
 * every menu screen: whichever screen is open updates it each tick and drops finished emitters,
 * and the two emitter layers draw from it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseMenuScreen extends TransitionScreen {
    /** The menus' background image, also drawn faintly behind the game overlays' titles. */
    public static final ResourceLocation BACKGROUND = ResourceLocations.bfLocation("textures/gui/background/bgmap.png");
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    /**
     * Half-alpha white, passed by createButton as the icon's second color after solid white.
     */
    private static final ColorValue DIMMED_WHITE_COLOR = WHITE_COLOR.withAlpha(0.5F);
    private static final float NAV_BUTTON_HEIGHT = 20.0F;
    private static final float BUTTON_LABEL_WIDTH = 18.0F;
    private static final float NAV_BUTTON_WIDTH = 80.0F;
    private static final float NAV_SPACING = 4.0F;

    /** One button of the nav row: a menu's nav title and the screen it opens. */
    private record NavEntry(@NotNull Component title, @NotNull Supplier<Screen> screen) {
    }

    /**
     * The nav row across the header, in the menu screens' nav slots (lobby 0, the store in a free
     * slot, armory 3, news 4), then the settings and the credits.
     */
    private static final List<NavEntry> NAV_ENTRIES = List.of(
            new NavEntry(Component.translatable("bf.menu.button.nav.text.lobby"), LobbyScreen::new),
            new NavEntry(Component.translatable("bf.menu.button.nav.text.store"), StoreScreen::new),
            new NavEntry(Component.translatable("bf.menu.button.nav.text.armory"), ArmoryScreen::new),
            new NavEntry(NewsScreen.NAV_TEXT, () -> new NewsScreen(Minecraft.getInstance().screen)),
            new NavEntry(SettingsMenuScreen.TITLE, SettingsMenuScreen::new),
            new NavEntry(Component.translatable("bf.menu.button.credits"), CreditsScreen::new));
    @NotNull
    protected final ClientModManager modManager;
    @NotNull
    protected final ClientContext modData;
    @NotNull
    protected final Minecraft minecraft;
    /**
     * Only http and https URLs reach the platform opener, and the link sound plays only for those;
     * anything else is logged and dropped.
     */
    public static void openUrl(@NotNull Minecraft minecraft, @NotNull String url) {
        if (!isHttpUrl(url)) {
            Log.log("[GUI] Refused to open a URL that is not http(s). ('%s')", url);
            return;
        }

        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.LINK_OPEN.get(), 1.0F));
        Util.getPlatform().openUri(url);
    }

    private static boolean isHttpUrl(@NotNull String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        } catch (URISyntaxException exception) {
            return false;
        }
    }

    /**
     * The assert runs only with assertions enabled; without them, a null manager fails at
     * getProvider instead. The font is set here so it is usable before init runs.
     */
    protected BaseMenuScreen(@NotNull Component title) {
        super(title);

        ClientModManager manager = ClientModManager.getInstance();
        assert manager != null : "Client mod manager is null!";
        this.modManager = manager;
        this.modData = manager.getProvider();
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;

        this.getTransition().start();
    }

    /**
     * Returning false keeps the game running while a menu screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    // The menu screens' nav label and slot, and the tutorial shown once the screen is open.
    @Nullable
    protected Component navTitle;
    protected int navIndex;
    @Nullable
    private TutorialMessage tutorial;

    /**
     * navTitle chooses which nav button addCategoryButtons disables, matched by resolved string.
     */
    protected BaseMenuScreen(@NotNull Component title, @NotNull Component navTitle) {
        this(title);
        this.navTitle = navTitle;
    }

    public void setTutorial(@NotNull TutorialMessage tutorial) {
        this.tutorial = tutorial;
    }

    /** The tutorial this screen declares (TutorialPresenter shows it while the screen is open). */
    @Nullable
    public TutorialMessage getTutorial() {
        return this.tutorial;
    }

    /**
     * super.init runs first, so initWidgets adds its widgets after whatever the parent's init
     * builds, on every init.
     */
    @Override
    protected void init() {
        super.init();
        this.initWidgets();
    }

    /** Where older-form menu screens add their vanilla widgets over the menu chrome (each init). */
    public void initWidgets() {
    }

    /** The nav row in the header: a button per menu, the one of this screen inactive. */
    @NotNull
    protected final RowLayout navRow = new RowLayout().setSpacing(NAV_SPACING);

    /**
     * Each entry's title string is compared with this screen's navTitle string, and the matching
     * button is disabled. With no navTitle the comparison is against "", so every button stays
     * enabled. Each click builds a new screen from the entry's supplier. Buttons are appended to
     * navRow.
     */
    public void addCategoryButtons() {
        String current = this.navTitle != null ? this.navTitle.getString() : "";
        for (NavEntry entry : NAV_ENTRIES) {
            new LabelButton(entry.title(), NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT, LabelButton.ShadowStyle.NONE,
                    () -> this.minecraft.setScreen(entry.screen().get()))
                    .setEnabled(!entry.title().getString().equals(current))
                    .addTo(this.navRow);
        }
    }

    /**
     * Static, so one list is shared by every menu screen instance and outlives each of them.
     */
    @NotNull
    private static final List<Emitter> tickables = new ObjectArrayList<>();

    public static void addTickable(@NotNull Emitter object) {
        tickables.add(object);
    }

    /**
     * Returns the live list, not a copy; the FilteredEntryList widgets read it through this method
     * on their own schedule.
     */
    @NotNull
    public static List<Emitter> getTickables() {
        return tickables;
    }

    /**
     * Does nothing, so the menu's backdrop comes only from the MenuBackground widget that
     * buildLayout adds.
     */
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Depth testing is turned off before drawing, so later draws are not rejected by depth
        // left from earlier ones.
        RenderSystem.disableDepthTest();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void tick() {
        super.tick();

        // removeIf drops each emitter whose update returns true, using the theme's partial tick
        // value.
        float partialTicks = ThemeColors.getPartialTick();
        getTickables().removeIf(object -> object.update(partialTicks));
        // The tutorial shows while this screen is the open one (TutorialPresenter checks the rest).
        if (this.tutorial != null && this.minecraft.screen == this) {
            TutorialPresenter.show(this.minecraft, this.tutorial);
        }
    }

    /**
     * Final, so subclasses hook in only through getHeaderOffset, buildBody and buildFooter. Nav
     * buttons are created just before navRow is placed. buildBody's widgets are added after
     * MenuOverlay and before the emitter layers.
     */
    @Override
    protected final void buildLayout(@NotNull SpacerWidget screen) {
        new MenuBackground().addTo(screen);

        List<Widget<?>> widgets = new ObjectArrayList<>();
        widgets.add(new MenuHeader(this.getHeaderOffset()).addTo(screen));
        this.addCategoryButtons();
        // Centered horizontally, with y equal to the header offset plus half a button height: 8 +
        // 10 = 18 by default.
        widgets.add(this.navRow.setX(Insets.center()).setY(this.getHeaderOffset() + NAV_BUTTON_HEIGHT / 2.0F).addTo(screen));
        widgets.add(new MenuPanel().addTo(screen));
        widgets.add(new MenuOverlay().addTo(screen));
        this.buildBody(screen);
        // Both lists read the same shared emitter list, one filtered to the background layer and
        // one to the foreground layer.
        widgets.add(new FilteredEntryList(BaseMenuScreen::getTickables, Emitter.Layer.BACKGROUND).addTo(screen));
        widgets.add(new FilteredEntryList(BaseMenuScreen::getTickables, Emitter.Layer.FOREGROUND).addTo(screen));
        widgets.add(new NetworkStatusPanel().addTo(screen));

        // A null level means no world is loaded, so the chrome shows. In game, every widget in the
        // list is hidden; the background, body and footer are not in the list and are left alone.
        Runnable updateVisibility = () -> {
            boolean isMenu = this.minecraft.level == null;
            for (Widget<?> widget : widgets) {
                widget.setVisible(isMenu);
            }
        };

        // Run once now so the first frame is already right, then on every tick of the root widget.
        updateVisibility.run();
        screen.onTick(updateVisibility);
        this.buildFooter(screen);
    }

    /**
     * Subclasses override this to move the header and the nav row together.
     */
    protected float getHeaderOffset() {
        return 8.0F;
    }

    protected void buildBody(@NotNull SpacerWidget screen) {
    }

    protected void buildFooter(@NotNull SpacerWidget screen) {
    }

    /**
     * Creates a 20×20 icon button with a transparent background, a white icon that dims to half
     * alpha, and the tooltip reused as narration. Its y of 18 matches the nav row's default y (8 +
     * 10).
     */
    @NotNull
    protected ButtonWidget createButton(@NotNull ResourceLocation icon, @NotNull Component tooltip, @NotNull Runnable action) {
        return new ButtonWidget(icon, 20.0F, 20.0F, action)
                .setBackgroundColors(ColorValue.TRANSPARENT, ColorValue.TRANSPARENT)
                .setIconColors(WHITE_COLOR, DIMMED_WHITE_COLOR)
                .setPressSound(0.8f, 1.0f)
                .setTooltip(new Component[]{tooltip})
                .setNarration(tooltip)
                .setY(18.0F);
    }

    @NotNull
    protected ButtonWidget createIconButton(@NotNull ResourceLocation icon, @NotNull Component tooltip, @NotNull Runnable action) {
        return this.createButton(icon, tooltip, action);
    }
}
