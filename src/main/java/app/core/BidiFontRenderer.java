/*
 * Draws and measures text for a glyph-based font. The public draw, drawShadow and render overloads
 * open a buffer controller and route strings through renderStringImpl and formatted sequences
 * through renderSequenceImpl. Each of these draws an optional shadow layer and then a main layer
 * that is offset in depth. Each layer is a StringRenderer that visits glyphs, resolves animated
 * frames, draws glyph quads and queues line and background quads, which finish draws before
 * returning the end x. Widths, trimming and wrapping go through a TextWrapper whose width function
 * mirrors the renderer's per-glyph advance, and plain strings can be shaped and reordered with ICU
 * for right-to-left display.
 */
package app.core;

import com.google.common.collect.Lists;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import javax.annotation.Nullable;

public class BidiFontRenderer {
    private static final float SMALL_OFFSET = 0.01F;
    /**
     * Translation applied to the main layer's matrix when a shadow is drawn; its x and y are zero,
     * so it moves the main layer only along z.
     */
    private static final FloatVector3 FONT_STYLE;

    /** Opções usadas com ArabicShaping. */
    public static final int ARABIC_SHAPING_FLAGS = 8;

    /** Altura de uma linha de texto padrão. */
    public final int lineHeight = 9;
    /** Gerador de números aleatórios. */
    public final Random random = new Random();
    /** Provedor de glifos para a fonte. */
    private final Function<ResourceLocation, SourceMerger> glyphProvider;
    /** Processador de texto para a fonte. */
    private final TextWrapper textProcessor;

    /** Construtor. - Inicializa o provedor de glifos e o processador de texto. */
    public BidiFontRenderer(Function<ResourceLocation, SourceMerger> function) {
        this.glyphProvider = function;
        // The width function handed to the TextWrapper returns each code point's advance, so
        // getWidth, trim, split and getWrappedHeight measure text with the same numbers that visit
        // later adds to x.
        this.textProcessor = new TextWrapper((codePoint, style) -> {
            // Usa o quadro de animação ativo, se houver, para medir o caractere.
            if (style.frames != null && !style.hasInvalidFrames) {
                // Picks the frame active at the shared clock: with frame delays 100 and 200 and
                // totalFrameDelay 300, animationTime 1380 gives frameTime 180, which passes the
                // first frame (180 is not below 100) and selects the second (180 is below 300).
                long frameTime = animationTime % style.totalFrameDelay;
                long elapsed = 0L;

                for (GlyphAnimationFrame frame : style.frames) {
                    if (frameTime < elapsed + frame.getDelayMillis()) {
                        codePoint = frame.getCharacter();
                        // A frame character of 0 is an invisible frame: it measures as zero width
                        // here, and visit skips it without drawing or advancing.
                        if (codePoint == 0) {
                            return 0.0F;
                        }

                        // From here on, the frame's style combined with the current one by
                        // mergeWith decides the font, the sprite and bold for this measurement.
                        style = frame.getStyle().mergeWith(style);
                        break;
                    }

                    elapsed += frame.getDelayMillis();
                }
            }

            // A sprite replaces the font glyph entirely, so its own advance is used and the code
            // point is ignored.
            if (style.sprite != null) {
                return style.sprite.getHeight(style.isBold());
            }

            // getHeight(bold) serves as the horizontal advance; visit adds the same value to x, so
            // measured and drawn widths agree.
            return this.getGlyphs(style.getFont()).getValue(codePoint).getHeight(style.isBold());
        });
    }

    /**
     * Retorna o FontSet para a localização do provedor fornecida.
     *
     * @param location A localização do provedor de fonte.
     * @return O FontSet associado à localização fornecida.
     */
    public SourceMerger getGlyphs(ResourceLocation location) {
        // Each call asks the provider again; StringRenderer.glyphsFor keeps the last result per
        // style so drawing avoids repeated lookups.
        return this.glyphProvider.apply(location);
    }

    /**
     * Desenha uma string de texto com sombra e retorna a posição x final.
     */
    public int drawShadow(PoseStack poseStack, String text, float x, float y, int color) {
        // Without an explicit flag, reordering follows whether the current language is
        // right-to-left.
        return this.drawString(text, x, y, color, poseStack.peek().getPose(), true, this.isBidiEnabled());
    }

