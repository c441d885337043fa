// Stand-in for the host's net.minecraft.client.ToggleKeyMapping.
package net.minecraft.client;

import java.util.function.BooleanSupplier;

public class ToggleKeyMapping extends KeyMapping {
    private final BooleanSupplier needsToggle;

    public ToggleKeyMapping(String name, int keyCode, String category, BooleanSupplier needsToggle) {
        super(name, keyCode, category);
        this.needsToggle = needsToggle;
    }

    @Override
    public void setDown(boolean down) {
        if (this.needsToggle.getAsBoolean()) {
            if (down) {
                super.setDown(!this.isDown());
            }
        } else {
            super.setDown(down);
        }
    }

    protected void reset() {
        super.setDown(false);
    }
}
