/*
 * Entry screen titled with the translated name of a NamedEntry; confirming writes the current
 * input into that entry and then calls returnToParent.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class NamedEntryScreen
    extends EntryScreen
{
    private final @NotNull NamedEntry namedEntry;

    public NamedEntryScreen(@NotNull Screen parentScreen, @NotNull NamedEntry namedEntry)
    {
        super(parentScreen, Component.translatable(namedEntry.getName()));
        this.namedEntry = namedEntry;
    }

    @Override
    public void onConfirm()
    {
        this.namedEntry.setValue(getInput());
        this.returnToParent();
    }
}