    /**
     * Desenha uma string de texto com sombra e retorna a posição x final.
     */
    public int drawShadow(PoseStack poseStack, String text, float x, float y, int color, boolean bidi) {
        return this.drawString(text, x, y, color, poseStack.peek().getPose(), true, bidi);
    }

    /**
     * Desenha uma string de texto e retorna a posição x final.
     */
    public int draw(PoseStack poseStack, String text, float x, float y, int color) {
        return this.drawString(text, x, y, color, poseStack.peek().getPose(), false, this.isBidiEnabled());
    }

    /**
     * Desenha uma sequência de texto com sombra e retorna a posição x final.
     */
    public int drawShadow(PoseStack poseStack, Text text, float x, float y, int color) {
        return this.drawSequence(text, x, y, color, poseStack.peek().getPose(), true);
    }

    /**
     * Desenha um componente de texto com sombra e retorna a posição x final.
     */
    public int drawShadow(PoseStack poseStack, Component text, float x, float y, int color) {
        // Components are flattened with asSequence and drawn like any formatted sequence; the
        // sequence path never applies BiDi reordering.
        return this.drawSequence(text.asSequence(), x, y, color, poseStack.peek().getPose(), true);
    }

    /**
     * Desenha uma sequência de texto e retorna a posição x final.
     */
    public int draw(PoseStack poseStack, Text text, float x, float y, int color) {
        return this.drawSequence(text, x, y, color, poseStack.peek().getPose(), false);
    }

    /**
     * Desenha um componente de texto e retorna a posição x final.
     */
    public int draw(PoseStack poseStack, Component text, float x, float y, int color) {
        return this.drawSequence(text.asSequence(), x, y, color, poseStack.peek().getPose(), false);
    }

    /**
     * Inverte uma string Bidi para renderização. - Coloca em ordem visual a ordem lógica da string.
     */
    public String reorderBidi(String text) {
        try {
            // Flag 8 is ICU's LETTERS_SHAPE option, which replaces Arabic letters with their
            // contextual presentation forms before reordering.
            ArabicShaping shaping = new ArabicShaping(ARABIC_SHAPING_FLAGS);
            // Paragraph level 127 is ICU's LEVEL_DEFAULT_RTL: the direction comes from the first
            // strong character, and text without one is treated as right-to-left.
            Bidi bidi = new Bidi(shaping.shape(text), 127);
            // Mode 0 selects ICU's default reordering algorithm.
            bidi.setReorderingMode(0);
            // Option 2 is DO_MIRRORING, so paired characters such as brackets are mirrored while
            // the runs are written out in visual order.
            return bidi.writeReordered(2);
        } catch (ArabicShapingException e) {
            // If shaping fails, the logical text is returned unchanged and unreordered, so drawing
            // still goes ahead.
            return text;
        }
    }

    /**
     * Desenha uma string de texto. - Retorna 0 para texto nulo.
     */
    private int drawString(String text, float x, float y, int color, Matrix4f matrix, boolean shadow, boolean bidi) {
        // Null text draws nothing and reports 0 as the end position, whatever x was.
        if (text == null) {
            return 0;
        }

        // Every layer of this call shares one controller over the shared buffer, and stopAll is
        // called once, after both layers and their queued quads have been submitted.
        GoalController.ActiveGoalController bufferSource = GoalController.create(SharedBuffer.getInstance().getBuffer());
        int result = this.renderStringBidi(text, x, y, color, shadow, matrix, bufferSource, false, 0, (int) (keyK ^ 0x77c9a126a05c5c84L), bidi);

        bufferSource.stopAll();
        return result;
    }

    /**
     * Renderiza várias linhas de texto.
     */
    public void drawLines(List<String> lines, IntPair[] coordinates, int color, Matrix4f matrix, boolean shadow, boolean bidi) {
        GoalController.ActiveGoalController bufferSource = GoalController.create(SharedBuffer.getInstance().getBuffer());

        // lines and coordinates are read in parallel by index, so coordinates needs an entry for
        // every index that holds a non-empty line; null or empty lines and null positions are
        // skipped, and end positions are discarded.
        for (int index = 0; index < lines.size(); ++index) {
            String line = lines.get(index);

            if (line != null && !line.isEmpty()) {
                IntPair position = coordinates[index];

                if (position != null) {
                    this.renderStringBidi(line, position.xPos, position.yPos, color, shadow, matrix, bufferSource, false, 0, (int) (keyA ^ 0xd69467a64b76e378L), bidi);
                }
            }
        }

        bufferSource.stopAll();
    }

