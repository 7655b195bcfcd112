// Stand-in for PDFTron's PDFViewCtrl (not served by the registry; a renderer is not rebuilt): it draws nothing. It holds
// the document and the current page, and maps a point of the view onto the current page as if the page were shown at
// scale 1 from the view's top left corner.
package com.pdftron.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class PDFViewCtrl extends FrameLayout {
    public enum PagePresentationMode { SINGLE_CONT }
    public enum PageViewMode { FIT_WIDTH }
    public enum ZoomLimitMode { RELATIVE }
    public enum PriorEventMode { }

    private PDFDoc doc;
    private int currentPage;
    private PagePresentationMode pagePresentationMode = PagePresentationMode.SINGLE_CONT;
    private PageViewMode preferredViewMode = PageViewMode.FIT_WIDTH;
    private PageViewMode pageViewMode = PageViewMode.FIT_WIDTH;
    private final Set<Annot> hidden = new HashSet<>();

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFDoc getDoc() {
        return doc;
    }

    public void setDoc(PDFDoc doc) {
        this.doc = doc;
        currentPage = doc != null && doc.getPageCount() > 0 ? 1 : 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int pageNumber) {
        if (doc != null && doc.getPage(pageNumber) != null) {
            currentPage = pageNumber;
        }
    }

    public PagePresentationMode getPagePresentationMode() { return pagePresentationMode; }
    public void setPagePresentationMode(PagePresentationMode mode) { pagePresentationMode = mode; }
    public PageViewMode getPreferredViewMode() { return preferredViewMode; }
    public void setPreferredViewMode(PageViewMode mode) { preferredViewMode = mode; }
    public PageViewMode getPageViewMode() { return pageViewMode; }
    public void setPageViewMode(PageViewMode mode) { pageViewMode = mode; }

    public void jumpToAnnotOnPage(Annot annot, int pageNumber) {
        setCurrentPage(pageNumber);
    }

    public void jumpToAnnotWithID(String id) {
        for (int n = 1; doc != null && n <= doc.getPageCount(); n++) {
            for (Annot annot : doc.getPage(n).annots) {
                if (id != null && id.equals(annot.getUniqueID())) {
                    setCurrentPage(n);
                    return;
                }
            }
        }
    }

    /** The topmost shown annotation of the current page under the view point, or null. */
    public Annot getAnnotationAt(int x, int y) {
        Page page = doc == null ? null : doc.getPage(currentPage);
        if (page == null) {
            return null;
        }
        Rect cropBox = page.getCropBox();
        for (int i = page.annots.size() - 1; i >= 0; i--) {
            Annot annot = page.annots.get(i);
            if (!hidden.contains(annot) && annot.getRect().contains(cropBox.getX1() + x, cropBox.getY2() - y)) {
                return annot;
            }
        }
        return null;
    }

    /**
     * x and y are ignored in this stub. Every point gives the current page (0 for a document
     * without pages), and -1 comes only when no document is set; PDFViewCtrl instead returns the
     * page under the point.
     */
    public int getPageNumberFromScreenPt(double x, double y) {
        return doc == null ? -1 : currentPage;
    }

    public void showAnnotation(Annot annot) {
        hidden.remove(annot);
    }

    public void hideAnnotation(Annot annot) {
        hidden.add(annot);
    }

    public void update(Annot annot, int pageNumber) {
        // nothing is drawn
    }

    /**
     * cancelThreads is ignored here because the stub has no rendering threads; PDFViewCtrl uses it
     * to cancel them before taking the lock.
     */
    public void docLock(boolean cancelThreads) {
        if (doc != null) {
            doc.lock();
        }
    }

    public void docUnlock() {
        if (doc != null) {
            doc.unlock();
        }
    }

    // display settings of a renderer: nothing is drawn
    public void setRenderedContentCacheSize(long megabytes) { }
    public void setHighlightFields(boolean highlight) { }
    public void setPageSpacing(int horizontalColumn, int verticalColumn, int horizontalPad, int verticalPad) { }
    public void setClientBackgroundColor(int r, int g, int b, boolean transparent) { }
    public void setZoomLimits(ZoomLimitMode mode, double min, double max) { }
    public void purgeMemory() { }

    public void destroy() {
        doc = null;
        hidden.clear();
    }
}
