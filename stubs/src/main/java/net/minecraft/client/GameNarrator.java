// Stand-in for the host's net.minecraft.client.GameNarrator: keeps what it was asked to
// say (no speech output).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GameNarrator {
    private final List<String> spoken = new ArrayList<>();
    private NarratorStatus status = NarratorStatus.OFF;

    public void sayNow(String text) {
        if (this.status != NarratorStatus.OFF && !text.isEmpty()) {
            this.spoken.add(text);
        }
    }

    public void sayNow(Component text) {
        this.sayNow(text.getString());
    }

    public void setStatus(NarratorStatus status) {
        this.status = status;
    }

    public NarratorStatus getStatus() {
        return this.status;
    }

    public List<String> getSpoken() {
        return this.spoken;
    }
}
