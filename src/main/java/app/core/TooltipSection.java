/*
 * Lists four tooltip sections, in declaration order.
 */
package app.core;

public enum TooltipSection {
   TITLE,
   POSITION,
   HINT,
   USAGE
}
