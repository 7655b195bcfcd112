// Stand-in for PDFTron's PDFDoc (not served by the registry): the document is read by Apache PDFBox; the annotations
// the code adds are kept on the pages in memory.
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.SDFDoc;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class PDFDoc {
    public enum InsertBookmarkMode { NONE }

    private final byte[] bytes;
    private final PDDocument document;
    // documents whose pages were inserted: PDFBox keeps reading them
    private final List<PDDocument> sources = new ArrayList<>();
    private final List<Page> pages = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final SDFDoc sdfDoc = new SDFDoc();

    public PDFDoc(InputStream stream) {
        if (stream == null) {
            throw new PDFNetException("no document stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
            document = PDDocument.load(bytes);
        } catch (IOException e) {
            throw new PDFNetException("cannot read the document: " + e.getMessage(), e);
        }
        for (PDPage page : document.getPages()) {
            pages.add(new Page(this, page));
        }
    }

    PDDocument getDocument() {
        return document;
    }

    int indexOf(Page page) {
        return pages.indexOf(page) + 1;
    }

    /** The page with the given 1-based number, or null when there is none. */
    public Page getPage(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= pages.size() ? pages.get(pageNumber - 1) : null;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * mode and monitor are ignored in this stub, unlike PDFNet, where they control how bookmarks
     * are copied and report progress.
     */
    public void insertPages(int insertBeforePage, PDFDoc source, int startPage, int endPage,
                            InsertBookmarkMode mode, ProgressMonitor monitor) {
        PDDocument copy;
        try {
            copy = PDDocument.load(source.bytes);
        } catch (IOException e) {
            throw new PDFNetException("cannot read the inserted document: " + e.getMessage(), e);
        }
        sources.add(copy);
        PDPageTree tree = document.getPages();
        int at = Math.max(0, Math.min(insertBeforePage - 1, pages.size()));
        for (int i = startPage; i <= endPage && i <= copy.getNumberOfPages(); i++, at++) {
            PDPage page = copy.getPage(i - 1);
            if (at < pages.size()) {
                tree.insertBefore(page, pages.get(at).getPDPage());
            } else {
                tree.add(page);
            }
            pages.add(at, new Page(this, page));
        }
    }

    /**
     * Here this is a separate object made with the document and not linked to its pages, whereas
     * PDFNet's SDFDoc is the low-level view of this same document.
     */
    public SDFDoc getSDFDoc() {
        return sdfDoc;
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    public void close() {
        try {
            document.close();
            for (PDDocument source : sources) {
                source.close();
            }
        } catch (IOException e) {
            throw new PDFNetException(e.getMessage(), e);
        }
    }
}
