/*
 * Shows a screen where the user types the player name that should receive a store product. The buy
 * button passes the typed name to the callback, and cancel passes null. The field's responder
 * keeps selectedName and the buy button's enabled state in step with each edit. Key repeats go to
 * the GUI while the screen is open and are switched off when it is removed. Resizing rebuilds the
 * widgets but keeps the typed text. The hint and label texts are unpacked from masked long arrays.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

public final class PlayerPickScreen extends Screen {
  /**
   * Built once, when the class loads, from the packed bytes.
   */
  private static final Component fontStyle = new LiteralText2(decodeLabelText());
  private final StoreProduct player;
  private final Consumer<String> onPick;
  private String selectedName;
  private Button buyButton;
  private EditBox inputField;

  public PlayerPickScreen(String selectedName, StoreProduct player, Consumer<String> onPick) {
    super(new LiteralText2("Выбор игрока, который получит " + player.getName()));
    this.player = player;
    this.onPick = onPick;
    this.selectedName = selectedName;
  }

  @Override
  public void tick() {
    this.inputField.tick();
  }

  @Override
  protected void init() {
    Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(true);
    // The field is 200 wide and centred, so x = width/2 - 100; with width 400 that gives x = 100.
    this.inputField = new EditBox(this.font, this.width / 2 - 100, 66, 200, 20, new LiteralText2(decodeFieldMessage()));
    this.inputField.setValue(this.selectedName);
    // The responder runs on each edit and updates both the stored name and the buy button.
    this.inputField.setResponder(this::setSelectedName);
    this.children.add(this.inputField);
    // buyButton has to be assigned before updateBuyButton runs, because that method reads it.
    this.buyButton = (Button) this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, this.height / 4 + 96 + 18, 200, 20, new LiteralText2("Купить за " + player.getPrice() + " пыли"), button -> this.onPick.accept(this.selectedName)));
    this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, this.height / 4 + 120 + 18, 200, 20, CommonComponents.GUI_CANCEL, button -> this.onPick.accept(null)));
    // Sets the starting button state from the prefilled name.
    this.updateBuyButton();
    this.setInitialFocus(this.inputField);
  }

  @Override
  public void resize(Minecraft minecraft, int x, int y) {
    // init builds a new inputField, so the text is saved first and restored afterwards.
    String prevText = this.inputField.getValue();
    this.init(minecraft, x, y);
    this.inputField.setValue(prevText);
  }

  @Override
  public void render(PoseStack pose, int x, int y, float partialTick) {
    this.renderBackground(pose);
    // The colours are RGB ints: 16777215 is 0xFFFFFF and 10526880 is 0xA0A0A0.
    drawCenteredString(pose, this.font, this.title, this.width / 2, 17, 16777215);
    drawString(pose, this.font, fontStyle, this.width / 2 - 100, 53, 10526880);
    this.inputField.render(pose, x, y, partialTick);
    super.render(pose, x, y, partialTick);
  }

  @Override
  public void removed() {
    Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(false);
  }

  private void setSelectedName(String selectedName) {
    this.selectedName = selectedName;
    this.updateBuyButton();
  }

  private void updateBuyButton() {
    // Buying is allowed only while the field holds at least one character.
    this.buyButton.active = !this.inputField.getValue().isEmpty();
  }

  // Splits each XOR-masked long into eight little-endian bytes.
  private static byte[] unpackBytes(long[] packed, long mask) {
    byte[] bytes = new byte[packed.length * 8];
    for(int index = 0; index < packed.length; ++index) {
      for(int shift = 0; shift < 8; ++shift) {
        // The mask is applied before shifting, so for shift 2 the byte is bits 16–23 of the masked
        // long.
        bytes[index * 8 + shift] = (byte) ((int) ((packed[index] ^ mask) >> shift * 8 & 255L));
      }
    }
    return bytes;
  }
  private static String decodeFieldMessage() {
    // Three longs unpack to 24 bytes, which are cut to 19 before UTF-8 decoding.
    return new String(Arrays.copyOf(unpackBytes(new long[]{-7674008030799226942L, -7701691878813148502L, 5017230481814969000L}, 5017230481807575570L), 19), StandardCharsets.UTF_8);
  }

  private static String decodeLabelText() {
    // Four longs unpack to 32 bytes, which are cut to 30.
    return new String(Arrays.copyOf(unpackBytes(new long[]{4710640599977604657L, 2681871345347894321L, 8457347417735562331L, -752229046691915215L}, -752317216084319007L), 30), StandardCharsets.UTF_8);
  }
}
