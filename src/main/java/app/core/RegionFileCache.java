/*
 * Reads and writes chunk NBT data through region files, one per region, keeping up to 256 of them
 * open in an access-ordered map. getRegionFile returns a cached file and moves it to the front. On
 * a miss it closes the least recently used file when the cache is full, creates the directory and
 * opens "r.<x>.<z>.mca". read, readInto and write all reach files this way, and flush and close
 * walk every open file.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.annotation.Nullable;

public final class RegionFileCache implements AutoCloseable {
	public static final String REGION_FILE_EXTENSION = ".mca";
	private static final int MAX_OPEN_FILES = 256;
	/**
	 * Linked order tracks recency: the first entry is the most recently used, and the last is the
	 * next to evict.
	 */
	private final Long2ObjectLinkedOpenHashMap<RegionFile> regionCache = new Long2ObjectLinkedOpenHashMap();
	private final Path directory;
	private final boolean syncWrites;

	public RegionFileCache(Path directory, boolean syncWrites) {
		this.directory = directory;
		this.syncWrites = syncWrites;
	}

	private RegionFile getRegionFile(ChunkPos chunkPos) throws IOException {
		// The key packs region coordinates, not chunk coordinates, so every chunk in one region
		// shares a single open file.
		long l = ChunkPos.pack(chunkPos.getRegionX(), chunkPos.getRegionZ());
		RegionFile regionFile = this.regionCache.getAndMoveToFirst(l);
		if (regionFile != null) {
			return regionFile;
		} else {
			// Eviction happens before opening, so at most 256 files stay open. The evicted file is
			// already out of the map when its close runs, and if close throws, no new file is
			// opened.
			if (this.regionCache.size() >= MAX_OPEN_FILES) {
				this.regionCache.removeLast().close();
			}

			Files.createDirectories(this.directory);
			Path path = this.directory.resolve("r." + chunkPos.getRegionX() + "." + chunkPos.getRegionZ() + REGION_FILE_EXTENSION);
			RegionFile regionFile2 = new RegionFile(path, this.directory, this.syncWrites);
			this.regionCache.putAndMoveToFirst(l, regionFile2);
			return regionFile2;
		}
	}

	@Nullable
	public NbtCompound read(ChunkPos chunkPos) throws IOException {
		try (DataInputStream dataInputStream = this.getRegionFile(chunkPos).getInputStream(chunkPos)) {
			// A null stream means the chunk has no stored data, so the result is null rather than
			// an empty tag.
			return dataInputStream == null ? null : NbtIo.read((DataInput) dataInputStream);
		}
	}

	/**
	 * Streams the chunk's NBT into the visitor and does nothing when the chunk has no data.
	 */
	public void readInto(ChunkPos chunkPos, ChunkVisitor chunkVisitor) throws IOException {
		try (DataInputStream dataInputStream = this.getRegionFile(chunkPos).getInputStream(chunkPos)) {
			if (dataInputStream != null) {
				NbtIo.read(dataInputStream, chunkVisitor);
			}
		}
	}

	protected void write(ChunkPos chunkPos, @Nullable NbtCompound compoundTag) throws IOException {
		RegionFile regionFile = this.getRegionFile(chunkPos);
		// A null tag removes the chunk's stored data instead of writing anything.
		if (compoundTag == null) {
			regionFile.clear(chunkPos);
		} else {
			try (DataOutputStream dataOutputStream = regionFile.getOutputStream(chunkPos)) {
				NbtIo.write(compoundTag, (DataOutput) dataOutputStream);
			}
		}
	}

	@Override
	public void close() throws IOException {
		// Every file gets a close attempt even if earlier ones fail. The failures are collected
		// and thrown together after the loop.
		ThrowableCollector<IOException> collector = new ThrowableCollector<>();
		Iterator iterator = this.regionCache.values().iterator();

		while (iterator.hasNext()) {
			RegionFile regionFile = (RegionFile) iterator.next();

			try {
				regionFile.close();
			} catch (IOException e) {
				collector.add(e);
			}
		}

		collector.throwIfPresent();
	}

	public void flush() throws IOException {
		// The first IOException stops the loop, so files after it are not flushed.
		Iterator iterator = this.regionCache.values().iterator();

		while (iterator.hasNext()) {
			RegionFile regionFile = (RegionFile) iterator.next();
			regionFile.flush();
		}
	}
}
