/*
 * Carries a recipe book category with opening and closing flags. One constructor builds it for
 * sending, and the other reads it back from a buffer. handle passes it to a visitor.
 */
package app.core;

public class ContainerStatePacket implements Packet<ObjectVisitor>
{
	private final RecipeBookCategory containerId;
	private final boolean opening;
	private final boolean closing;

	public ContainerStatePacket(RecipeBookCategory containerId, boolean opening, boolean closing)
	{
		this.containerId = containerId;
		this.opening = opening;
		this.closing = closing;
	}

	/**
	 * Reads the fields in the same order write emits them: enum, then opening, then closing.
	 * Changing only one side misaligns every value that follows in the stream.
	 */
	public ContainerStatePacket(FriendlyByteBuf buf)
	{
		this.containerId = buf.readEnum(RecipeBookCategory.class);
		this.opening = buf.readBoolean();
		this.closing = buf.readBoolean();
	}

	@Override
	public void write(FriendlyByteBuf buf)
	{
		buf.writeEnum(this.containerId);
		buf.writeBoolean(this.opening);
		buf.writeBoolean(this.closing);
	}

	@Override
	public void handle(ObjectVisitor visitor)
	{
		visitor.visit(this);
	}

	public RecipeBookCategory getContainerId()
	{
		return this.containerId;
	}

	public boolean isOpening()
	{
		return this.opening;
	}

	public boolean isClosing()
	{
		return this.closing;
	}
}
