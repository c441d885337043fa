package com.cyvovia.blockfront;

/**
 * Every themeable color slot in the GUI system.
 * Use with {@link Theme#setColor(ThemeColor, int)} and {@link Theme#getColor(ThemeColor)}.
 */
public enum ThemeColor {
    /**
     * Page background.
     */
    BACKGROUND,
    // Surface layers
    /**
     * Card/panel background.
     */
    SURFACE,
    /**
     * Hover and active variants of SURFACE. DARK sets them progressively lighter.
     */
    SURFACE_HOVER,
    SURFACE_ACTIVE,
    /**
     * Recessed element background.
     */
    INSET,
    // Borders
    /**
     * Standard container borders.
     */
    BORDER,
    /**
     * Hover variant of BORDER.
     */
    BORDER_HOVER,
    // Text hierarchy
    /**
     * Primary text.
     */
    TEXT,
    /**
     * Secondary text.
     */
    TEXT_SECONDARY,
    /**
     * Tertiary text.
     */
    TEXT_MUTED,
    /**
     * Text for disabled or placeholder states.
     */
    TEXT_DISABLED,
    // Accent
    /**
     * Primary accent color.
     */
    ACCENT,
    /**
     * Hover variant of ACCENT.
     */
    ACCENT_HOVER,
    /**
     * Text/icon rendered on accent backgrounds.
     */
    ON_ACCENT,
    // Semantic status colors
    /**
     * Success / positive state.
     */
    SUCCESS,
    /**
     * Hover variant of SUCCESS.
     */
    SUCCESS_HOVER,
    /**
     * Warning state.
     */
    WARNING,
    /**
     * Hover variant of WARNING.
     */
    WARNING_HOVER,
    /**
     * Error / destructive state.
     */
    ERROR,
    /**
     * Hover variant of ERROR.
     */
    ERROR_HOVER,
    /**
     * Informational.
     */
    INFO,
    // Effects
    /**
     * Shadow / overlay tint.
     */
    SHADOW,
    /**
     * Full-screen dim/scrim.
     */
    SCRIM
}
