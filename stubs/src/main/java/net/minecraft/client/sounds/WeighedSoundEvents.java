// Stand-in for the host's net.minecraft.client.sounds.WeighedSoundEvents.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();
    private final ResourceLocation location;

    public WeighedSoundEvents(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return this.location;
    }

    public void addSound(Weighted<Sound> entry) {
        this.list.add(entry);
    }

    @Override
    public int getWeight() {
        int total = 0;
        for (Weighted<Sound> entry : this.list) {
            total += entry.getWeight();
        }
        return total;
    }

    /** Draws one entry by weight. */
    public Sound getSound(RandomSource random) {
        int total = this.getWeight();
        if (this.list.isEmpty() || total == 0) {
            return SoundManager.EMPTY_SOUND;
        }
        int pick = random.nextInt(total);
        for (Weighted<Sound> entry : this.list) {
            pick -= entry.getWeight();
            if (pick < 0) {
                return entry.getSound();
            }
        }
        return SoundManager.EMPTY_SOUND;
    }

    @Override
    public Sound getSound() {
        return this.list.isEmpty() ? SoundManager.EMPTY_SOUND : this.list.get(0).getSound();
    }
}