    /**
     * Renderiza uma sequência de formatação.
     */
    private int drawSequence(Text text, float x, float y, int color, Matrix4f matrix, boolean shadow) {
        GoalController.ActiveGoalController bufferSource = GoalController.create(SharedBuffer.getInstance().getBuffer());
        int result = this.renderSequence(text, x, y, color, shadow, matrix, bufferSource, false, 0, (int) (keyE ^ 0x5f8c160b7cdae1ccL));

        bufferSource.stopAll();
        return result;
    }

    /**
     * Renderiza uma string de texto. - Wrapper para renderStringBidi.
     */
    public int renderString(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        // External callers get the language's BiDi default, as the PoseStack overloads do.
        return this.renderStringBidi(text, x, y, color, shadow, matrix, bufferSource, seeThrough, backgroundColor, packedLight, this.isBidiEnabled());
    }

    /**
     * Renderiza uma string de texto, com reordenação BiDi opcional.
     */
    public int renderStringBidi(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight, boolean bidi) {
        return this.renderStringImpl(text, x, y, color, shadow, matrix, bufferSource, seeThrough, backgroundColor, packedLight, bidi);
    }

    /**
     * Renderiza um componente de texto.
     */
    public int renderComponent(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        return this.renderSequence(text.asSequence(), x, y, color, shadow, matrix, bufferSource, seeThrough, backgroundColor, packedLight);
    }

    /**
     * Renderiza uma sequência de texto formatado.
     */
    public int renderSequence(Text text, float x, float y, int color, boolean shadow, Matrix4f advances, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        return this.renderSequenceImpl(text, x, y, color, shadow, advances, bufferSource, seeThrough, backgroundColor, packedLight);
    }

    /**
     * Renderiza um contorno de sequência de texto.
     */
    public void drawOutline(Text sequence, float x, float y, int color, int backgroundColor, Matrix4f matrix, GoalController bufferSource, int packedLight) {
        // The outline takes its colour from backgroundColor, with alpha forced if missing, while
        // color is kept for the text drawn on top.
        int outlineColor = ensureAlpha(backgroundColor);
        // One renderer serves all eight outline passes; its x and y are overwritten for every
        // glyph, so its own advance is never relied on.
        BidiFontRenderer.StringRenderer outlineRenderer = new BidiFontRenderer.StringRenderer(bufferSource, 0.0F, 0.0F, outlineColor, false, matrix, BidiFontRenderer.RenderMode.NORMAL, packedLight);

        // Covers offsets (-1,-1) through (1,1) and skips the centre, which produces eight copies
        // of the text around its position.
        for (int offsetX = -1; offsetX <= 1; ++offsetX) {
            for (int offsetY = -1; offsetY <= 1; ++offsetY) {
                if (offsetX != 0 || offsetY != 0) {
                    // A single-element array is used because the lambda can capture only
                    // effectively final variables; it is recreated per pass so every copy starts
                    // at x.
                    float[] advanceX = new float[] {x};
                    final int dx = offsetX;
                    final int dy = offsetY;
                    sequence.test((glyphIndex, style, codePoint) -> {
                        boolean bold = style.isBold();
                        Dimensioned glyph = this.getGlyphs(style.getFont()).getValue(codePoint);
                        // Offsets are scaled by the glyph's visibility scale, the value the shadow
                        // layer also uses for its offset, so outline spacing follows each glyph.
                        outlineRenderer.x = advanceX[0] + dx * glyph.getVisibilityScale();
                        outlineRenderer.y = y + dy * glyph.getVisibilityScale();
                        // Advancing by getHeight(bold) keeps the outline copies aligned with the
                        // main pass, which advances by the same amount.
                        advanceX[0] += glyph.getHeight(bold);
                        // Each glyph is drawn with its style recoloured to the outline colour.
                        return outlineRenderer.accept(glyphIndex, style.withColorIndex(outlineColor), codePoint);
                    });
                }
            }
        }

        // The text itself is drawn after the eight outline copies, in POLYGON_OFFSET mode and with
        // its own colour, alpha forced if missing.
        StringRenderer renderer = new BidiFontRenderer.StringRenderer(bufferSource, x, y, ensureAlpha(color), false, matrix, BidiFontRenderer.RenderMode.POLYGON_OFFSET, packedLight);
        sequence.test(renderer);
        // A background of 0 adds no background quad, and the end x is not used.
        renderer.finish(0, x);
    }

