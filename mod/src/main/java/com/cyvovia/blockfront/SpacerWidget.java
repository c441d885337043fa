/*
 * Declares nothing beyond Widget, so every behavior comes from the base class.
 */
package com.cyvovia.blockfront;

public class SpacerWidget extends Widget<SpacerWidget> {
}
