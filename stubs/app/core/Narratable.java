// Stand-in for the base game's narration supplier (host interface, not rebuilt): something that can describe itself to the narrator.
package app.core;

public interface Narratable {
   void updateNarration(MessageSink2 output);
}
