/*
 * Collects shared AttachmentType values, each built from two int arguments, so weapon definitions
 * can reuse one instance instead of repeating the pairs.
 */
package com.cyvovia.blockfront;

/**
 * Shared {@link AttachmentType} timing presets.
 */
public final class TimingPresets {
    
    private TimingPresets() {}
    
    /**
     * NONE passes zero for both arguments. The other presets use first values from 40 to 200 and
     * second values from 6 to 60.
     */
    public static final AttachmentType NONE = new AttachmentType(0, 0);
    
    public static final AttachmentType SHORT = new AttachmentType(60, 10);
    
    public static final AttachmentType MEDIUM = new AttachmentType(60, 12);
    
    public static final AttachmentType MEDIUM_ALT = new AttachmentType(40, 14);
    
    public static final AttachmentType LONG_SHORT = new AttachmentType(80, 8);
    
    public static final AttachmentType LONG_SLOW = new AttachmentType(100, 6);
    
    public static final AttachmentType LONGER = new AttachmentType(140, 6);
    
    public static final AttachmentType LONGEST = new AttachmentType(200, 6);
    
    public static final AttachmentType DELAYED = new AttachmentType(60, 20);
    
    public static final AttachmentType DELAYED_LONG = new AttachmentType(60, 30);
    
    public static final AttachmentType EXTENDED = new AttachmentType(80, 60);
}
