// Stand-in for the host's net.minecraft.world.entity.EquipmentSlotGroup.
package net.minecraft.world.entity;

/** The slots an item's attribute modifier counts in. */
public enum EquipmentSlotGroup {
    MAINHAND(EquipmentSlot.MAINHAND);

    private final EquipmentSlot slot;

    EquipmentSlotGroup(EquipmentSlot slot) {
        this.slot = slot;
    }

    public boolean test(EquipmentSlot slot) {
        return this.slot == slot;
    }
}
