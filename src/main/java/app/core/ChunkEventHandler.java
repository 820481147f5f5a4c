/*
 * Listener bound to one server and connection; only chunk events do anything, and all other events
 * are ignored.
 */
package app.core;

public class ChunkEventHandler implements EventListener {
	private final Server world;
	private final Connection chunk;
	
	public ChunkEventHandler(Server world, Connection chunk) {
		this.world = world;
		this.chunk = chunk;
	}

	@Override
	public void onEvent(Component e) {}

	@Override
	public void onChunkEvent(ChannelPayloadPacket e) {
		// Applies the packet's data type first, then registers a status watcher built from the
		// same server and connection.
		this.chunk.applyDataType(e.getDataType());
		this.chunk.addWatcher(new ServerStatusHandler(this.world, this.chunk));
	}

	@Override
	public Connection getChunk() {
		return this.chunk;
	}

}
