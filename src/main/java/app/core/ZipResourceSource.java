/*
 * Serves resources out of a zip archive, opening it lazily on the first openStream or exists call.
 * On opening, it decides whether the shaders folder sits at the archive's top or inside a single
 * enclosing folder, and prefixes every lookup with that folder. close drops the archive, so the
 * next access reopens it and finds the root again. Lookups turn failure into null or false rather
 * than throwing.
 */
package app.core;

import com.google.common.base.Joiner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceSource implements ResourceSource {
	protected File file;
	protected ZipFile zipFile;
	/**
	 * Either empty or one folder name ending in "/". It is set each time the archive is opened.
	 */
	protected String rootPrefix;

	public ZipResourceSource(String namePackIn, File fileIn) {
		this.file = fileIn;
		this.zipFile = null;
		this.rootPrefix = "";
	}

	@Override
	public void close() {
		// Any exception from closing is swallowed, and the field is reset so a later access
		// reopens the file.
		if (this.zipFile != null) {
			try {
				this.zipFile.close();
			} catch (Exception e) {
			}

			this.zipFile = null;
		}

	}

	@Override
	public InputStream openStream(String resName) {
		try {
			// The prefix is computed only together with opening, so it always matches the open
			// archive.
			if (this.zipFile == null) {
				this.zipFile = new ZipFile(this.file);
				this.rootPrefix = this.findShaderRoot(this.zipFile);
			}

			String name = Feature2.removePrefix(resName, "/");
			// Only names containing ".." are normalized. exists looks names up without this step.
			if (name.contains("..")) {
				name = this.normalizePath(name);
			}

			ZipEntry entry = this.zipFile.getEntry(this.rootPrefix + name);
			// A missing entry, a failure to open the file and any other exception all come back as
			// null.
			return entry == null ? null : this.zipFile.getInputStream(entry);
		} catch (Exception e) {
			return null;
		}
	}

	// Resolves ".." segments; a path that climbs above the root becomes "".
	private String normalizePath(String path) {
		// Example: "a/b/../c" builds [a, b], pops to [a], then pushes c, giving "a/c". "../x"
		// returns "" at once. "." is pushed like any other segment.
		Deque<String> stack = new ArrayDeque();
		String[] parts = Feature2.split(path, "/");

		for (int i = 0; i < parts.length; ++i) {
			String part = parts[i];
			if (part.equals("..")) {
				if (stack.isEmpty()) {
					return "";
				}

				stack.removeLast();
			} else {
				stack.add(part);
			}
		}

		return Joiner.on('/').join(stack);
	}

	// The shaders folder may sit at the top of the archive or inside one enclosing folder.
	private String findShaderRoot(ZipFile zf) {
		// A top-level "shaders/" directory entry means lookups need no prefix.
		ZipEntry entry = zf.getEntry("shaders/");
		if (entry != null && entry.isDirectory()) {
			return "";
		} else {
			// matches() must cover the whole entry name, so "pack/shaders/" matches with group
			// "pack/", but "a/b/shaders/" does not, because the group cannot contain "/".
			Pattern pattern = Pattern.compile("([^/]+/)shaders/");

			for (Enumeration en = zf.entries(); en.hasMoreElements(); ) {
				ZipEntry ze = (ZipEntry) en.nextElement();
				Matcher matcher = pattern.matcher(ze.getName());
				// The first matching entry in the archive's entry order decides the prefix.
				if (matcher.matches()) {
					String folder = matcher.group(1);
					if (folder != null) {
						// This is the case of an entry named "shaders/shaders/", which gives no
						// prefix.
						if (folder.equals("shaders/")) {
							return "";
						}

						return folder;
					}
				}
			}

			return "";
		}
	}

	@Override
	public boolean exists(String resName) {
		try {
			if (this.zipFile == null) {
				this.zipFile = new ZipFile(this.file);
				this.rootPrefix = this.findShaderRoot(this.zipFile);
			}

			String name = Feature2.removePrefix(resName, "/");
			// Only IOException is caught here, so other exceptions from opening or lookup
			// propagate, unlike in openStream.
			ZipEntry entry = this.zipFile.getEntry(this.rootPrefix + name);
			return entry != null;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getName() {
		return file.getName();
	}
}
