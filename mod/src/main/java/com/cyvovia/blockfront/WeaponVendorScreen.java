/*
 * Abstract base for weapon vendor screens. Subclasses add entries with addEntry, and buildLayout
 * reads that list to size the list panel and place one row per entry. It must therefore be filled
 * before layout. Hovering a row sets selectedEntry. Each tick compares it with shownEntry and
 * rebuilds the preview panels only when it changed. Each tick also counts down closeDelay and
 * replaces this screen with a PurchaseScreen once it runs out. A key that the layout does not
 * consume returns to the parent screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WeaponVendorScreen extends TransitionScreen {

    // --- Text ---

    private static final Component TITLE_TEXT = Component.translatable("bf.screen.ingame.gun.store");
    public static final MutableComponent SELECTED_TEXT = Component.translatable("bf.message.selected").withStyle(ChatFormatting.BOLD);
    private static final Component VENDOR_TEXT = Component.translatable("bf.message.weapon.vendor").withStyle(ChatFormatting.BOLD);
    private static final Component BACK_TEXT = Component.literal("< ").append(Component.translatable("bf.menu.button.back"));

    // --- Colors ---

    private static final ColorValue PANEL_COLOR = ColorValue.of(ThemeColors.getPanelColor());
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue DIM_WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID).withAlpha(0.5F);
    private static final ColorValue BLACK_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
    private static final ColorValue TRANSPARENT_BLACK_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_TRANSPARENT);

    // --- Layout ---

    private static final float SLOT_SIZE = 30.0F;
    private static final float SLOT_PADDING = 10.0F;

    // top bar
    private static final float LEFT_PANEL_X = -150.0F;

    private static final float BUTTON_HEIGHT = 18.0F;
    private static final float BUTTON_WIDTH = 40.0F;
    private static final float BUTTON_MARGIN = 10.0F;

    // left panel — weapon list
    private static final float RIGHT_PANEL_X = -150.0F;
    private static final float PANEL_TOP = 80.0F;
    private static final float PANEL_HEIGHT = 120.0F;
    private static final float PANEL_MARGIN = 15.0F;
    private static final float LIST_X = -140.0F;
    private static final float LIST_Y = 72.0F;

    private static final float ROW_HEIGHT = 22.0F;

    // right panel — preview
    private static final float PREVIEW_OFFSET_X = -25.0F;
    private static final float PREVIEW_SIZE = 80.0F;
    private static final float PREVIEW_WIDTH = 100.0F;
    private static final float PREVIEW_HEIGHT = 160.0F;
    private static final float SMALL_MARGIN = 5.0F;
    private static final float INFO_WIDTH = 85.0F;
    private static final float INFO_HEIGHT = 70.0F;
    private static final float MODEL_WIDTH = 100.0F;
    private static final float MODEL_HEIGHT = 100.0F;
    private static final float MODEL_SCALE = 1.0F;
    private static final float MODEL_ROTATION = 90.0F;
    private static final float STAT_BAR_WIDTH = 220.0F;
    private static final float STAT_BAR_MAX = 100.0F;
    private static final float STAT_BAR_OFFSET = -30.0F;
    private static final float STAT_BAR_GAP = 6.0F;
    private static final float DESC_WIDTH = 50.0F;
    private static final float DESC_HEIGHT = 200.0F;
    private static final float DESC_OFFSET = 60.0F;
    private static final float DESC_MARGIN = 15.0F;
    private static final float DESC_LINE_GAP = 3.0F;
    private static final float DESC_TOP = 125.0F;
    private static final float DESC_SCALE = 0.5F;
    private static final float DESC_PADDING = 10.0F;
    private static final float DESC_BOTTOM = 95.0F;

    // --- Behavior ---

    private static final int VISIBLE_ENTRIES = 5;
    /**
     * At the standard 20 client ticks per second this is about one second before the switch to the
     * purchase screen.
     */
    private static final int CLOSE_DELAY_TICKS = 20;

    // --- State ---

    @NotNull
    protected final ClientModManager manager;
    @NotNull
    protected final ClientContext mod;
    @NotNull
    protected final Minecraft minecraft;
    /**
     * May be null; refreshPreview then shows nothing.
     */
    protected final Game<?, ?, ?> game;
    /**
     * Order decides the row order and the one-based position passed to purchase.
     */
    protected final List<WeaponEntryWidget> entries;
    protected final Screen parentScreen;
    protected final List<PlayerRecord> itemList;
    /**
     * Written by an entry's hover. tick compares it by reference with shownEntry, the entry the
     * preview was last built for.
     */
    protected WeaponEntryWidget selectedEntry = null;
    protected int closeDelay = CLOSE_DELAY_TICKS;
    /**
     * Both panels are created in buildLayout and cleared by refreshPreview, so a preview refresh
     * needs layout to have run. rightPanel is pushed forward by ZOffset(200) so its contents draw
     * above leftPanel.
     */
    private SpacerWidget leftPanel;
    private SpacerWidget rightPanel;
    @Nullable
    private WeaponEntryWidget shownEntry;

    protected WeaponVendorScreen(Screen parent, List<PlayerRecord> items, Game<?, ?, ?> game) {
        super(TITLE_TEXT);

        this.entries = new ObjectArrayList<>();
        ClientModManager manager = ClientModManager.getInstance();
        // Checked only with assertions enabled. Otherwise a null manager fails at getProvider.
        assert manager != null : "Client mod manager is null!";
        this.manager = manager;
        this.mod = manager.getProvider();
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;

        // Kept so the same items can be handed to the PurchaseScreen opened when closeDelay runs
        // out.
        this.itemList = items;
        this.parentScreen = parent;
        this.game = game;
    }

    public void addEntry(PlayerRecord stack, String[] tooltip) {
        // The widget is bound to this screen for hover and purchase callbacks, but reaches the
        // page only in buildLayout.
        this.entries.add(new WeaponEntryWidget(this, stack, tooltip));
    }

    /**
     * Sets up the page layout.
     *
     * @param page Root spacer widget for this screen's layout
     */
    @Override
    protected void buildLayout(@NotNull SpacerWidget page) {
        // Background fills
        new FillWidget(PANEL_COLOR).addEffect(new BackgroundFill()).setWidth(Insets.fraction(1.0F)).setHeight(SLOT_SIZE).ignoreInput().addTo(page);
        // The second bar is anchored to the bottom edge by a zero offset from the end.
        new FillWidget(PANEL_COLOR).addEffect(new BackgroundFill()).setY(Insets.offset(0.0F).fromEnd()).setWidth(Insets.fraction(1.0F)).setHeight(SLOT_SIZE).ignoreInput().addTo(page);

        // Title
        new TextElement(VENDOR_TEXT)
                .setScale(1.0F)
                .setColor(WHITE_COLOR)
                .setX(Insets.center())
                .setY(SLOT_PADDING)
                .ignoreInput()
                .addTo(page);

        // Back button
        new LabelButton(BACK_TEXT, BUTTON_WIDTH, SLOT_PADDING, LabelButton.ShadowStyle.NONE, () -> minecraft.setScreen(this.parentScreen))
                .setX(Insets.fromCenter(LEFT_PANEL_X))
                .setY(BUTTON_HEIGHT)
                .addTo(page);

        // Left panel - Weapon List
        new FillWidget(PANEL_COLOR)
                .addEffect(new BackgroundFill())
                .setX(Insets.fromCenter(RIGHT_PANEL_X))
                .setY(Insets.fromCenter(-PANEL_TOP))
                .setSize(PANEL_HEIGHT, this.entries.size() * ROW_HEIGHT + PANEL_MARGIN)
                .ignoreInput()
                .addTo(page);

        // Weapon entries
        for (int i = 0; i < this.entries.size(); ++i) {
            // Row i sits at -72 + 22 * i from the center, giving -72, -50, -28 and so on. Rows are
            // 20 high, which leaves a 2-pixel gap between them.
            this.entries.get(i)
                    .setX(Insets.fromCenter(LIST_X))
                    .setY(Insets.fromCenter(-LIST_Y + (i * ROW_HEIGHT)))
                    .addTo(page);
        }

        // Right panel - preview
        var previewPage = new SpacerWidget()
                .setX(Insets.fromCenter(PREVIEW_OFFSET_X))
                .setY(Insets.fromCenter(-PANEL_TOP))
                .setSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .addTo(page);

        new FillWidget(PANEL_COLOR)
                .addEffect(new BackgroundFill())
                .fillParent()
                .ignoreInput()
                .addTo(previewPage);

        new TextElement(SELECTED_TEXT)
                .setScale(1.0F)
                .setColor(WHITE_COLOR)
                .setX(SMALL_MARGIN)
                .setY(SMALL_MARGIN)
                .ignoreInput()
                .addTo(previewPage);

        leftPanel = new SpacerWidget().fillParent().addEffect(new FlagEffect()).addTo(previewPage);
        rightPanel = new SpacerWidget().fillParent().addEffect(new ZOffset(200.0F)).addTo(previewPage);
    }

    void setSelectedEntry(@NotNull WeaponEntryWidget weaponEntry) {
        this.selectedEntry = weaponEntry;
    }

    int indexOfEntry(@NotNull WeaponEntryWidget e) {
        return this.entries.indexOf(e);
    }

    private void refreshPreview() {
        // The panels are cleared first, so the preview stays empty when there is no entry, player,
        // game or team.
        this.leftPanel.clearChildren();
        this.rightPanel.clearChildren();

        WeaponEntryWidget entryWidget = this.shownEntry;
        LocalPlayer player = this.minecraft.player;
        if (entryWidget == null || player == null || this.game == null) {
            return;
        }

        Team team = game.getPlayerTeams().getTeam(player.getUUID());
        if (team == null) {
            return;
        }

        Item item = entryWidget.getItem();
        
        // Skin
        Appearance skin = team.getData(this.game);
        new TextureWidget(skin.getOwner().getIcon())
                .setColor(DIM_WHITE_COLOR)
                .setX(7.5F)
                .setY(27.5F)
                .setSize(INFO_WIDTH, INFO_WIDTH)
                .ignoreInput()
                .addTo(leftPanel);

        // Shadow
        for (int i = 0; i < 2; ++i) {
            new TextureWidget(Textures.BACKSHADOW)
                    .setX(0.0F)
                    .setY(MODEL_HEIGHT / 2.0F)
                    .setSize(MODEL_WIDTH, MODEL_HEIGHT)
                    .ignoreInput()
                    .addTo(leftPanel);
        }

        // Box
        new FillWidget(PANEL_COLOR).setWidth(1.0F).setHeight(Insets.fraction(1.0F)).ignoreInput().addTo(leftPanel);
        new FillWidget(PANEL_COLOR).setX(Insets.offset(0.0F).fromEnd()).setWidth(1.0F).setHeight(Insets.fraction(1.0F)).ignoreInput().addTo(leftPanel);

        // Preview Animation
        float time = ((item.hashCode() % 5)) * STAT_BAR_GAP;
        // Built once here and returned by the supplier on every frame instead of creating a stack
        // per call.
        ItemStack previewStack = new ItemStack(item);
        new PlayerPreview(player.getGameProfile())
                .setRotation(MODEL_ROTATION)
                .setItemSupplier(() -> previewStack)
                .setAngles(() -> 0.0, () -> STAT_BAR_OFFSET + time + Mth.sin(ThemeColors.getAnimationTime() / 50.0F))
                .setWidth(Insets.fraction(1.0F))
                .setY(STAT_BAR_WIDTH)
                .setHeight(0.0F)
                .addEffect(new ZOffset(100.0F))
                .ignoreInput()
                .addTo(leftPanel);

        // Gradient
        new GradientWidget(TRANSPARENT_BLACK_COLOR, BLACK_COLOR)
                .setY(100.0F)
                .setWidth(Insets.fraction(1.0F))
                .setHeight(60.0F)
                .ignoreInput()
                .addTo(rightPanel);

        // Name
        new TextElement(item.getName(item.getDefaultInstance()))
                .setScale(1.0F)
                .setColor(WHITE_COLOR)
                .setX(SMALL_MARGIN)
                .setY(SMALL_MARGIN * 3.0F)
                .ignoreInput()
                .addTo(rightPanel);

        // Description
        new WrappedText(Component.literal(TextUtils.join(Arrays.asList(entryWidget.getTooltipLines()))))
                .setScale(DESC_SCALE)
                .setFixedLineHeight(DESC_PADDING)
                .setColor(WHITE_COLOR)
                .setX(DESC_LINE_GAP)
                .setY(DESC_TOP)
                .setWidth(DESC_BOTTOM)
                .ignoreInput()
                .addTo(rightPanel);
    }

    /**
     * Handles key presses for this screen; keys not consumed by the layout return to the parent screen.
     *
     * @param key Key code
     * @param scan Scan code
     * @param mod Modifier flags
     * @return always {@code true}
     */
    @Override
    public boolean keyPressed(int key, int scan, int mod) {
        // The layout gets the key first, so focused widgets can consume it.
        if (this.getLayout().keyPressed(key, scan, mod)) {
            return true;
        }

        // Any key the layout does not consume leaves the vendor, and the method reports every key
        // as handled.
        this.minecraft.setScreen(this.parentScreen);
        return true;
    }

    public boolean isPauseScreen() {
        // Returning false keeps the game running in singleplayer while this screen is open.
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        // Post-decrement compares the value before counting down. Starting from 20, the switch
        // happens on the 21st tick, and the new purchase screen has no parent.
        if (this.closeDelay-- <= 0) {
            this.minecraft.setScreen(new PurchaseScreen(null, this.itemList, game));
            return;
        }

        // The preview is rebuilt only when the hovered entry changes, not every tick.
        if (this.selectedEntry != this.shownEntry) {
            this.shownEntry = this.selectedEntry;
            this.refreshPreview();
        }
    }

    /**
     * Handles item purchase.
     *
     * @param item The item to purchase
     * @param stacks One-based position of the clicked entry in the list
     */
    public abstract void purchase(@NotNull Item item, int stacks);
}
