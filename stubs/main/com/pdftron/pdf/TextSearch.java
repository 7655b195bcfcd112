// Stand-in for PDFTron's TextSearch (not served by the registry): finds a pattern in the document's text with Apache
// PDFBox's text extraction and reports each match as quads in page coordinates. Mode bit 2 makes the pattern a
// regular expression (the SDK passes 39 for regular expressions, 36 for plain text).
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds every match when begin is called, reading each page's text with PDFBox, and then hands the
 * matches out one at a time from run.
 */
public class TextSearch {
    static final int REG_EXPRESSION = 2;

    private int mode;
    private String pattern;
    private final List<Highlights> matches = new ArrayList<>();
    private int next;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean setPattern(String pattern) {
        this.pattern = pattern;
        return true;
    }

    /** Searches pages startPage..endPage (-1, -1: the whole document). */
    public boolean begin(PDFDoc doc, String pattern, int mode, int startPage, int endPage) {
        setPattern(pattern);
        setMode(mode);
        // The only mode bit read here is REG_EXPRESSION, so every other bit is ignored and a
        // plain-text search is always case-sensitive and never whole-word, whereas PDFTron's
        // TextSearch honours its case-sensitive and whole-word flags.
        Pattern compiled = (mode & REG_EXPRESSION) != 0 ? Pattern.compile(pattern) : Pattern.compile(Pattern.quote(pattern));
        int first = startPage < 1 ? 1 : startPage;
        int last = endPage < 1 ? doc.getPageCount() : Math.min(endPage, doc.getPageCount());
        matches.clear();
        next = 0;
        for (int pageNumber = first; pageNumber <= last; pageNumber++) {
            searchPage(doc, pageNumber, compiled);
        }
        return true;
    }

    private void searchPage(PDFDoc doc, int pageNumber, Pattern compiled) {
        StringBuilder text = new StringBuilder();
        List<TextPosition> positions = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> textPositions) {
                    for (TextPosition position : textPositions) {
                        for (int i = 0; i < position.getUnicode().length(); i++) {
                            text.append(position.getUnicode().charAt(i));
                            positions.add(position);
                        }
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    text.append(' ');
                    positions.add(null);
                }

                @Override
                protected void writeLineSeparator() {
                    writeWordSeparator();
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(pageNumber);
            stripper.setEndPage(pageNumber);
            stripper.writeText(doc.getDocument(), new StringWriter());
        } catch (IOException e) {
            throw new PDFNetException("cannot read the text of page " + pageNumber + ": " + e.getMessage(), e);
        }
        Rect cropBox = doc.getPage(pageNumber).getCropBox();
        Matcher matcher = compiled.matcher(text);
        while (matcher.find()) {
            if (matcher.end() > matcher.start()) {
                matches.add(new Highlights(pageNumber, quads(positions.subList(matcher.start(), matcher.end()), cropBox)));
            }
        }
    }

    // one quad per line of the match: (x1,y1) (x2,y1) (x2,y2) (x1,y2), in PDF coordinates (y upwards); PDFBox gives
    // positions from the crop box's top left corner, y downwards
    private static double[] quads(List<TextPosition> positions, Rect cropBox) {
        List<double[]> boxes = new ArrayList<>();
        double[] box = null;
        float baseline = Float.NaN;
        for (TextPosition p : positions) {
            if (p == null) {
                continue;
            }
            double left = cropBox.getX1() + p.getXDirAdj();
            double right = left + p.getWidthDirAdj();
            double bottom = cropBox.getY2() - p.getYDirAdj();
            double top = bottom + p.getHeightDir();
            if (box == null || p.getYDirAdj() != baseline) {
                box = new double[] {left, bottom, right, top};
                boxes.add(box);
                baseline = p.getYDirAdj();
            } else {
                box[0] = Math.min(box[0], left);
                box[1] = Math.min(box[1], bottom);
                box[2] = Math.max(box[2], right);
                box[3] = Math.max(box[3], top);
            }
        }
        double[] quads = new double[boxes.size() * 8];
        for (int i = 0; i < boxes.size(); i++) {
            double[] b = boxes.get(i);
            double[] quad = {b[0], b[1], b[2], b[1], b[2], b[3], b[0], b[3]};
            System.arraycopy(quad, 0, quads, i * 8, 8);
        }
        return quads;
    }

    /** The next match (code 2) or the end of the search (code 0). */
    public TextSearchResult run() {
        return next < matches.size() ? new TextSearchResult(2, matches.get(next++)) : new TextSearchResult(0, null);
    }

    public void destroy() {
        matches.clear();
    }
}
