/*
 * Loads one texture from a resource location and uploads it to its GL texture. reload reads the
 * image and optional metadata through the nested TextureContents, rethrows a stored load failure,
 * takes two flags from the metadata (false when absent) and runs uploadTexture at once on the
 * render thread or queues it otherwise. uploadTexture reuses the manager saved by reload for
 * shader normal and specular maps, and applies emissive textures when they are enabled, so reload
 * must come first.
 */
package app.core;

import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.Closeable;
import java.io.IOException;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureLoader2 extends Texture {
    public static final Logger LOGGER = LogManager.getLogger();
    protected final ResourceLocation location;
    private ResourceManager manager;
    public ResourceLocation textureLocation;
    public boolean mipmap;

    public TextureLoader2(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public void reload(ResourceManager manager) throws IOException {
        // Saved as a field because a queued uploadTexture runs later and reads it from here.
        this.manager = manager;
        TextureContents contents = this.loadContents(manager);
        // A missing or unreadable resource throws here, before any upload.
        contents.throwIfFailed();
        Options2 metadata = contents.getMetadata();
        boolean primary;
        boolean secondary;
        if (metadata != null) {
            primary = metadata.isPrimary();
            secondary = metadata.isSecondary();
        } else {
            primary = false;
            secondary = false;
        }

        NativeImage image = contents.getImage();
        if (!RenderSystem.isOnRenderThreadOrInit()) {
            // The lambda holds the image and both flags until the queued call runs.
            RenderSystem.recordRenderCall(() -> {
                this.uploadTexture(image, primary, secondary);
            });
        } else {
            this.uploadTexture(image, primary, secondary);
        }
    }

    private void uploadTexture(NativeImage image, boolean primary, boolean secondary) {
        // Allocates level-0 storage at the image's size before the pixels are sent.
        TextureUtil.prepareImage(this.getGlTextureId(), 0, image.getWidth(), image.getHeight());
        image.upload(0, 0, 0, 0, 0, image.getWidth(), image.getHeight(), primary, secondary, false, true);
        if (Feature2.isShaders()) {
            TextureUtils.uploadNormalAndSpecular(this.getGlTextureId(), image, primary, secondary, this.manager, this.location, this.getTextureBinding());
        }

        if (EmissiveTextures.isEnabled()) {
            EmissiveTextures.applyEmissive(this.location, this);
        }

    }

    protected TextureContents loadContents(ResourceManager manager) {
        return TextureContents.load(manager, this.location);
    }

    /**
     * Holds either an image with optional metadata or the IOException that stopped loading, never
     * both.
     */
    protected static class TextureContents implements Closeable {
        @Nullable
        private final Options2 metadata;
        @Nullable
        private final NativeImage image;
        @Nullable
        private final IOException exception;

        public TextureContents(IOException exception) {
            this.exception = exception;
            this.metadata = null;
            this.image = null;
        }

        public TextureContents(@Nullable Options2 metadata, NativeImage image) {
            this.exception = null;
            this.metadata = metadata;
            this.image = image;
        }

        public static TextureContents load(ResourceManager manager, ResourceLocation location) {
            try {
                // An IOException from decode or reading lands in the outer catch and becomes
                // failed contents; other exceptions propagate.
                ResourceHandle resource = manager.decode(location);

                TextureContents contents;
                try {
                    NativeImage image = NativeImage.read(resource.openStream());
                    Options2 metadata = null;

                    try {
                        // A RuntimeException here is logged, and the image is kept with null
                        // metadata.
                        metadata = resource.getMetadataSection(Options2.DEFAULT);
                    } catch (RuntimeException e) {
                        TextureLoader2.LOGGER.warn("Failed reading metadata of: {}", location, e);
                    }

                    contents = new TextureContents(metadata, image);
                } catch (Throwable t) {
                    // Closes the resource on any read failure, attaches a close failure as
                    // suppressed, then rethrows.
                    try {
                        resource.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }

                    throw t;
                }

                resource.close();
                return contents;
            } catch (IOException e) {
                return new TextureContents(e);
            }
        }

        @Nullable
        public Options2 getMetadata() {
            return this.metadata;
        }

        public NativeImage getImage() throws IOException {
            if (this.exception != null) {
                throw this.exception;
            } else {
                return this.image;
            }
        }

        @Override
        public void close() {
            // Failed contents have no image, so closing them does nothing.
            if (this.image != null) {
                this.image.close();
            }

        }

        public void throwIfFailed() throws IOException {
            if (this.exception != null) {
                throw this.exception;
            }
        }
    }
}
