/*
 * Shader program whose release is passed on only when releases have caught up with acquires. load
 * reads the source through readIndex with an import handler that turns every import into an #error
 * directive. It then wraps the resulting id and registers the shader in the loader's map under its
 * path. acquire, release and load all assert that they run on the render thread.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;

public class RefCountedShader extends ShaderProgram {
    private final static ImportHandler ERROR_IMPORT_HANDLER = new ImportHandler() {
        @Override
        public String resolve(boolean file, String path) {
            // Every import is replaced by this directive, so a shader that uses imports fails to
            // compile with this message.
            return "#error Import statement not supported";
        }
    };
    private int refCount;

    private RefCountedShader(ShaderProgram.Loader loader, int id, String refName) {
        super(loader, id, refName);
    }

    public void acquire(BoundMarker invocation) {
        RenderSystem.assertOnRenderThread();
        ++refCount;
        attach(invocation);
    }

    @Override
    public void release() {
        RenderSystem.assertOnRenderThread();
        refCount--;
        // The count starts at 0, so a shader released without any acquire is freed at once. After
        // two acquires, the first release leaves 1 and the second frees it.
        if (refCount <= 0) {
            super.release();
        }
    }

    public static RefCountedShader load(ShaderProgram.Loader loader, String path, InputStream inputStream, String namespace) throws IOException {
        RenderSystem.assertOnRenderThread();
        final int fn = readIndex(loader, path, inputStream, namespace, ERROR_IMPORT_HANDLER);
        final RefCountedShader newId = new RefCountedShader(loader, fn, path);
        loader.getLoadedShaders().put(path, newId);
        return newId;
    }
}
