// Stand-in for the host's net.minecraft.client.Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    public final KeyMapping keySprint = new ToggleKeyMapping("key.sprint", 341, "key.categories.movement", () -> this.toggleSprint.get());
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", 258, "key.categories.multiplayer");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 294, "key.categories.misc");
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84, "key.categories.multiplayer");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    /** The number keys 1 to 9 select the hotbar's slots. */
    public final KeyMapping[] keyHotbarSlots = java.util.stream.IntStream.range(0, 9)
            .mapToObj(i -> new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory")).toArray(KeyMapping[]::new);
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final OptionInstance<Double> sensitivity = new OptionInstance<>("options.sensitivity", 0.5);
    private final OptionInstance<Boolean> chatLinks = new OptionInstance<>("options.chat.links", true);
    private final OptionInstance<Boolean> chatLinksPrompt = new OptionInstance<>("options.chat.links.prompt", true);
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>("options.graphics", GraphicsStatus.FANCY);
    private final OptionInstance<Boolean> toggleSprint = new OptionInstance<>("key.sprintToggle", false);
    private final OptionInstance<Integer> menuBackgroundBlurriness = new OptionInstance<>("options.accessibility.menu_background_blurriness", 5);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Path optionsFile;

    public Options(Path gameDirectory) {
        this.optionsFile = gameDirectory.resolve("options.txt");
    }

    /** Writes the values to options.txt in the game directory, one key:value a line. */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (OptionInstance<?> option : List.of(this.fov, this.sensitivity, this.chatLinks, this.chatLinksPrompt,
                this.graphicsMode, this.toggleSprint, this.menuBackgroundBlurriness)) {
            lines.add(option + ":" + option.get());
        }
        lines.add("perspective:" + this.cameraType.ordinal());
        for (KeyMapping key : List.of(this.keySprint, this.keyPlayerList, this.keyTogglePerspective, this.keyChat, this.keyShift)) {
            lines.add("key_" + key.getName() + ":" + key.getKey().getName());
        }
        try {
            Files.write(this.optionsFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CameraType getCameraType() {
        return this.cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Integer> fov() {
        return this.fov;
    }

    public OptionInstance<Double> sensitivity() {
        return this.sensitivity;
    }

    public OptionInstance<Boolean> chatLinks() {
        return this.chatLinks;
    }

    public OptionInstance<Boolean> chatLinksPrompt() {
        return this.chatLinksPrompt;
    }

    public OptionInstance<GraphicsStatus> graphicsMode() {
        return this.graphicsMode;
    }

    public OptionInstance<Boolean> toggleSprint() {
        return this.toggleSprint;
    }

    public int getMenuBackgroundBlurriness() {
        return this.menuBackgroundBlurriness.get();
    }
}
