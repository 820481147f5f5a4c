package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FolderResourcePack implements ResourceSource {
	protected File folder;

	/**
	 * name is not kept; getName reports the folder's own name.
	 */
	public FolderResourcePack(String name, File folder) {
		this.folder = folder;
	}

	@Override
	public void close() {
	}

	@Override
	public InputStream openStream(String location) {
		try {
			// Leading and trailing slashes are stripped so the path resolves inside folder.
			String string = Feature2.strip(location, "/", "/");
			File file = new File(folder, string);
			// Gives null both when the file is missing and on any error opening it.
			return !file.exists() ? null : new BufferedInputStream(new FileInputStream(file));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean exists(String location) {
		// Drops the first character. An empty location throws here. Files and directories both
		// count as existing.
		File file = new File(folder, location.substring(1));
		if (!file.exists()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getName() {
		return folder.getName();
	}
}
