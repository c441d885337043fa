package com.cyvovia.blockfront;

/** The helpers of {@link GameUtil} and {@link InteractionRules}, under the name that part 017's files call them by. */
public final class PlayerLookup extends GameUtil { private PlayerLookup() {} }
