/*
 * Callback interface that receives a SoundSource through handle and reports whether it is active.
 */
package app.core;

public interface StateListener
{
  public void handle(SoundSource source);

  public boolean isActive();
}
