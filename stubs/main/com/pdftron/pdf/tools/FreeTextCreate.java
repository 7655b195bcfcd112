// Stand-in for PDFTron's FreeTextCreate (not served by the registry): records the rectangle a free text annotation
// takes by default.
package com.pdftron.pdf.tools;

import com.pdftron.pdf.Rect;
import com.pdftron.pdf.annots.FreeText;

public class FreeTextCreate extends Tool {
    private FreeTextCreate() {
    }

    public static void putDefaultRect(FreeText freeText, Rect rect) {
        freeText.getSDFObj().putRect("DefaultRect", rect.getX1(), rect.getY1(), rect.getX2(), rect.getY2());
    }
}
