// Stand-in for PDFTron's RubberStamp annotation (not served by the registry): an image stamp; its appearance is kept,
// not drawn.
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

public class RubberStamp extends Annot {
    private RubberStamp(Rect rect) {
        super(e_Stamp, rect);
    }

    public static RubberStamp create(PDFDoc doc, Rect rect) {
        return new RubberStamp(rect);
    }
}
