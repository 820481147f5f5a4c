/*
 * Gives list screens shared layout constants and records each text widget they add, so that the
 * texts can later be combined into one component. A subclass calls addWidget for each widget,
 * which both records it and registers it as a drawable. buildLayout then reads the recorded
 * widgets in the order they were added. rowOffset gives vertical positions for rows stacked from a
 * fixed top.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractListBuilder
  extends Screen
{
  protected static final int ROW_HEIGHT = 17;
  protected static final int HEADER_HEIGHT = 20;
  protected static final int SPACING = 7;
  protected static final long MAX_FILE_BYTES = 5368709120L;
  public static final int WHITE = 16777215;
  public static final int GRAY = 10526880;
  protected static final int BACKGROUND_COLOR = 5000268;
  protected static final int MEDIUM_GRAY = 7105644;
  protected static final int LIGHT_CYAN = 8388479;
  protected static final int TEAL = 6077788;
  protected static final int RED = 16711680;
  protected static final int PINK = 15553363;
  protected static final int SHADOW_ALPHA = -1073741824;
  protected static final int LIGHT_GRAY = 13413468;
  protected static final int YELLOW = -256;
  protected static final int DARK_TEAL = 3368635;
  protected static final int GRAY_BLUE = 7107012;
  protected static final int PALE_BLUE = 8226750;
  protected static final int LIGHT_YELLOW = 16777120;
  protected static final String ADVENTURE_MAPS_URL = "https://www.minecraft.net/realms/adventure-maps-in-1-9";
  protected static final int MARGIN = 8;
  protected static final int PADDING = 8;
  protected static final int GAP = 8;
  protected static final int INSET = 8;
  protected static final int TOP_OFFSET = 40;
  protected static final int SECTION_GAP = 8;
  protected static final int BORDER = 8;
  protected static final int INDENT = 8;
  protected static final int BUTTON_WIDTH = 64;
  protected static final int BUTTON_HEIGHT = 64;
  /**
   * Holds only widgets added through addWidget, in insertion order, which is the order buildLayout
   * combines their texts in.
   */
  private final List<TextWidget> widgets = Lists.newArrayList();

  public AbstractListBuilder(Component title)
  {
    super(title);
  }

  protected static int rowOffset(int index)
  {
    // Rows start 40 down and step 13 apiece, so index 0 gives 40 and index 2 gives 40 + 26 = 66.
    return (40 + index * 13);
  }

  protected TextWidget addWidget(TextWidget widget)
  {
    this.widgets.add(widget);
    // The widget is recorded before registration, and whatever addDrawable returns is passed back
    // to the caller.
    return this.addDrawable(widget);
  }

  public Component buildLayout()
  {
    // The texts are taken when this is called, so widgets added later appear only in later calls.
    return CommonComponents.combine(this.widgets.stream().map(TextWidget::getText).collect(Collectors.toList()));
  }

}
