package com.cyvovia.blockfront;

public final class InteractionRules {
}
