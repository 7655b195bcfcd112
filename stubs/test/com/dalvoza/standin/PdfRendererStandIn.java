/*
 * STAND-IN (test classpath only): the device's PdfRenderer, a native PDF renderer (pdfium) that the JVM under
 * Robolectric lacks; the SDK opens each document of an envelope composed in the app with it to check that it is a
 * parseable PDF and to count its pages. It renders nothing: Apache PDFBox parses the file it is handed, so a file
 * that is no PDF is refused as on a device, and gives the page count. robolectric.properties registers it.
 */
package com.dalvoza.standin;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfRenderer.class)
public class PdfRendererStandIn {

    private ParcelFileDescriptor input;
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        // A password-protected file gives PDFBox's IOException here; PdfRenderer throws
        // SecurityException.
        try (PDDocument document = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
            pageCount = document.getNumberOfPages();
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected void close() throws IOException {
        input.close();
    }
}
