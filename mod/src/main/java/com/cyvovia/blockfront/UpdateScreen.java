package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A modal screen that displays update download progress using the widget-based
 * rendering pipeline.
 *
 * <p>Shows a download progress bar, status messages, and an "Install Now"
 * button when the download is ready, or a retry button when it failed.
 */
public class UpdateScreen extends BaseScreen {

  @NotNull
  private static final Component TITLE =
    Component.translatable("bf.screen.update.title");
  @NotNull
  private static final Component INSTALL_BUTTON_TEXT =
    Component.translatable("bf.screen.update.button.install");
  @NotNull
  private static final Component INSTALL_TIP =
    Component.translatable("bf.screen.update.button.install.tip");
  @NotNull
  private static final Component RETRY_BUTTON_TEXT =
    Component.translatable("bf.screen.update.button.retry");
  @NotNull
  private static final Component RETRY_TIP =
    Component.translatable("bf.screen.update.button.retry.tip");

  // Layout constants
  private static final float WIDTH = 300.0f;
  private static final float HEIGHT = 120.0f;
  private static final float PADDING = 8.0f;
  private static final float BUTTON_Y = 46.0f;
  private static final float LABEL_HEIGHT = 12.0f;
  private static final float BAR_MARGIN = 5.0f;
  private static final float BAR_OFFSET_Y = 30.0f;

  // How quickly the background flash fades out
  private static final float LERP_SPEED = 0.15f;

  // Peak alpha of the popup background flash
  private static final float PROGRESS_ALPHA = 0.25f;

  // Colors
  private static final ColorValue FLASH_COLOR = ColorValue.of(0xFF92FF7A);
  private static final ColorValue BLACK_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
  private static final ColorValue SHADOW_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
  private static final ColorValue INACTIVE_COLOR = ColorValue.of(0xFF888888);
  private static final ColorValue ACCENT_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
  private static final ColorValue HIGHLIGHT_COLOR = ColorValue.of(PositionHelper.shiftBrightness(ThemeColors.getBaseColor(), 85.0f));

  private final @NotNull ResourceLocation backgroundTexture;

  // Sub-widget references (created in renderContent)
  private PopupBuilder popup;
  private FillWidget progressBar;
  private TextElement statusLabel;
  private LabelButton actionButton;

  // Animation state
  private float animProgress = 0.0f;
  private float prevAnimProgress = 0.0f;

  // State tracking
  private @Nullable BackgroundTask.Status lastState = null;
  private @NotNull String lastMessage = "";

  public UpdateScreen(final @Nullable Screen parent) {
    super(parent, TITLE);

    this.backgroundTexture = ModResources.bfLocation("textures/gui/popup/" + PopupType.UPDATE.getImage() + ".png");
  }

  /**
   * Opens the update screen, prompting for consent first if no update is in progress.
   *
   * @param targetScreen The screen that remains visible behind the update screen.
   */
  public static void open(final @Nullable Screen targetScreen) {
    final Minecraft mc = Minecraft.getInstance();
    final ClientModManager modManager = ClientModManager.getInstance();
    if (modManager == null) return;
    final UpdateNotifier notifier = modManager.getUpdateNotifier();

    // If an update is already underway or finished, open directly — no need to re-prompt.
    final BackgroundTask.Status currentStatus = notifier.getStatus();
    // Any status other than IDLE opens the screen directly. Only an idle updater asks first.
    if (currentStatus != BackgroundTask.Status.IDLE) {
      mc.setScreen(new UpdateScreen(targetScreen));
      return;
    }

    // No background update in progress — ask before starting one
    final Component message = notifier.hasKnownVersion()
        ? Component.translatable("bf.settings.update.prompt.message.version", notifier.getVersion())
        : Component.translatable("bf.settings.update.prompt.message");

    mc.setScreen(new YesNoPrompt(
        targetScreen, Component.translatable("bf.settings.update.prompt.title"), consented -> {
      // Declining opens nothing. Accepting opens the screen, and building its content starts the
      // download.
      if (!consented) return;
      mc.setScreen(new UpdateScreen(targetScreen));
    }
    ).addLine(message));
  }

