// Stand-in for PDFTron's AppUtils (not served by the registry): the viewer set-up is a renderer's and does nothing here.
package com.pdftron.pdf.utils;

import com.pdftron.pdf.PDFViewCtrl;

public class AppUtils {
    private AppUtils() {
    }

    /**
     * Leaves the view untouched, unlike the SDK's, which configures it.
     */
    public static void setupPDFViewCtrl(PDFViewCtrl pdfViewCtrl) {
        // nothing is drawn: no rendering options to set
    }
}
