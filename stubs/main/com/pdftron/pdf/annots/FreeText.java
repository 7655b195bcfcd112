// Stand-in for PDFTron's FreeText annotation (not served by the registry): text box properties held in memory.
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

/**
 * Keeps the colours and font size in fields only; the font size starts at 12.
 */
public class FreeText extends Annot {
    private ColorPt lineColor;
    private ColorPt textColor;
    private double fontSize = 12;

    private FreeText(Rect rect) {
        super(e_FreeText, rect);
    }

    public static FreeText create(PDFDoc doc, Rect rect) {
        return new FreeText(rect);
    }

    public void setLineColor(ColorPt color, int components) {
        lineColor = color;
    }

    public void setTextColor(ColorPt color, int components) {
        textColor = color;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }
}