    /** Define alfa opaco quando a cor não tem componente alfa. */
    private static int ensureAlpha(int color) {
        // A colour with none of the masked bits set gets the constant ORed in; every other colour
        // is returned unchanged, so an explicit alpha survives.
        return (color & (int) (keyJ ^ 0x2945111d508037bdL)) == 0 ? color | (int) (keyC ^ 0x2945111d508037bdL) : color;
    }

    /**
     * Renderiza uma string de texto, com reordenação BiDi e sombra opcionais.
     */
    private int renderStringImpl(String text, float x, float y, int color, boolean shadow, Matrix4f advances, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight, boolean bidi) {
        // Reordering happens before any measuring or drawing, so both layers and the returned
        // position use the visual-order string.
        if (bidi) {
            text = this.reorderBidi(text);
        }

        color = ensureAlpha(color);
        // The main-layer translation goes to a copy, so the shadow layer and the caller keep the
        // matrix as passed.
        Matrix4f textMatrix = advances.copy();

        if (shadow) {
            // The shadow layer is drawn first with the untranslated matrix; its renderer scales
            // RGB by colorScale and shifts glyphs by their visibility scale.
            this.drawStringLayer(text, x, y, color, true, advances, bufferSource, seeThrough, backgroundColor, packedLight);
            textMatrix.translate(FONT_STYLE);
        }

        // The main layer's end x is truncated to int and, with a shadow, raised by one: an end of
        // 52.7 returns 52, or 53 with a shadow.
        int result = (int) this.drawStringLayer(text, x, y, color, false, textMatrix, bufferSource, seeThrough, backgroundColor, packedLight);
        return result + (shadow ? 1 : 0);
    }

    /**
     * Renderiza uma sequência de texto formatado, com sombra opcional.
     */
    private int renderSequenceImpl(Text sequence, float x, float y, int color, boolean shadow, Matrix4f advances, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        color = ensureAlpha(color);
        Matrix4f textMatrix = advances.copy();

        // Same two-layer order as renderStringImpl, without BiDi reordering.
        if (shadow) {
            this.drawSequenceLayer(sequence, x, y, color, true, advances, bufferSource, seeThrough, backgroundColor, packedLight);
            textMatrix.translate(FONT_STYLE);
        }

        int result = (int) this.drawSequenceLayer(sequence, x, y, color, false, textMatrix, bufferSource, seeThrough, backgroundColor, packedLight);
        return result + (shadow ? 1 : 0);
    }

    /**
     * Renderiza uma camada de string de texto.
     */
    private float drawStringLayer(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        // The boolean constructor maps seeThrough to RenderMode.SEE_THROUGH and otherwise to
        // NORMAL.
        BidiFontRenderer.StringRenderer renderer = new BidiFontRenderer.StringRenderer(bufferSource, x, y, color, shadow, matrix, seeThrough, packedLight);
        // The string is walked from an empty style, with visit called per code point; finish then
        // draws the queued line and background quads and returns the end x.
        TextDecomposer.iterateFormatted(text, TextStyle.EMPTY, renderer);
        return renderer.finish(backgroundColor, x);
    }

    /**
     * Renderiza uma camada de sequência de texto formatado.
     */
    private float drawSequenceLayer(Text text, float x, float y, int color, boolean shadow, Matrix4f advances, GoalController bufferSource, boolean seeThrough, int backgroundColor, int packedLight) {
        BidiFontRenderer.StringRenderer renderer = new BidiFontRenderer.StringRenderer(bufferSource, x, y, color, shadow, advances, seeThrough, packedLight);
        text.test(renderer);
        return renderer.finish(backgroundColor, x);
    }

    /**
     * Renderiza um quad de texto; em negrito, desenha de novo deslocado.
     */
    public void drawQuad(QuadRenderer renderer, boolean bold, boolean italic, float boldOffset, float x, float y, Matrix4f matrix, VertexConsumer buffer, float r, float g, float b, float a, int packedLight) {
        // Bold is produced by drawing the same quad twice, with the second copy shifted right by
        // boldOffset.
        renderer.draw(italic, x, y, matrix, buffer, r, g, b, a, packedLight);

        if (bold) {
            renderer.draw(italic, x + boldOffset, y, matrix, buffer, r, g, b, a, packedLight);
        }
    }

