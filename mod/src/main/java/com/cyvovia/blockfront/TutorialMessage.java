/*
 * Holds a tutorial's optional feature toggle, title, message lines and optional display condition
 * in final fields. TutorialPresenter reads these to decide whether to show the tutorial and what
 * to show.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class TutorialMessage {

    /**
     * When this is null the tutorial has no seen flag, so it is never marked as seen and can show
     * again on every call.
     */
    private final ToggleSetting feature;
    private final Component title;
    private final List<Component> messages;
    private final Predicate<Minecraft> condition;

    public TutorialMessage(@Nullable final ToggleSetting feature, @Nonnull final Component title, @Nonnull final List<Component> messages) {
        // Creates a message with no condition, so only the presenter's other checks decide whether
        // it appears.
        this(feature, title, messages, null);
    }

    public TutorialMessage(@Nullable final ToggleSetting feature, @Nonnull final Component title, @Nonnull final List<Component> messages, @Nullable final Predicate<Minecraft> condition) {
        this.feature = feature;
        this.title = title;
        this.messages = messages;
        this.condition = condition;
    }

    @Nullable
    public ToggleSetting getFeature() {
        return this.feature;
    }

    @Nonnull
    public Component getTitle() {
        return this.title;
    }

    @Nonnull
    public List<Component> getMessages() {
        // Returns the same list that was passed to the constructor, not a copy.
        return this.messages;
    }

    @Nullable
    public Predicate<Minecraft> getCondition() {
        return this.condition;
    }
}
