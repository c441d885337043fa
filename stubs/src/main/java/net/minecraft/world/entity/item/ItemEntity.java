// Stand-in for the host's net.minecraft.world.entity.item.ItemEntity; a player's pickup posts
// the loader's event. It is named after the stack it holds.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>of(ItemEntity::new, net.minecraft.world.entity.MobCategory.MISC).sized(0.25F, 0.25F).build("item");

    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(TYPE, level);
        setPos(x, y, z);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        this.item = item;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        // The ground's friction (a plain block's 0.6) stops it sliding on.
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
        if (age != -32768 && ++age >= 6000 && !level().isClientSide()) discard();
    }

    /** A player touches the item: ItemEntityPickupEvent.Pre decides (FALSE keeps it, TRUE takes it at once), else it goes into his inventory once its delay is over. */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide()) return;
        TriState canPickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
        if (canPickup == TriState.FALSE) return;
        int count = item.getCount();
        if ((canPickup == TriState.TRUE || pickupDelay == 0) && player.getInventory().add(item)) {
            player.take(this, count);
            if (item.isEmpty()) discard();
        }
    }

    /** Named after what it holds. */
    @Override
    public net.minecraft.network.chat.Component getName() {
        return getCustomName() != null ? getCustomName() : item.getHoverName();
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public int getAge() { return age; }
    public void setUnlimitedLifetime() { this.age = -32768; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }
    public void setNoPickUpDelay() { this.pickupDelay = 0; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setThrower(UUID thrower) { this.thrower = thrower; }
    public UUID getThrower() { return thrower; }
}
