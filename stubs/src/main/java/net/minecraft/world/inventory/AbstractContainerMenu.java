// Stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public int getStateId() { return stateId; }

    /** Marks the menu's contents as changed; the stand-in keeps no remote copy to send them to. */
    public void broadcastChanges() { stateId++; }

    public void sendAllDataToRemote() { stateId++; }
}
