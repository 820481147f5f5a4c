package app.core;

public class ChunkEventHandler implements EventListener {
	private final Server world;
	private final Chunk chunk;
	
	public ChunkEventHandler(Server world, Chunk chunk) {
		this.world = world;
		this.chunk = chunk;
	}

	@Override
	public void onEvent(Component e) {}

	@Override
	public void onChunkEvent(ChannelPayloadPacket e) {
		// The data type is applied before the watcher is added.
		this.chunk.applyDataType(e.getDataType());
		// Every event adds another watcher.
		this.chunk.addWatcher(new ChunkWatcher(this.world, this.chunk));
	}

	@Override
	public Chunk getChunk() {
		return this.chunk;
	}

}
