package com.cyvovia.blockfront;

/** The mod's log under the name the clan widgets use (static helpers of Log). */
public final class BFLog extends Log { private BFLog() {} }