    /** Draws the text so that it ends at x (right-aligned), without a shadow. */
    public int drawTextRight(PoseStack poseStack, Text text, float x, float y, int color) {
        // Because the width is rounded up, the text ends at or just left of x: a width of 37.2
        // counts as 38, so at x 100 drawing starts at 62.
        return this.draw(poseStack, text, x - this.getWidth(text), y, color);
    }

    /**
     * Retorna a largura de uma string de texto. - Wrapper para TextProcessor.
     */
    public int getWidth(String text) {
        // Fractional widths are rounded up, so 37.2 becomes 38 and callers never reserve less room
        // than the text uses.
        return MathHelper.ceil(this.textProcessor.getWidth(text));
    }

    /**
     * Retorna a largura de um componente de texto.
     */
    public int getWidth(TextLookup text) {
        return MathHelper.ceil(this.textProcessor.getWidth(text));
    }

    /**
     * Retorna a largura de um componente de texto. - Wrapper para TextProcessor.getWidth.
     */
    public int getWidth(Text text) {
        return MathHelper.ceil(this.textProcessor.getWidth(text));
    }

    /**
     * Corta uma string de texto para caber na largura.
     */
    public String trim(String text, int width, boolean reverse) {
        // With reverse, the end of the string is kept by trimming from the start; otherwise
        // characters are cut from the end.
        return reverse ? this.textProcessor.trimFromStart(text, width, TextStyle.EMPTY) : this.textProcessor.trimToWidth(text, width, TextStyle.EMPTY);
    }

    /**
     * Corta uma string de texto para caber na largura.
     */
    public String trim(String text, int width) {
        return this.textProcessor.trimToWidth(text, width, TextStyle.EMPTY);
    }

    /**
     * Corta um texto formatado para caber na largura.
     */
    public TextLookup trim(TextLookup text, int width) {
        return this.textProcessor.truncateFormatted(text, width, TextStyle.EMPTY);
    }

    /**
     * Renderiza várias linhas de texto formatado.
     */
    public void drawFormatted(TextLookup text, int x, int y, int width, int color) {
        // Lines are drawn with an identity matrix and no shadow.
        Matrix4f matrix = Transform.identity().getMatrix();

        for (Text line : this.split(text, width)) {
            this.drawSequence(line, (float) x, (float) y, color, matrix, false);
            // Each wrapped line sits lineHeight (9) below the previous one, so starting at y 10,
            // three lines land at 10, 19 and 28.
            y += this.lineHeight;
        }
    }

    /**
     * Obtém a altura necessária para uma string de texto quebrada em um determinado comprimento.
     */
    public int getWrappedHeight(String text, int wrappingLength) {
        // The height is lineHeight times the number of wrapped lines, so four lines give 36.
        return this.lineHeight * this.textProcessor.splitLines(text, wrappingLength, TextStyle.EMPTY).size();
    }

    /**
     * Divide um texto formatado em linhas na ordem visual.
     */
    public List<Text> split(TextLookup text, int wrappingLength) {
        // Wrapping runs on the logical text first, and only the resulting lines are put into
        // visual order by the language.
        return Language.getInstance().getVisualOrder(this.textProcessor.splitFormattedLines(text, wrappingLength, TextStyle.EMPTY));
    }

    /**
     * Indica se o texto deve ser reordenado para BiDi.
     */
    public boolean isBidiEnabled() {
        // This is the BiDi default for every overload that takes no flag, and it changes with the
        // active language.
        return Language.getInstance().isDefaultRightToLeft();
    }

    /**
     * Retorna o processador de texto associado a esta instância.
     */
    public TextWrapper getTextProcessor() {
        return this.textProcessor;
    }

