/*
 * A screen with one text box, a confirm button and a cancel button. Confirm passes the current
 * text to the callback and cancel passes null. Edits flow through setText into the text field, and
 * updateButton enables confirm only while the box is nonempty. The title, label and button
 * captions are unpacked from masked long arrays by decode. Most methods also spin on the shared
 * static flag, waiting until it reads 0 or stops reading -1 before they go on.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;

public final class TextEntryScreen extends Screen
{
	/**
	 * Shared by every instance and by the static text helpers. Zero lets each wait loop proceed,
	 * while -1 makes decode return null and makes some loops repeat.
	 */
	public static int flag;
	/**
	 * Built once at class load, so labelText runs, and waits on flag, before any screen exists.
	 */
	private static final Component LABEL_TEXT = new LiteralText2(labelText());

	private final Consumer<String> callback;

	private EditBox inputField;
	/**
	 * Latest input. The constructor seeds it, setText updates it, and confirm hands it to the
	 * callback.
	 */
	private String text;

	/**
	 * Read by updateButton, so init must create it before calling updateButton.
	 */
	private Button confirmButton;

	public TextEntryScreen(String text, Consumer<String> callback)
	{
		super(new LiteralText2(titleText()));

		this.callback = callback;

		// loops for as long as the flag is set
		while (true)
		{
			try
			{
				if (flag + 1 == 0)
				{
					continue;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				throw new IllegalStateException();
			}

			// Stored on each pass of the loop. The constructor returns only after a pass in which
			// flag reads 0 and not -1.
			this.text = text;

			int current;
			try
			{
				current = flag;
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				throw new IllegalStateException();
			}

			if (current == 0)
			{
				try
				{
					if (flag + 1 != 0)
					{
						return;
					}
				}
				catch (VirtualMachineError e)
				{
					e.printStackTrace();
					throw new IllegalStateException();
				}
			}
		}
	}

	@Override
	public void tick()
	{
		this.inputField.tick();
	}

	@Override
	protected void init()
	{
		Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(true);

		// Recreated on every init, which is why resize saves and restores its value.
		this.inputField = new EditBox(this.font, this.width / 2 - 100, 66, 200, 20, new LiteralText2(titleText()));

		int check;
		do
		{
			// Repeats while flag reads -1. A VirtualMachineError ends init before the responder
			// and the buttons exist.
			this.inputField.setValue(this.text);
			try
			{
				check = flag + 1;
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return;
			}
		} while (check == 0);

		// From here on, each edit goes through setText, which keeps text and the confirm button's
		// state current.
		this.inputField.setResponder((Consumer<String>) this::setText);

		this.children.add(this.inputField);

		// waits while the flag is -1
		while (true)
		{
			try
			{
				if (flag + 1 != 0)
				{
					break;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return;
			}
		}

		// Confirm sends text rather than the box's value; the responder keeps the two equal.
		this.confirmButton = (Button) this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, this.height / 4 + 96 + 18, 200, 20, new LiteralText2(buttonText()), buttonWidget -> this.callback.accept(this.text)));

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				return;
			}
		}

		this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, this.height / 4 + 120 + 18, 200, 20, CommonComponents.CANCEL, buttonWidget -> this.callback.accept(null)));
		// Must come after the confirm button is created, since updateButton reads confirmButton.
		this.updateButton();
		this.setInitialFocus(this.inputField);
	}

	@Override
	public void resize(Minecraft minecraft, int i, int j)
	{
		// Saved before init rebuilds the input field, which would otherwise reset it to text.
		final String integer = this.inputField.getValue();

		while (true)
		{
			// Rebuilds the widgets for the new size. This repeats whenever flag reads -1, or reads
			// nonzero after the value is restored.
			this.init(minecraft, i, j);

			try
			{
				if (flag + 1 == 0)
				{
					continue;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return;
			}

			this.inputField.setValue(integer);

			int current;
			try
			{
				current = flag;
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				return;
			}

			if (current != 0)
			{
				continue;
			}

			try
			{
				if (flag + 1 != 0)
				{
					return;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public void render(PoseStack matrices, int i, int j, float f)
	{
		this.renderBackground(matrices);
		this.drawCenteredString(matrices, this.font, this.title, this.width / 2, 17, 0xFFFFFF);

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				return;
			}
		}

		// Drawn only once flag reads 0. The label sits just above the input field, at y 53 against
		// the field's 66.
		this.drawString(matrices, this.font, LABEL_TEXT, this.width / 2 - 100, 53, 0xA0A0A0);

		this.inputField.render(matrices, i, j, f);

		super.render(matrices, i, j, f);
	}

	@Override
	public void removed()
	{
		// Turns off the key-repeat setting that init turned on.
		Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(false);
	}

	private void setText(String text)
	{
		this.text = text;

		int current;
		do
		{
			// Repeats the button update until flag reads 0.
			this.updateButton();
			try
			{
				current = flag;
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				return;
			}
		} while (current != 0);
	}

	private void updateButton()
	{
		final Button button = this.confirmButton;
		// An empty box disables confirm, for example after every character is deleted.
		final boolean active = !this.inputField.getValue().isEmpty();

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (InternalError e)
			{
				e.printStackTrace();
				return;
			}
		}

		button.active = active;
	}

	// unmasks each long with the key, low byte first
	private static byte[] decode(long k[], long key)
	{
		byte[] str;
		int a, b;

		str = new byte[Long.BYTES * k.length];

		// Each long gives eight bytes. Byte b of long a lands at index a*8+b, so a=1, b=2 fills
		// index 10.
		for (a = 0; a < k.length; a++)
		{
			for (b = 0; b < Long.BYTES; b++)
			{
				str[a * 8 + b] = (byte) ((k[a] ^ key) >> b * 8 & 0xFF);

				try
				{
					if (flag + 1 == 0)
					{
						// A flag of -1 makes decode return null; this is checked after every byte
						// and after every long.
						return null;
					}
				}
				catch (VirtualMachineError e)
				{
					e.printStackTrace();
					return null;
				}
			}

			try
			{
				if (flag + 1 == 0)
				{
					return null;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return null;
			}
		}

		return str;
	}

	private static String titleText()
	{
		final long[] data = new long[]{8600732686913905308L,
		                               9177146156039800220L,
		                               9177140658380997532L,
		                               1300028731780760988L,
		                               -4450787184669069834L};

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return null;
			}
		}

		// Five longs give 40 bytes, cut to the first 39 before UTF-8 decoding.
		byte[] bytes = Arrays.copyOf(decode(data, -4428322530842329780L), 39);
		return new String(bytes, 0, 39, StandardCharsets.UTF_8);
	}

	private static String buttonText()
	{
		final long[] data = new long[]{9119160008316378603L,
		                               8542755335518386923L,
		                               5299878830266481899L,
		                               -3792801197682503958L};

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return null;
			}
		}

		// Four longs give 32 bytes, of which only the first 26 are kept.
		byte[] bytes = Arrays.copyOf(decode(data, -3792801197682474437L), 26);
		return new String(bytes, 0, 26, StandardCharsets.UTF_8);
	}

	private static String labelText()
	{
		final long[] data = new long[]{138241331882751489L,
		                               7964408864103063041L,
		                               570595692991761246L,
		                               -4666974882143807999L};

		// waits while the flag is set
		while (true)
		{
			try
			{
				if (flag == 0)
				{
					break;
				}
			}
			catch (VirtualMachineError e)
			{
				e.printStackTrace();
				return null;
			}
		}

		// Four longs give 32 bytes, of which only the first 28 are kept.
		byte[] bytes = Arrays.copyOf(decode(data, -4666974879177413679L), 28);
		return new String(bytes, 0, 28, StandardCharsets.UTF_8);
	}
}
