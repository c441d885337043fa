/*
 * A single-line editable text box: key and mouse handlers edit the text and move a cursor and
 * selection anchor, and render draws the box, text, selection and blinking cursor. Every user edit
 * goes through insertText or deleteRange, which keep the text within maxLength, place the cursor
 * and call resetState to drop caches and notify the change listener. updateLayout caches the
 * widths used for the cursor and selection, and render scrolls the text so the cursor stays in
 * view. useChatStyle switches to a full-scale, fixed-color look.
 */
package com.cyvovia.blockfront;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class TextField extends Widget<TextField> {
    private static final float DEFAULT_PADDING = 4.0F;
    private static final float DEFAULT_TEXT_SCALE = 0.5F;
    private static final float CURSOR_BLINK_PERIOD = 0.5F;
    private static final ColorValue SELECTION_COLOR = ColorValue.fromTheme(ThemeColor.INFO).withAlpha(0.45F);
    private static final float DEFAULT_CHAT_PADDING = 4.0F;
    private static final int CHAT_BACKGROUND_COLOR = -16777216;
    private static final int CHAT_BORDER_COLOR = -6250336;
    private static final int CHAT_FOCUSED_BORDER_COLOR = -1;
    private static final int CHAT_TEXT_COLOR = -2039584;
    private static final int CHAT_CURSOR_COLOR = -3092272;
    private static final float CHAT_CURSOR_BLINK_PERIOD = 0.3F;
    private static final FormattedCharSequence CURSOR_GLYPH = FormattedCharSequence.forward("_", Style.EMPTY);
    @NotNull
    private String text = "";
    @Nullable
    private FormattedCharSequence renderedText;
    @Nullable
    private FormattedCharSequence placeholder;
    private int maxLength = 256;
    /**
     * cursor and selectionAnchor are character indices in 0..text.length. The selection spans the
     * range between them and is empty when they are equal.
     */
    private int cursor;
    private int selectionAnchor;
    /**
     * Horizontal scroll in unscaled font pixels, changed only during render.
     */
    private float scrollX;
    private float cursorBlink;
    private float cursorX;
    private float selectionStartX;
    private float selectionEndX;
    private float totalWidth;
    /**
     * True means cursorX, the selection bounds and totalWidth match the current text and cursor.
     * Setting it false makes the next updateLayout recompute them.
     */
    private boolean layoutDirty;
    private float textScale = DEFAULT_TEXT_SCALE;
    private float padding = DEFAULT_PADDING;
    private boolean chatStyle;
    @Nullable
    private Consumer<String> changeListener;
    @Nullable
    private Runnable submitListener;

    public TextField() {
        this.setWidth(Insets.fraction(1.0F)).setHeight(12.0F);
        this.setThemeColor(ThemeColor.TEXT);
        this.setFocusable();
        this.onFocused(() -> this.cursorBlink = 0.0F);
        this.onMousePressed(this::handleMouseDown);
        this.onMouseDragged(this::handleMouseDrag);
        this.onKeyPressed(this::handleKey);
    }

    public @NotNull TextField setText(@NotNull String s) {
        // Text set from code is truncated to maxLength and puts the cursor at the end, but the
        // change listener is not called.
        this.text = s.length() > this.maxLength ? s.substring(0, this.maxLength) : s;
        this.cursor = this.selectionAnchor = this.text.length();
        this.resetState(false);
        return this;
    }

    public @NotNull String getText() {
        return this.text;
    }

    public @NotNull TextField setMaxLength(int length) {
        // The limit is at least 1. Shortening it below the current length re-truncates through
        // setText, which also moves the cursor to the end.
        this.maxLength = Math.max(1, length);
        if (this.text.length() > this.maxLength) {
            this.setText(this.text);
        }

        return this;
    }

    public @NotNull TextField setPlaceholder(@NotNull Component component) {
        this.placeholder = component.getVisualOrderText();
        return this;
    }

    public @NotNull TextField onChange(@NotNull Consumer<String> listener) {
        this.changeListener = listener;
        return this;
    }

    public @NotNull TextField onSubmit(@NotNull Runnable listener) {
        this.submitListener = listener;
        return this;
    }

    public @NotNull TextField requestFocus() {
        NotificationOverlay overlay = this.getOverlay();
        if (overlay != null) {
            // Without an overlay there is nothing to focus through, so the call does nothing.
            overlay.setFocusedWidget(this);
        }

        return this;
    }

    public @NotNull TextField useChatStyle() {
        this.chatStyle = true;
        this.textScale = 1.0F;
        this.padding = DEFAULT_CHAT_PADDING;
        this.setColor(ColorValue.of(CHAT_TEXT_COLOR));
        // Forces the cached widths to be recomputed on the next render.
        this.layoutDirty = false;
        return this;
    }

    private void resetState(boolean notify) {
        this.renderedText = null;
        this.layoutDirty = false;
        this.cursorBlink = 0.0F;
        if (notify && this.changeListener != null) {
            this.changeListener.accept(this.text);
        }
    }

    private int selectionStart() {
        return Math.min(this.cursor, this.selectionAnchor);
    }

    private int selectionEnd() {
        return Math.max(this.cursor, this.selectionAnchor);
    }

    private boolean hasSelection() {
        return this.cursor != this.selectionAnchor;
    }

    private @NotNull String getSelectedText() {
        return this.text.substring(this.selectionStart(), this.selectionEnd());
    }

    private void insertText(@NotNull String s) {
        String filtered = StringUtil.filterText(s);
        int start = this.selectionStart();
        int end = this.selectionEnd();
        // room is the space left once the selection is removed. With maxLength 10, 8 characters
        // and 2 of them selected, room is 10 - 6 = 4, so a 6-character paste keeps only its first
        // 4.
        int room = this.maxLength - (this.text.length() - (end - start));
        String insert = filtered.length() > room ? filtered.substring(0, Math.max(0, room)) : filtered;
        // An empty insert still replaces a selection; it is a no-op only when nothing is selected.
        if (insert.isEmpty() && start == end) {
            return;
        }

        this.text = this.text.substring(0, start) + insert + this.text.substring(end);
        this.cursor = this.selectionAnchor = start + insert.length();
        this.resetState(true);
    }

    private void deleteRange(int from, int to) {
        // Bounds may arrive in either order and out of range, such as cursor - 1 at position 0.
        // Clamping turns that case into an empty range, which returns early.
        int start = Mth.clamp(Math.min(from, to), 0, this.text.length());
        int end = Mth.clamp(Math.max(from, to), 0, this.text.length());
        if (start == end) {
            return;
        }

        this.text = this.text.substring(0, start) + this.text.substring(end);
        this.selectionAnchor = start;
        this.cursor = start;
        this.resetState(true);
    }

    private void moveCursor(int pos, boolean extendSelection) {
        this.cursor = Mth.clamp(pos, 0, this.text.length());
        if (!extendSelection) {
            this.selectionAnchor = this.cursor;
        }

        this.layoutDirty = false;
        this.cursorBlink = 0.0F;
    }

    private int findWordBoundary(int direction) {
        // Leftward, it skips spaces and then the word before them; rightward, it skips the rest of
        // the word and then the spaces after it. In "foo bar", both moving left from the end and
        // moving right from 0 stop at 4.
        int pos = this.cursor;
        if (direction < 0) {
            while (pos > 0 && this.text.charAt(pos - 1) == ' ') {
                pos--;
            }

            while (pos > 0 && this.text.charAt(pos - 1) != ' ') {
                pos--;
            }
        } else {
            int length = this.text.length();

            while (pos < length && this.text.charAt(pos) != ' ') {
                pos++;
            }

            while (pos < length && this.text.charAt(pos) == ' ') {
                pos++;
            }
        }

        return pos;
    }

    private void handleKey(@NotNull KeyEvent event) {
        // Typed characters arrive separately from key codes. Only characters allowed in chat are
        // inserted, and they replace any selection.
        if (event.hasCharacter()) {
            if (StringUtil.isAllowedChatCharacter(event.getCharacter())) {
                this.insertText(Character.toString(event.getCharacter()));
            }

        } else {
            int keyCode = event.getKeyCode();
            boolean hasShiftDown = Screen.hasShiftDown();
            boolean hasControlDown = Screen.hasControlDown();
            // The select-all and clipboard shortcuts are checked before the key switch, so they
            // take precedence over it.
            if (Screen.isSelectAll(keyCode)) {
                // Putting the anchor at 0 and the cursor at the end selects everything and leaves
                // the cursor at the end.
                this.selectionAnchor = 0;
                this.cursor = this.text.length();
                this.layoutDirty = false;
            } else if (Screen.isCopy(keyCode)) {
                if (this.hasSelection()) {
                    Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
                }
            } else if (Screen.isCut(keyCode)) {
                if (this.hasSelection()) {
                    Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
                    this.deleteRange(this.cursor, this.selectionAnchor);
                }
            } else if (Screen.isPaste(keyCode)) {
                this.insertText(Minecraft.getInstance().keyboardHandler.getClipboard());
            } else {
                switch (keyCode) {
                    case GLFW.GLFW_KEY_BACKSPACE:
                        if (this.hasSelection()) {
                            this.deleteRange(this.cursor, this.selectionAnchor);
                        } else {
                            // With Ctrl held, this deletes back to the previous word boundary
                            // instead of one character.
                            this.deleteRange(hasControlDown ? this.findWordBoundary(-1) : this.cursor - 1, this.cursor);
                        }
                        break;
                    case GLFW.GLFW_KEY_DELETE:
                        if (this.hasSelection()) {
                            this.deleteRange(this.cursor, this.selectionAnchor);
                        } else {
                            this.deleteRange(this.cursor, hasControlDown ? this.findWordBoundary(1) : this.cursor + 1);
                        }
                        break;
                    case GLFW.GLFW_KEY_LEFT:
                        this.moveCursor(hasControlDown ? this.findWordBoundary(-1) : this.cursor - 1, hasShiftDown);
                        break;
                    case GLFW.GLFW_KEY_RIGHT:
                        this.moveCursor(hasControlDown ? this.findWordBoundary(1) : this.cursor + 1, hasShiftDown);
                        break;
                    case GLFW.GLFW_KEY_HOME:
                        this.moveCursor(0, hasShiftDown);
                        break;
                    case GLFW.GLFW_KEY_END:
                        this.moveCursor(this.text.length(), hasShiftDown);
                        break;
                    case GLFW.GLFW_KEY_ENTER:
                    case GLFW.GLFW_KEY_KP_ENTER:
                        // Enter leaves the text unchanged and only runs the submit listener, if
                        // one is set.
                        if (this.submitListener != null) {
                            this.submitListener.run();
                        }
                        break;
                    default:
                        event.clearPersistent();
                }
            }

        }
    }

    private void handleMouseDown(@NotNull MouseEvent event) {
        if (!event.isLeftButton()) {
            return;
        }

        // Shift-click extends the selection from the existing anchor, while a plain click
        // collapses it at the clicked position.
        this.moveCursor(this.cursorAt(event.getMouseX()), Screen.hasShiftDown());
    }

    private void handleMouseDrag(@NotNull MouseEvent event) {
        if (event.isLeftButton()) {
            this.moveCursor(this.cursorAt(event.getMouseX()), true);
        }
    }

    private int cursorAt(double screenX) {
        // Screen x becomes an unscaled text pixel that includes the scroll. With getX 0, padding
        // 4, scale 0.5 and scrollX 10, a click at x 10 maps to 12 + 10 = 22.
        float offset = ((float) screenX - this.getX() - this.padding) / this.textScale + this.scrollX;
        if (offset <= 0.0F) {
            return 0;
        } else {
            // The length of the longest prefix that fits within that width is the cursor index.
            return Minecraft.getInstance().font.plainSubstrByWidth(this.text, (int) offset).length();
        }
    }

    // Caches the text widths used to place the cursor and the selection
    private void updateLayout() {
        if (this.layoutDirty) {
            return;
        }

        // Widths are in unscaled font pixels, and render multiplies them by textScale.
        this.layoutDirty = true;
        Font font = Minecraft.getInstance().font;
        this.cursorX = font.width(this.text.substring(0, this.cursor));
        this.selectionStartX = font.width(this.text.substring(0, this.selectionStart()));
        this.selectionEndX = font.width(this.text.substring(0, this.selectionEnd()));
        this.totalWidth = font.width(this.text);
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas s) {
        float x = this.getX();
        float y = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();
        boolean focused = this.isFocused();
        if (this.chatStyle) {
            s.fillRect(x - 1.0F, y - 1.0F, width + 2.0F, height + 2.0F, focused ? CHAT_FOCUSED_BORDER_COLOR : CHAT_BORDER_COLOR);
            s.fillRect(x, y, width, height, CHAT_BACKGROUND_COLOR);
        } else {
            s.fillRect(x, y, width, height, s.toPixelColor(ThemeColor.INSET));
            s.drawOutline(x, y, width, height, 1.0F,
                    s.toPixelColor(focused ? ThemeColor.ACCENT : (this.isHovered() ? ThemeColor.BORDER_HOVER : ThemeColor.BORDER)));
        }

        // Visible width in unscaled font pixels: a field 100 wide with padding 4 at scale 0.5 fits
        // 184.
        float visibleWidth = (width - this.padding * 2.0F) / this.textScale;
        this.updateLayout();
        float cursorPx = this.cursorX;
        // Scroll horizontally so the cursor stays visible
        if (cursorPx - this.scrollX > visibleWidth) {
            this.scrollX = cursorPx - visibleWidth;
        }

        if (cursorPx - this.scrollX < 0.0F) {
            this.scrollX = cursorPx;
        }

        // Clamping also pulls the scroll back when the text shrinks, so no empty gap is left on
        // the right while text could fill it.
        this.scrollX = Mth.clamp(this.scrollX, 0.0F, Math.max(0.0F, this.totalWidth - visibleWidth));
        float textX = x + this.padding - this.scrollX * this.textScale;
        float glyphHeight = 8.0F * this.textScale;
        // Centres the line vertically: a height of 12 with a 4 px glyph at scale 0.5 puts the text
        // 4 below the top.
        float textY = y + (height - glyphHeight) / 2.0F;
        // Clips the text and selection to the padded interior. The cursor is drawn after the pop,
        // so it is not clipped.
        s.pushScissor(x + this.padding, y, width - this.padding * 2.0F, height);
        if (this.text.isEmpty()) {
            if (this.placeholder != null) {
                // The placeholder is drawn without scrolling and gets a shadow only in chat style.
                s.drawText(this.placeholder, x + this.padding, textY, this.textScale,
                        s.toPixelColor(ThemeColor.TEXT_DISABLED), this.chatStyle);
            }
        } else {
            if (focused && this.hasSelection()) {
                float selectionX = textX + this.selectionStartX * this.textScale;
                s.fillRect(selectionX, textY - 1.0F, textX + this.selectionEndX * this.textScale - selectionX, glyphHeight + 2.0F,
                        s.toPixelColor(SELECTION_COLOR));
            }

            // Rebuilt lazily after resetState clears it.
            if (this.renderedText == null) {
                this.renderedText = FormattedCharSequence.forward(this.text, Style.EMPTY);
            }

            s.drawText(this.renderedText, textX, textY, this.textScale, s.toPixelColor(this.getColor()), this.chatStyle);
        }

        s.popScissor();
        if (focused) {
            float blinkPeriod = this.chatStyle ? CHAT_CURSOR_BLINK_PERIOD : CURSOR_BLINK_PERIOD;
            // The blink phase wraps at twice the period and the cursor shows during the first
            // half, so the default period gives 0.5 s on and 0.5 s off. Focusing and cursor moves
            // reset the phase to visible.
            this.cursorBlink = (this.cursorBlink + s.getDeltaTime()) % (blinkPeriod * 2.0F);
            if (this.cursorBlink < blinkPeriod) {
                // Chat style shows an underscore glyph at the end of the text and a 1 px bar
                // inside it. The default style uses a thinner, theme-colored bar.
                if (this.chatStyle && this.cursor == this.text.length()) {
                    s.drawText(CURSOR_GLYPH, textX + this.cursorX * this.textScale, textY, this.textScale,
                            s.toPixelColor(this.getColor()), true);
                } else if (this.chatStyle) {
                    s.fillRect(textX + this.cursorX * this.textScale, textY - 1.0F, 1.0F, glyphHeight + 2.0F, CHAT_CURSOR_COLOR);
                } else {
                    s.fillRect(textX + this.cursorX * this.textScale, textY - 1.0F, 0.5F, glyphHeight + 2.0F,
                            s.toPixelColor(ThemeColor.TEXT));
                }
            }
        }
    }
}