    /**
     * Modos de renderização disponíveis para a string.
     */
    public enum RenderMode {
        /**
         * NORMAL is the default, SEE_THROUGH is chosen by the seeThrough flag, and POLYGON_OFFSET
         * is used only by the text pass of drawOutline; the mode selects the render state of every
         * glyph and line buffer.
         */
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    /**
     * Draws one layer of text: visit is called per code point, draws each glyph quad at once,
     * queues line quads and moves x by each advance. finish must be called afterwards for
     * strikethrough, underline and background to appear. The class uses the outer renderer's glyph
     * provider and drawQuad.
     */
    class StringRenderer implements StateTester {
        public final GoalController bufferSource;
        private final boolean shadow;
        /**
         * Multiplier for the RGB channels: 1 for a main layer and a fixed constant for a shadow
         * layer; alpha is never scaled.
         */
        private final float colorScale;
        private final float red;
        private final float green;
        private final float blue;
        private final float alpha;
        private final Matrix4f matrix;
        private final BidiFontRenderer.RenderMode renderMode;
        private final int packedLight;
        /**
         * Current pen position; visit advances x, and drawOutline sets both coordinates directly.
         */
        public float x;
        public float y;
        @Nullable
        private List<QuadRenderer.QuadData> quads;
        /**
         * Style of the previous glyph, compared by identity in glyphsFor.
         */
        private TextStyle lastStyle;
        private SourceMerger cachedGlyphs;

        private void addQuad(QuadRenderer.QuadData quad) {
            if (this.quads == null) {
                this.quads = Lists.newArrayList();
            }

            this.quads.add(quad);
        }

        public StringRenderer(GoalController bufferSource, float x, float y, int color, boolean shadow, Matrix4f matrix, boolean seeThrough, int packedLight) {
            this(bufferSource, x, y, color, shadow, matrix, seeThrough ? BidiFontRenderer.RenderMode.SEE_THROUGH : BidiFontRenderer.RenderMode.NORMAL, packedLight);
        }

        public StringRenderer(GoalController bufferSource, float x, float y, int color, boolean shadow, Matrix4f matrix, BidiFontRenderer.RenderMode renderMode, int packedLight) {
            this.bufferSource = bufferSource;
            this.x = x;
            this.y = y;
            this.shadow = shadow;
            this.colorScale = shadow ? Float.intBitsToFloat((int) (keyI ^ 0x1258443f5fcb3a52L)) : 1.0F;
            // Channels are taken from the ARGB int, divided by the same constant and scaled by
            // colorScale; for 0xFF80FF00 the bytes are red 128, green 255, blue 0 and alpha 255.
            this.red = (float) (color >> 16 & 255) / Float.intBitsToFloat((int) (keyF ^ 0x1258443f5fcb3a52L)) * this.colorScale;
            this.green = (float) (color >> 8 & 255) / Float.intBitsToFloat((int) (keyF ^ 0x1258443f5fcb3a52L)) * this.colorScale;
            this.blue = (float) (color & 255) / Float.intBitsToFloat((int) (keyF ^ 0x1258443f5fcb3a52L)) * this.colorScale;
            this.alpha = (float) (color >> 24 & 255) / Float.intBitsToFloat((int) (keyF ^ 0x1258443f5fcb3a52L));
            // An identity matrix is replaced by QuadRenderer.DEFAULT_RENDER_TYPE; any other matrix
            // is kept as given.
            this.matrix = matrix.isIdentity() ? QuadRenderer.DEFAULT_RENDER_TYPE : matrix;
            this.renderMode = renderMode;
            this.packedLight = packedLight;
        }