  @Override
  protected void renderContent(final @NotNull SpacerWidget context) {
    final UpdateNotifier notifier = this.modManager.getUpdateNotifier();
    final int statusColor = notifier.getStatusColor();

    // ── Popup structure (base class handles background + rendering) ──
    this.popup = new PopupBuilder(WIDTH, HEIGHT, this.backgroundTexture, statusColor)
        .centered()
        .addTo(context)
        .setTitle(TITLE, statusColor);

    // Tint of the background flash shown when the download becomes ready
    this.popup.getBackground().setColor(FLASH_COLOR);

    // ── Progress bar (direct widget children of the popup) ────
    // Coordinates are relative to the popup.
    final float barWidth = 276.0f;
    // The track spans x 11–289 and y 73–83, a one-pixel frame around the 276 × 8 fill at x 12. 276
    // is the popup width less 12 on each side.
    final float barY = 74.0f;

    // ── Background bar (dark, full width) ──
    final FillWidget barBackground = new FillWidget(BLACK_COLOR)
        .setX(11.0f)
        .setY(barY - 1.0f)
        .setSize(barWidth + 2.0f, 10.0f)
        .addEffect(new BackgroundFill())
        .build()
        .addTo(this.popup);
    // Starts empty; updateState sets its width from the download ratio.
    this.progressBar = new FillWidget(ColorValue.of(notifier.getThemeColor()))
            .setX(12.0f).setY(barY).setSize(0.0f, 8.0f).build();
    this.progressBar.addTo(this.popup);

    // ── Status text label (small, below bar) ──
    this.statusLabel = new TextElement(Component.empty())
        .setScale(1.0f)
        .setShadow(true)
        .setX(Insets.center())
        .setY(86.0f)
        .setVisible(false)
        .build();
    // Hidden until a download is running.
    this.statusLabel.addTo(this.popup);

    // ── Action button (bottom center) ──
    final float buttonWidth = Math.max(
        this.font.width(INSTALL_BUTTON_TEXT),
        this.font.width(RETRY_BUTTON_TEXT)
    ) + 10.0f;

    // Sized for the longer of both labels, so switching between install and retry never resizes
    // it.
    this.actionButton = new LabelButton(
        INSTALL_BUTTON_TEXT, buttonWidth, 20.0f,
        LabelButton.ShadowStyle.PLAIN, this::onActionClick
    )
        .setOffset(0f, 1f)
        .setBackgroundColors(SHADOW_COLOR, INACTIVE_COLOR)
        .setTextColors(ACCENT_COLOR, HIGHLIGHT_COLOR)
        .setX(Insets.center())
        .setY(90.0f)
        .setVisible(false);
    this.actionButton.addTo(this.popup);

    // Fade the popup background flash before the bar renders each frame.
    barBackground.onRender(state -> {
      // Blends the last two tick values by partial tick, so the flash peaks at 0.25 alpha right
      // after READY and fades smoothly between ticks.
      final float ip = PositionHelper.lerpFloat(this.animProgress, this.prevAnimProgress, state.getPartialTick());
      this.popup.getBackground().setAlpha(PROGRESS_ALPHA * ip);
    });

    // ── Initial state ──
    if (notifier.getStatus() == BackgroundTask.Status.IDLE) {
      // Building the content starts the download when idle; in any other state it only plays the
      // popup sound. A rebuild after the download has started plays the sound again.
      notifier.start();
    } else {
      UiSounds.playSound(Sounds.POPUP.get(), 1.0f);
    }

    // Applied immediately so the first frame already shows the current status.
    updateState();
  }

  // ═══════════════════════════════════════════════════════════════════════════
  // STATE MANAGEMENT
  // ═══════════════════════════════════════════════════════════════════════════

  /**
   * Handles the action button click based on current state.
   */
  private void onActionClick() {
    final UpdateNotifier notifier = this.modManager.getUpdateNotifier();
    final BackgroundTask.Status status = notifier.getStatus();

    // In other states the button is hidden, so a click does nothing.
    switch (status) {
      case READY -> notifier.install();
      case FAILED -> notifier.start();
      default -> {}
    }
  }

  @Override
  public void tick() {
    super.tick();

    final UpdateNotifier notifier = this.modManager.getUpdateNotifier();
    final BackgroundTask.Status currentStatus = notifier.getStatus();

    // Save previous state and lerp animation
    this.prevAnimProgress = this.animProgress;
    // The flash decays toward 0 on every tick.
    this.animProgress = PositionHelper.stepTowards(
        this.animProgress, 0.0f, LERP_SPEED
        );

    // Reset lerp on READY transition so the flash is visible
    if (currentStatus ==
        BackgroundTask.Status.READY && this.lastState !=
        BackgroundTask.Status.READY) {
      // Both values jump to 1 so interpolation shows the full flash at once instead of blending up
      // from the faded value.
      this.animProgress = 1.0f;
      this.prevAnimProgress = 1.0f;
    }

    // Must run after the READY check. updateState overwrites lastState, so calling it first would
    // hide the transition.
    updateState();
  }

