// Stand-in for PDFTron's Font (not served by the registry): names one of the standard Type 1 fonts.
package com.pdftron.pdf;

public class Font {
    public static final int e_times_roman = 0;

    private final int standardFont;

    private Font(int standardFont) {
        this.standardFont = standardFont;
    }

    public static Font create(PDFDoc doc, int standardFont) {
        return new Font(standardFont);
    }
}
