/*
 * Checks Font lookup and metrics: rejection of bad arguments, how face, style and size map to the
 * AWT font behind each Font, shared instances for repeated lookups, and width and height
 * measurements. The expected point sizes are 8 for SIZE_SMALL and 16 for SIZE_LARGE, and a 1.5
 * scale of a medium font gives 18, so medium is 12 here.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.HostTest;

import org.junit.Test;

public class FontTest extends HostTest {

    @Test
    public void badSpecifierFaceSizeOrStyleIsRefused() {
        // Each call passes exactly one value outside its allowed set: specifier 2, face 1, size 4
        // and style 8.
        refused(() -> Font.getFont(2));
        refused(() -> Font.getFont(1, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        refused(() -> Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 4));
        refused(() -> Font.getFont(Font.FACE_SYSTEM, 8, Font.SIZE_MEDIUM));
    }

    @Test
    public void facesStylesAndSizes() {
        Font boldItalic = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
        assertTrue(boldItalic.isBold() && boldItalic.isItalic());
        assertEquals(16, boldItalic._getAWTFont().getSize());
        assertEquals(Font.FACE_PROPORTIONAL, boldItalic.getFace());
        assertEquals(Font.SIZE_LARGE, boldItalic.getSize());
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        assertTrue(bold.isBold() && !bold.isItalic());
        assertEquals(8, bold._getAWTFont().getSize());
        Font italic = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
        assertTrue(italic.isItalic() && !italic.isBold());
        assertEquals(java.awt.Font.MONOSPACED, italic._getAWTFont().getFamily());
        // Underline does not count against isPlain, which here means neither bold nor italic, and
        // getStyle returns the underline bit alone.
        Font underlined = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
        assertTrue(underlined.isUnderlined() && underlined.isPlain());
        assertEquals(Font.STYLE_UNDERLINED, underlined.getStyle());
        assertFalse(bold.isUnderlined());

        // Repeated lookups of a specifier, and of the default font, must give back the same
        // object, so fonts can be compared by identity.
        assertSame(Font.getFont(Font.FONT_INPUT_TEXT), Font.getFont(Font.FONT_INPUT_TEXT));
        assertSame(Font.getDefaultFont(), Font.getDefaultFont());
    }

    @Test
    public void metricsAgree() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        assertTrue(font.getHeight() > font.getBaselinePosition());
        assertTrue(font.getBaselinePosition() > 0);
        char[] chars = "xMMx".toCharArray();
        // In xMMx, offset 1 with length 1 measures the first M only and length 2 measures MM, so
        // both offset and length must be honoured, and substringWidth must agree with charsWidth.
        assertEquals(font.charWidth('M'), font.charsWidth(chars, 1, 1));
        assertEquals(font.stringWidth("MM"), font.charsWidth(chars, 1, 2));
        assertEquals(font.stringWidth("MM"), font.substringWidth("xMMx", 1, 2));
        assertTrue(font.stringWidth("MMMM") > font.stringWidth("MM"));
    }

    @Test
    public void deriveFontScalesTheSize() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // Scaling the bold medium font by 1.5 gives 12 × 1.5 = 18 points and keeps the bold style.
        Font big = font._deriveFont(font, 1.5f);
        assertEquals(18f, big._getAWTFont().getSize2D(), 0.01);
        assertTrue(big.isBold());
        assertEquals(Font.STYLE_BOLD, big.getStyle());
    }
}