        @Override
        public boolean visit(int glyphIndex, TextStyle style, int codePoint) {
            // Same frame selection as the constructor's width function, so drawn and measured
            // glyphs match for a given animationTime.
            if (style.frames != null && !style.hasInvalidFrames) {
                long frameTime = BidiFontRenderer.animationTime % style.totalFrameDelay;
                long elapsed = 0L;

                for (GlyphAnimationFrame frame : style.frames) {
                    if (frameTime < elapsed + frame.getDelayMillis()) {
                        codePoint = frame.getCharacter();
                        if (codePoint == 0) {
                            // An invisible frame returns true to keep iterating, but draws nothing
                            // and leaves x unchanged.
                            return true;
                        }

                        style = frame.getStyle().mergeWith(style);
                        break;
                    }

                    elapsed += frame.getDelayMillis();
                }
            }

            // The font lookup uses the style after any frame merge, so a frame can switch fonts.
            SourceMerger glyphs = this.glyphsFor(style);
            QuadRenderer renderer;
            Dimensioned glyph;

            if (style.sprite != null) {
                glyph = style.sprite;
                renderer = style.sprite.getSprite().getRenderer();
                // A sprite without a renderer falls back to the font's slot for code point 32, but
                // it still advances by the sprite's size.
                if (renderer == null) {
                    renderer = glyphs.getCachedSlot(32);
                }
            } else {
                glyph = glyphs.getValue(codePoint);
                renderer = style.isObfuscated() && codePoint != 32 ? glyphs.pickRandomSlot(glyph) : glyphs.getCachedSlot(codePoint);
            }

            boolean bold = style.isBold();
            float alpha = this.alpha;
            ChatColor textColor = style.getColor();

            float red;
            float green;
            float blue;

            // A style colour replaces the layer's RGB and is scaled by colorScale, so shadows stay
            // scaled too; alpha always comes from the layer colour.
            if (textColor != null) {
                int rgb = textColor.getRgb();
                red = (float) (rgb >> 16 & 255) / Float.intBitsToFloat((int) (keyD ^ 0x99f2b65f75c92419L)) * this.colorScale;
                green = (float) (rgb >> 8 & 255) / Float.intBitsToFloat((int) (keyD ^ 0x99f2b65f75c92419L)) * this.colorScale;
                blue = (float) (rgb & 255) / Float.intBitsToFloat((int) (keyD ^ 0x99f2b65f75c92419L)) * this.colorScale;
            }
            else {
                red = this.red;
                green = this.green;
                blue = this.blue;
            }

            // Empty glyphs draw no quad, but they still advance x and still get strikethrough and
            // underline.
            if (!(renderer instanceof EmptyGlyph)) {
                // Bold copies shift by the glyph's scale, and shadow layers shift glyphs in x and
                // y by its visibility scale.
                float boldOffset = bold ? glyph.getScale() : 0.0F;
                float shadowOffset = this.shadow ? glyph.getVisibilityScale() : 0.0F;
                VertexConsumer buffer = this.bufferSource.getBuffer(renderer.getRenderState(this.renderMode));
                BidiFontRenderer.this.drawQuad(renderer, bold, style.isItalic(), boldOffset, this.x + shadowOffset, this.y + shadowOffset, this.matrix, buffer, red, green, blue, alpha, this.packedLight);
            }

            float advance = glyph.getHeight(bold);
            // In shadow layers, line quads move by one unit in x and y rather than by the glyph
            // offset.
            float lineOffset = this.shadow ? 1.0F : 0.0F;

            if (style.isStrikethrough()) {
                // The line spans from one unit left of the glyph to its advance, so the lines of
                // consecutive struck glyphs overlap and join.
                this.addQuad(new QuadRenderer.QuadData(this.x + lineOffset - 1.0F, this.y + lineOffset + Float.intBitsToFloat((int) (keyG ^ 0x99f2b65f75c92419L)), this.x + lineOffset + advance, this.y + lineOffset + Float.intBitsToFloat((int) (keyG ^ 0x99f2b65f75c92419L)) - 1.0F, Float.intBitsToFloat((int) (keyH ^ 0x99f2b65f75c92419L)), red, green, blue, alpha));
            }

            if (style.isUnderlined()) {
                // Same horizontal span as strikethrough, at the height given by its own constant.
                this.addQuad(new QuadRenderer.QuadData(this.x + lineOffset - 1.0F, this.y + lineOffset + Float.intBitsToFloat((int) (keyE ^ 0x99f2b65f75c92419L)), this.x + lineOffset + advance, this.y + lineOffset + Float.intBitsToFloat((int) (keyE ^ 0x99f2b65f75c92419L)) - 1.0F, Float.intBitsToFloat((int) (keyH ^ 0x99f2b65f75c92419L)), red, green, blue, alpha));
            }

            // The advance is added even when the renderer draws nothing, which matches the width
            // function.
            this.x += advance;
            return true;
        }

