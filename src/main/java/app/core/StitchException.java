/*
 * Runtime error raised when a sprite cannot be placed in a texture atlas. Its message names the
 * sprite and its size, and the full sprite collection is kept for whoever handles it.
 */
package app.core;

import java.util.Collection;

public class StitchException extends RuntimeException {
	private final Collection<BakedQuad.Sprite> allSprites;

	public StitchException(BakedQuad.Sprite sprite, Collection<BakedQuad.Sprite> allSprites) {
		super(String.format("Unable to fit: %s - size: %dx%d - Maybe try a lower resolution resourcepack?", sprite.getName(), sprite.getWidth(), sprite.getHeight()));
		this.allSprites = allSprites;
	}

	public Collection<BakedQuad.Sprite> getAllSprites() {
		return this.allSprites;
	}

	/**
	 * Longer form whose message also reports the current and maximum atlas dimensions.
	 */
	public StitchException(BakedQuad.Sprite sprite, Collection<BakedQuad.Sprite> allSprites, int atlasWidth, int atlasHeight, int atlasMaxWidth, int atlasMaxHeight) {
		super(String.format("Unable to fit: %s, size: %dx%d, atlas: %dx%d, atlasMax: %dx%d - Maybe try a lower resolution resourcepack?", "" + sprite.getName(), sprite.getWidth(), sprite.getHeight(), atlasWidth, atlasHeight, atlasMaxWidth, atlasMaxHeight));
		this.allSprites = allSprites;
	}
}
