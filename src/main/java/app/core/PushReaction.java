/*
 * Five named push reactions, with no fields or behaviour of their own.
 */
package app.core;

public enum PushReaction {
   NORMAL,
   DESTROY,
   BLOCK,
   IGNORE,
   PUSH_ONLY;
}
