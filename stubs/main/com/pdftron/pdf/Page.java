// Stand-in for PDFTron's Page (not served by the registry): page geometry read by Apache PDFBox, annotations in memory.
package com.pdftron.pdf;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final PDFDoc doc;
    private final PDPage page;
    final List<Annot> annots = new ArrayList<>();

    Page(PDFDoc doc, PDPage page) {
        this.doc = doc;
        this.page = page;
    }

    PDPage getPDPage() {
        return page;
    }

    /** The 1-based number of this page in its document. */
    public int getIndex() {
        return doc.indexOf(this);
    }

    /**
     * Rotation is not applied here; PDFTron's page height takes the page's rotation into account.
     */
    public double getPageHeight() {
        return page.getCropBox().getHeight();
    }

    public Rect getCropBox() {
        PDRectangle box = page.getCropBox();
        return new Rect(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY());
    }

    public void annotPushBack(Annot annot) {
        annots.add(annot);
        annot.page = this;
    }

    public void annotRemove(Annot annot) {
        if (annots.remove(annot)) {
            annot.page = null;
        }
    }
}