  /**
   * Updates all widget states based on the current UpdateNotifier state.
   */
  private void updateState() {
    final UpdateNotifier notifier = this.modManager.getUpdateNotifier();
    final BackgroundTask.Status currentStatus = notifier.getStatus();
    final int statusColor = notifier.getStatusColor();
    final ColorValue themeColor = ColorValue.of(notifier.getThemeColor());

    // ── Update message text (only rebuild on change) ──
    final Component statusText = buildStatusText(notifier, currentStatus);
    final String currentMessage = statusText.getString();
    // Compared by resolved text, so the message widget is rebuilt only when the wording changes,
    // not every tick.
    if (!currentMessage.equals(this.lastMessage)) {
      this.lastMessage = currentMessage;
      this.popup.setMessage(statusText);
    }

    // ── Update popup color based on state ──
    this.popup.setTitle(TITLE, statusColor);
    // Title and image colors follow the status on every update.
    this.popup.setImageColor(statusColor);

    // ── Update progress bar fill and color ──
    final boolean isFailed = currentStatus == BackgroundTask.Status.FAILED;
    final long totalBytes = notifier.getTotalBytes();

    float fillRatio;
    switch (currentStatus) {
      case READY:
      case VERIFYING:
        // Ready and verifying both show the bar as full.
        fillRatio = 1.0f;
        break;
      case DOWNLOADING:
        // Capped at 1. An unknown total (zero or less) shows an empty bar. 30 of 120 MB gives
        // 0.25, which is a 69-pixel fill.
        fillRatio = totalBytes > 0 ? Math.min(1.0f, (float) notifier.getDownloadedBytes() / totalBytes) : 0.0f;
        break;
      default:
        fillRatio = 0.0f;
        break;
    }

    // When failed, hide the bar
    this.progressBar.setVisible(!isFailed);
    this.progressBar.setColor(themeColor);
    // 276 has to match barWidth. The width is truncated to whole pixels.
    this.progressBar.setWidth((int) (fillRatio * 276.0f));

    // ── Status label text (byte counts, only while downloading) ──
    this.statusLabel.setVisible(currentStatus == BackgroundTask.Status.DOWNLOADING);
    if (currentStatus == BackgroundTask.Status.DOWNLOADING) {
      final String progressText = formatProgress(notifier);
      this.statusLabel.setText(Component.literal(progressText).withStyle(ChatFormatting.GRAY));
    }

    // ── Update button label and visibility based on state ──
    switch (currentStatus) {
      case READY -> {
        this.actionButton
            .setVisible(true)
            .setEnabled(true)
            .setText(INSTALL_BUTTON_TEXT)
            .setTooltip(INSTALL_TIP)
            .setTextColors(themeColor, HIGHLIGHT_COLOR);
      }
      // FAILED keeps whatever hover colors the button already had.
      case FAILED -> {
        this.actionButton
            .setVisible(true)
            .setEnabled(true)
            .setText(RETRY_BUTTON_TEXT)
            .setTooltip(RETRY_TIP);
      }
      default -> {
        // Idle, downloading or verifying — hide button
        this.actionButton
            .setVisible(false)
            .setEnabled(false);
      }
    }

    // Recorded last so the next tick can detect a fresh READY transition.
    this.lastState = currentStatus;
  }

  /**
   * Returns whether the ESC key should close this screen.
   *
   * @return false once the update is ready to install, true otherwise.
   */
  @Override
  public boolean shouldCloseOnEsc() {
    // Once the update is ready, Esc no longer closes the screen.
    return this.modManager.getUpdateNotifier().getStatus() != BackgroundTask.Status.READY;
  }

  // ═══════════════════════════════════════════════════════════════════════════
  // TEXT
  // ═══════════════════════════════════════════════════════════════════════════

  /**
   * Builds the status message text based on the current state.
   */
  @NotNull
  private Component buildStatusText(final @NotNull BackgroundTask backgroundTask, final @NotNull BackgroundTask.Status status) {
    return switch (status) {
      case READY -> Component.translatable("bf.screen.update.message.ready");
      case FAILED -> {
        // A missing failure key falls back to the generic download failure message.
        final String failKey = backgroundTask.getFailureKey();
        yield Component.translatable("bf.screen.update.status.failed",
            Component.translatable(failKey != null ? failKey : "bf.screen.update.fail.download"))
            .withStyle(ChatFormatting.RED);
      }
      default -> Component.translatable("bf.screen.update.message.updating", "BlockFront",
          Component.literal(backgroundTask.getVersion()).withStyle(ChatFormatting.YELLOW));
    };
  }

  /**
   * Formats the download progress as a human-readable string.
   */
  @NotNull
  private static String formatProgress(final @NotNull BackgroundTask backgroundTask) {
    final long downloaded = backgroundTask.getDownloadedBytes();
    final long total = backgroundTask.getTotalBytes();

    // With an unknown total only the downloaded amount is shown, which also keeps the percentage
    // from dividing by zero.
    if (total <= 0) {
      return String.format(Locale.ROOT, "%.1f MB", downloaded / (1024.0 * 1024.0));
    }

    // 100L keeps the product in long range for large byte counts, and the percentage truncates.
    // 31,457,280 of 125,829,120 bytes gives "30.0 / 120.0 MB (25%)".
    return String.format(Locale.ROOT,
        "%.1f / %.1f MB (%d%%)",
        downloaded / (1024.0 * 1024.0),
        total / (1024.0 * 1024.0),
        (int) (100L * downloaded / total)
    );
  }
}
