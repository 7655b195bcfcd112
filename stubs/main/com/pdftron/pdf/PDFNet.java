// Stand-in for PDFTron's PDFNet (not served by the registry): takes the key the code gives; makes none, checks none.
package com.pdftron.pdf;

import android.content.Context;

public class PDFNet {
    private PDFNet() {
    }

    public static void initialize(Context context, int resourceId, String licenseKey) {
        // nothing to load: the stand-in renders nothing and reads documents with PDFBox
    }
}
