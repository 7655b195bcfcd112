// Stand-in for PDFTron's TextSearchResult (not served by the registry): one step of a TextSearch.
package com.pdftron.pdf;

public class TextSearchResult {
    private final int code;
    private final Highlights highlights;

    TextSearchResult(int code, Highlights highlights) {
        this.code = code;
        this.highlights = highlights;
    }

    /** 2: a match was found; 0: the search is done. */
    public int getCode() {
        return code;
    }

    public Highlights getHighlights() {
        return highlights;
    }
}
