package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A game that plays cutscenes: one when the match starts, one when it ends. */
public interface CutsceneMode {
    /** The name the map setups pick the game by. */
    @NotNull
    String getIdentifier();

    void setIntroCutscene(@Nullable CutsceneData cutscene);

    void setOutroCutscene(@Nullable CutsceneData cutscene);
}
