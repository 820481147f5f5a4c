// Stand-in for the base game's shader source preprocessor hook (host class, not rebuilt): what an import line in a shader stage becomes.
package app.core;

public interface ImportHandler {
   String resolve(boolean file, String path);
}
