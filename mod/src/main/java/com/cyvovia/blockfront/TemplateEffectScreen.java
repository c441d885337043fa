/*
 * Adapts the map effect editor to three modes: editing a placed effect, creating a new one, or
 * editing a named template. The mode picks the title, the confirm label, and the packet
 * applyEffect sends with the encoded effect. In edit mode it also offers to turn an effect that is
 * not yet a template into one through a name prompt, and every mode gets a small button that
 * copies the effect's UUID. Only edit mode lets leaving restore the saved snapshot, because
 * canSubmit is false for the other two.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateEffectScreen extends MapEffectScreen {
   private static final @NotNull Component EDIT_TITLE = Component.translatable("bf.menu.title.edit.map.effect");
   private static final @NotNull Component CREATE_TITLE = Component.translatable("bf.menu.title.create.map.effect");
   private static final @NotNull Component CREATE_LABEL = Component.translatable("bf.menu.button.create");
   private static final @NotNull Component CONVERT_LABEL = Component.translatable("bf.menu.button.convert.to.template");
   private static final @NotNull Component COPY_UUID_LABEL = Component.translatable("bf.menu.button.copy.uuid");
   private static final @NotNull ResourceLocation COPY_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/copy.png");
   private static final float ICON_SIZE = 12.0F;
   private static final float BUTTON_WIDTH2 = 36.0F;
   private static final float BUTTON_SPACING = 4.0F;
   private final @NotNull TemplateEffectScreen.Mode mode;
   private final @Nullable String templateName;

   public TemplateEffectScreen(final @Nullable Screen parent, final @NotNull MapEffectData effect) {
      this(parent, effect, TemplateEffectScreen.Mode.EDIT, (String)null);
   }

   public TemplateEffectScreen(final @Nullable Screen parent, final @NotNull MapEffectData effect, final @NotNull TemplateEffectScreen.Mode mode) {
      this(parent, effect, mode, (String)null);
   }

   public TemplateEffectScreen(final @Nullable Screen parent, final @NotNull MapEffectData effect, final @NotNull TemplateEffectScreen.Mode mode, final @Nullable String templateName) {
      super(parent, titleFor(mode, templateName), effect);
      this.mode = mode;
      this.templateName = templateName;
   }

   /**
    * Template mode shows the template name, or "?" when none was given.
    */
   private static @NotNull Component titleFor(final @NotNull TemplateEffectScreen.Mode mode, final @Nullable String name) {
      Component title;
      switch (mode) {
         case EDIT:
            title = EDIT_TITLE;
            break;
         case CREATE:
            title = CREATE_TITLE;
            break;
         case EDIT_TEMPLATE:
            title = Component.translatable("bf.menu.title.edit.template", new Object[]{name != null ? name : "?"});
            break;
         default:
            throw new MatchException(null, null);
      }

      return title;
   }

   private boolean canConvertToTemplate() {
      // Offered only in edit mode and only for effects whose UUID the template registry does not
      // already hold.
      return this.mode == TemplateEffectScreen.Mode.EDIT && !TemplateRegistry.isTemplate(this.effect.uuid);
   }

   @Override
   protected @NotNull Component getConfirmLabel() {
      return this.mode == TemplateEffectScreen.Mode.CREATE ? CREATE_LABEL : CONFIRM_LABEL;
   }

   @Override
   protected void addExtraWidgets(final @NotNull RenderContext context) {
      // The convert button sits 24 units below the panel height, and getContentHeight reserves the
      // same 24 units whenever the button is shown.
      if (this.canConvertToTemplate()) {
         ((LabelButton)this.createButton(CONVERT_LABEL, this::openConvertDialog)
               .setX(Insets.centered(-40.0F))
               .setY(this.getPanelHeight() + 20.0F + 4.0F))
            .addTo(context);
      }

      // A 12×12 icon-only button; with no label text, the tooltip and narration carry its meaning.
      LabelButton copyButton = (LabelButton)((LabelButton)new LabelButton(
                     Component.empty(), 12.0F, 12.0F, LabelButton.ShadowStyle.NONE, this::copyUuid
                  )
                  .setBadge(COPY_ICON, 12.0F, 0.0F, 0.0F)
                  .setTooltip(new Component[]{COPY_UUID_LABEL})
                  .setNarration(COPY_UUID_LABEL)
                  .setX(Insets.centered(83.0F)))
         .setY(36.0F);
      copyButton.addTo(context);
   }

   private void copyUuid() {
      this.minecraft.keyboardHandler.setClipboard(this.effect.uuid.toString());
   }

   private void openConvertDialog() {
      // Held in a local because inside the anonymous dialog class this refers to the dialog, not
      // to this screen.
      MapEffectData data = this.effect;
      this.minecraft
         .setScreen(
            new EntryScreen(null, Component.translatable("bf.menu.button.convert.to.template")) {
               @Override
               public void onConfirm() {
                  // Blank names are ignored; otherwise the trimmed name and the effect's UUID go
                  // to the server.
                  String text = this.getInput().trim();
                  if (!text.isEmpty()) {
                     PacketSender.sendToServer(new ConvertEffectToTemplatePacket(data.uuid, text));
                  }
               }
            }
         );
   }

   @Override
   protected void applyEffect() {
      // Encoded once with the same codec as the snapshot, then sent in the packet the mode calls
      // for.
      byte[] bytes = encodeEffect(this.effect);
      switch (this.mode) {
         case EDIT:
            PacketSender.sendToServer(new EditMapEffectPacket(this.effect.uuid, bytes));
            break;
         case CREATE:
            PacketSender.sendToServer(new CreateMapEffectPacket(bytes));
            break;
         case EDIT_TEMPLATE:
            // With no template name there is nothing to address, so nothing is sent.
            if (this.templateName != null) {
               PacketSender.sendToServer(new EditEffectTemplatePacket(this.templateName, bytes));
            }
            break;
         default:
            break;
      }
   }

   @Override
   protected boolean canSubmit() {
      // Create and template modes never restore the snapshot on leaving; edit mode restores it
      // until confirmed.
      return this.mode == TemplateEffectScreen.Mode.EDIT && super.canSubmit();
   }

   @Override
   protected int getContentHeight() {
      // Adds 24 for the convert button when it is shown, matching its offset below the panel.
      return super.getContentHeight() + (this.canConvertToTemplate() ? 24 : 0);
   }

   public static enum Mode {
      EDIT,
      CREATE,
      EDIT_TEMPLATE;
   }
}
