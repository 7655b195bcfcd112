// Stand-in for PDFTron's Highlights (not served by the registry): the places of one TextSearch match, page by page.
package com.pdftron.pdf;

public class Highlights {
    private final int pageNumber;
    private final double[] quads;
    private boolean done;

    Highlights(int pageNumber, double[] quads) {
        this.pageNumber = pageNumber;
        this.quads = quads;
    }

    public void begin(PDFDoc doc) {
        done = false;
    }

    public boolean hasNext() {
        return !done;
    }

    public int getCurrentPageNumber() {
        return pageNumber;
    }

    /** 8 coordinates per quad. */
    public double[] getCurrentQuads() {
        return quads;
    }

    public void next() {
        done = true;
    }

    public void destroy() {
        done = true;
    }
}
