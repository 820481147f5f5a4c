/*
 * Scans one folder for packs and hands each loadable one to the consumer. An entry qualifies if it
 * is a .zip file or a directory holding a pack.mcmeta file. Each qualifying entry is named with a
 * file/ prefix, placed at the top, and given a supplier that opens it as a folder or zip pack on
 * demand. Entries for which loading returns null are dropped.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class FolderPackProvider implements ConsumerVisitor {
	private static final FileFilter ZIP_OR_PACK_FILTER = (file) -> {
		boolean isZip = file.isFile() && file.getName().endsWith(".zip");
		boolean isPackFolder = file.isDirectory() && (new File(file, "pack.mcmeta")).isFile();
		return isZip || isPackFolder;
	};
	private final File folder;
	private final PackSource packSource;

	public FolderPackProvider(File folder, PackSource packSource) {
		this.folder = folder;
		this.packSource = packSource;
	}

	@Override
	public void visit(Consumer<ResourcePackEntry> consumer, ResourcePackEntry.PackFactory factory) {
		// A missing folder is created so that later scans find it; this scan then lists nothing.
		if (!this.folder.isDirectory()) {
			this.folder.mkdirs();
		}

		File[] afile = this.folder.listFiles(ZIP_OR_PACK_FILTER);
		// listFiles returns null on an I/O error or when the path is still not a directory, and
		// the scan then does nothing.
		if (afile != null) {
			for(File packFile : afile) {
				String s = "file/" + packFile.getName();
				ResourcePackEntry resourcepackinfo = ResourcePackEntry.load(s, false, this.createSupplier(packFile), factory, ResourcePackEntry.InsertPosition.TOP, this.packSource);
				if (resourcepackinfo != null) {
					consumer.accept(resourcepackinfo);
				}
			}

		}
	}

	/**
	 * The pack kind is chosen now, but the pack opens only when the supplier is called.
	 */
	private Supplier<ResourcePack> createSupplier(File file) {
		return file.isDirectory() ? () -> {
			return new FolderPackResources(file);
		} : () -> {
			return new ZipResourcePack(file);
		};
	}
}
