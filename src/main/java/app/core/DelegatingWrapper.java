/*
 * Screen that shows a settings view over another screen. It saves the game options when it is
 * removed and goes back to the delegate screen when closed, and it also offers a static lookup for
 * the text lines of the button under the cursor.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

public class DelegatingWrapper extends Screen {
	protected final Screen delegate;
	protected final Screen2 settings;

	public DelegatingWrapper(Screen delegate, Screen2 settings, Component titleIn) {
		super(titleIn);
		this.delegate=delegate;
		this.settings=settings;
	}

	@Override
	public void removed() {
		Minecraft.getInstance().options.save();
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().setScreen(delegate);
	}

	public static List<Text> getOrderedLines(ButtonList list, int x, int y) {
        Optional optional = list.getButtonAt(x, y);
        // Gives an empty list when no button is at the point or when that button is not a
        // TextComponentSource.
        return optional.isPresent() && optional.get() instanceof TextComponentSource ? ((TextComponentSource)optional.get()).getComponents() : ImmutableList.of();
     }

}
