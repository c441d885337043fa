/*
 * Lets an object hold, read and clear its associated match.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

public interface MatchBound {

    Game<?, ?, ?> getMatch();

    void setMatch(@Nullable Game<?, ?, ?> match);
}
