package app.core;

/**
 * How a cape is drawn: its texture (animated by frames), a parallax picture behind an overlay,
 * or the end portal's starry surface. An unknown value in the service's JSON reads as null, and
 * such a cape is refused.
 */
public enum CapeRenderType {
    TEXTURE,
    PARALLAX,
    END_PORTAL
}