        public float finish(int backgroundColor, float startX) {
            // A background of 0 means none; any other value is split into ARGB without forcing
            // alpha.
            if (backgroundColor != 0) {
                float alpha = (float) (backgroundColor >> 24 & 255) / Float.intBitsToFloat((int) (keyA ^ 0xa412af1301499a3eL));
                float red = (float) (backgroundColor >> 16 & 255) / Float.intBitsToFloat((int) (keyA ^ 0xa412af1301499a3eL));
                float green = (float) (backgroundColor >> 8 & 255) / Float.intBitsToFloat((int) (keyA ^ 0xa412af1301499a3eL));
                float blue = (float) (backgroundColor & 255) / Float.intBitsToFloat((int) (keyA ^ 0xa412af1301499a3eL));
                // The background runs from one unit left of startX to one unit right of the end x;
                // it is queued after the line quads, so it is drawn after them.
                this.addQuad(new QuadRenderer.QuadData(startX - 1.0F, this.y + Float.intBitsToFloat((int) (keyK ^ 0xa412af1301499a3eL)), this.x + 1.0F, this.y - 1.0F, Float.intBitsToFloat((int) (keyJ ^ 0xa412af1301499a3eL)), red, green, blue, alpha));
            }

            if (this.quads != null) {
                // All queued quads are drawn in one buffer with the default font's empty slot,
                // after the glyph quads that visit has already submitted.
                QuadRenderer renderer = BidiFontRenderer.this.getGlyphs(TextStyle.DEFAULT_FONT).getEmptySlot();
                VertexConsumer buffer = this.bufferSource.getBuffer(renderer.getRenderState(this.renderMode));

                for (QuadRenderer.QuadData quad : this.quads) {
                    renderer.drawSprite(quad, this.matrix, buffer, this.packedLight);
                }
            }

            // The end x is returned, which renderStringImpl and renderSequenceImpl truncate to
            // int.
            return this.x;
        }

        private SourceMerger glyphsFor(TextStyle style) {
            // The comparison is by identity: consecutive glyphs sharing one style object reuse the
            // cached set, while an equal but distinct style triggers a fresh lookup.
            if (style == this.lastStyle) {
                return this.cachedGlyphs;
            }
            else {
                this.lastStyle = style;
                this.cachedGlyphs = BidiFontRenderer.this.getGlyphs(style.getFont());
                return this.cachedGlyphs;
            }
        }

        /**
         * Each key, XORed with a literal where it is used, gives the float bit patterns for colour
         * division, shadow scale and line heights; changing a key changes those values.
         */
        public static volatile long keyI;

        public static volatile long keyF;

        public static volatile long keyD;

        public static volatile long keyG;

        public static volatile long keyH;

        public static volatile long keyE;

        public static volatile long keyA;

        public static volatile long keyK;

        public static volatile long keyJ = -6624039604738962124L;

        static {
            keyK = -6624039604689724866L;
            keyA = -6624039604658464194L;
            keyE = -7353614721517804519L;
            keyH = -7353614721164315885L;
            keyG = -7353614721509415911L;
            keyD = -7353614721486543847L;
            keyF = 1321881528488442450L;
            keyI = 1321881529639189074L;
        }
    }

    /**
     * Shared clock for animated glyphs, read both when measuring and when drawing; it is compared
     * with sums of getDelayMillis, so it is in the same unit.
     */
    public static long animationTime;

    /**
     * Like the inner class's keys, each of these, XORed with a literal at its use, yields a
     * constant.
     */
    public static volatile long keyK;

    public static volatile long keyA;

    public static volatile long keyE;

    public static volatile long keyJ;

    public static volatile long keyC;

    public static volatile long keyF;

    public static volatile long keyD;

    public static volatile long keyH;

    public static volatile long keyG;

    public static volatile long keyI;

    public static volatile long keyL = 2353151162558134520L;

    static {
        keyI = 6296511276756149763L;
        keyG = -703558636841985537L;
        keyH = 9161452526485904203L;
        keyD = -715231895722996278L;
        keyF = -715231895773327926L;
        // keyC, keyJ, keyE, keyA and keyK are derived from keyF, keyD, keyH, keyG and keyI, so
        // those must be assigned earlier in this block.
        keyC = keyF ^ 0x20a81283f7e6fa77L;
        keyJ = keyD ^ 0x20a81283f7e6fa77L;
        keyE = keyH ^ 0x20a81283f7e6fa77L;
        keyA = keyG ^ 0x20a81283f7e6fa77L;
        keyK = keyI ^ 0x20a81283f7e6fa77L;
        // FONT_STYLE is built last, after the keys it needs; keyL is set by its field initializer,
        // which runs before this block because it appears earlier in the class.
        FONT_STYLE = new FloatVector3(0.0F, 0.0F, Float.intBitsToFloat((int) (keyL ^ 0x20a81283f7e6fa77L)));
    }
}
