// Stand-in for the base game's table of vertex formats (host class, not rebuilt): the formats the renderer names, built from plain elements.
package app.core;

import com.google.common.collect.ImmutableMap;

/**
 * The formats are built from seven shared elements in a fixed order, and terrain and the overlay
 * format are aliases of BLOCK and NEW_ENTITY, not separate formats.
 */
public final class DefaultVertexFormats {
   public static final VertexFormatElement ELEMENT_POSITION = new VertexFormatElement(0, VertexFormatElement.Type.FLOAT, VertexFormatElement.Usage.POSITION, 3);
   public static final VertexFormatElement ELEMENT_COLOR = new VertexFormatElement(0, VertexFormatElement.Type.UBYTE, VertexFormatElement.Usage.COLOR, 4);
   public static final VertexFormatElement ELEMENT_UV0 = new VertexFormatElement(0, VertexFormatElement.Type.FLOAT, VertexFormatElement.Usage.UV, 2);
   public static final VertexFormatElement ELEMENT_UV1 = new VertexFormatElement(1, VertexFormatElement.Type.SHORT, VertexFormatElement.Usage.UV, 2);
   public static final VertexFormatElement ELEMENT_UV2 = new VertexFormatElement(2, VertexFormatElement.Type.SHORT, VertexFormatElement.Usage.UV, 2);
   public static final VertexFormatElement ELEMENT_NORMAL = new VertexFormatElement(0, VertexFormatElement.Type.BYTE, VertexFormatElement.Usage.NORMAL, 3);
   public static final VertexFormatElement ELEMENT_PADDING = new VertexFormatElement(0, VertexFormatElement.Type.BYTE, VertexFormatElement.Usage.PADDING, 1);
   public static final VertexFormat BLOCK = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder().put("Position", ELEMENT_POSITION).put("Color", ELEMENT_COLOR).put("UV0", ELEMENT_UV0).put("UV2", ELEMENT_UV2).put("Normal", ELEMENT_NORMAL).put("Padding", ELEMENT_PADDING).build());
   public static final VertexFormat NEW_ENTITY = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder().put("Position", ELEMENT_POSITION).put("Color", ELEMENT_COLOR).put("UV0", ELEMENT_UV0).put("UV1", ELEMENT_UV1).put("UV2", ELEMENT_UV2).put("Normal", ELEMENT_NORMAL).put("Padding", ELEMENT_PADDING).build());
   public static final VertexFormat POSITION = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION));
   public static final VertexFormat POSITION_COLOR = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "Color", ELEMENT_COLOR));
   public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "Color", ELEMENT_COLOR, "Normal", ELEMENT_NORMAL, "Padding", ELEMENT_PADDING));
   public static final VertexFormat POSITION_COLOR_TEX = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "Color", ELEMENT_COLOR, "UV0", ELEMENT_UV0));
   public static final VertexFormat POSITION_TEX = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "UV0", ELEMENT_UV0));
   public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "UV0", ELEMENT_UV0, "Color", ELEMENT_COLOR));
   public static final VertexFormat POSITION_COLOR_TEX_LIGHT = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "Color", ELEMENT_COLOR, "UV0", ELEMENT_UV0, "UV2", ELEMENT_UV2));
   public static final VertexFormat POSITION_COLOR_TEX_LIGHT_NORMAL = new VertexFormat(ImmutableMap.of("Position", ELEMENT_POSITION, "Color", ELEMENT_COLOR, "UV0", ELEMENT_UV0, "UV2", ELEMENT_UV2, "Normal", ELEMENT_NORMAL, "Padding", ELEMENT_PADDING));
   public static final VertexFormat POSITION_COLOR_TEX_OVERLAY_LIGHT_NORMAL = NEW_ENTITY;
   /** The chunk (terrain) format is the block format. */
   public static final VertexFormat terrain = BLOCK;
   /** Vertex data sizes in ints: the block format, and the block format with the extra shader attributes. */
   public static final int intSize = 8;
   public static final int extendedIntSize = 16;
   /** Vertex sizes in bytes of the extended and the compact block format. */
   public static final int FULL_LENGTH = 64;
   /**
    * The compact size matches BLOCK: position 12 + colour 4 + UV0 8 + UV2 4 + normal 3 + padding 1
    * = 32 bytes, which is intSize's 8 ints; the full length and extendedIntSize are twice that.
    */
   public static final int COMPACT_LENGTH = 32;

   private DefaultVertexFormats() {
   }
}
