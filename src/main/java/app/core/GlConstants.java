/*
 * Holds integer codes for texture targets and filtering, anisotropy, framebuffer and renderbuffer
 * setup and completeness status, plus two flags; there is no behaviour beyond these fields.
 */
package app.core;

public class GlConstants {
    public static final int TEXTURE_2D = 0x0DE1;
    public static final int TEXTURE_MIN_FILTER = 0x2801;
    public static final int TEXTURE_MAG_FILTER = 0x2800;


    /**
     * Filter values meant for the two filter parameter names above, in plain and mipmap forms.
     */
    public static final int NEAREST = 0x2600;
    public static final int LINEAR = 0x2601;
    public static final int NEAREST_MIPMAP_NEAREST = 0x2700;
    public static final int LINEAR_MIPMAP_NEAREST = 0x2701;
    public static final int NEAREST_MIPMAP_LINEAR = 0x2702;
    public static final int LINEAR_MIPMAP_LINEAR = 0x2703;
    public static final int TEXTURE_MAX_ANISOTROPY = 0x84FE;

    /**
     * From here on the fields are not final, so any code can reassign them at run time.
     */
    public static int FRAMEBUFFER = 0x8D40;
    public static int RENDERBUFFER = 0x8D41;
    public static int COLOR_ATTACHMENT0 = 0x8CE0;
    public static int DEPTH_ATTACHMENT = 0x8D00;
    /**
     * The complete status followed by four incomplete-status codes.
     */
    public static int FRAMEBUFFER_COMPLETE = 0x8CD5;
    public static int INCOMPLETE_ATTACHMENT = 0x8CD6;
    public static int INCOMPLETE_MISSING_ATTACHMENT = 0x8CD7;
    public static int INCOMPLETE_DRAW_BUFFER = 0x8CDB;
    public static int INCOMPLETE_READ_BUFFER = 0x8CDC;

    public static int FLAG_A = 0x0800;
    public static int FLAG_B = 0x0801;
}
