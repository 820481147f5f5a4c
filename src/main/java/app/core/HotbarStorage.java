/*
 * Keeps nine saved hotbars in a hotbar.nbt file. The file is read lazily on the first getHotbar
 * call and upgraded through the DataFixer. save writes all nine back, tagged with the current
 * world version. Read and write failures are logged, not thrown.
 */
package app.core;

import com.mojang.datafixers.DataFixer;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HotbarStorage {
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int HOTBAR_SIZE = 9;
	private final File file;
	private final DataFixer dataFixer;
	private final ItemStackList[] hotbars = new ItemStackList[9];
	private boolean loaded;

	public HotbarStorage(File file, DataFixer fixerUpper) {
		// The argument is a directory; the store always lives in its hotbar.nbt child.
		this.file = new File(file, "hotbar.nbt");
		this.dataFixer = fixerUpper;

		// Empty lists are filled in first, so a missing or unreadable file still yields nine
		// usable hotbars.
		for(int i = 0; i < 9; ++i) {
			this.hotbars[i] = new ItemStackList();
		}

	}

	private void load() {
		try {
			NbtCompound compoundTag = NbtIo.read(this.file);
			if (compoundTag == null) {
				// Null means there was nothing to read; the empty hotbars stay as they are.
				return;
			}

			if (!compoundTag.hasTagOfType("DataVersion", 99)) {
				// Files with no DataVersion are treated as version 1343, so the fixer upgrades
				// them from that point.
				compoundTag.setInt("DataVersion", 1343);
			}

			compoundTag = NbtUtils.update(this.dataFixer, DataTypeRef.HOTBAR, compoundTag, compoundTag.getInt("DataVersion"));

			for(int i = 0; i < 9; ++i) {
				// Each hotbar is stored under its index as a string key, "0" through "8".
				this.hotbars[i].fromTagList(compoundTag.getList(String.valueOf(i), 10));
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load creative mode options", e);
		}

	}

	public void save() {
		try {
			NbtCompound compoundTag = new NbtCompound();
			compoundTag.setInt("DataVersion", DebugFlags.getVersion().getWorldVersion());

			for(int i = 0; i < 9; ++i) {
				// Going through getHotbar loads the file first if needed, so saving before any
				// read keeps the file's hotbars rather than writing nine empty ones.
				compoundTag.put(String.valueOf(i), (Tag) this.getHotbar(i).toTagList());
			}

			NbtIo.write(compoundTag, this.file);
		} catch (Exception e) {
			LOGGER.error("Failed to save creative mode options", e);
		}

	}

	public ItemStackList getHotbar(int i) {
		// loaded is set even when load failed, so a bad file is tried once and not retried; an
		// index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
		if (!this.loaded) {
			this.load();
			this.loaded = true;
		}

		return this.hotbars[i];
	}
}
