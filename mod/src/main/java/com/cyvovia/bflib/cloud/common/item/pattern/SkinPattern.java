/*
 * Immutable name plus pixel width and height of a skin pattern.
 */
package com.cyvovia.bflib.cloud.common.item.pattern;

import javax.annotation.Nonnull;

public record SkinPattern(@Nonnull String name, int width, int height) {

}
