// Stand-in for the base game's debug event recorder (host class, not rebuilt).
package app.core;

public interface TraceSink<T> {
   void record(T event);
}
