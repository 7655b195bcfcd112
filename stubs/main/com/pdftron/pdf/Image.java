// Stand-in for PDFTron's Image (not served by the registry): an image to place in a document, kept as its bitmap.
package com.pdftron.pdf;

import android.graphics.Bitmap;

import com.pdftron.common.PDFNetException;

public class Image {
    private final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image create(PDFDoc doc, Bitmap bitmap) {
        if (bitmap == null) {
            throw new PDFNetException("no bitmap");
        }
        return new Image(bitmap);
    }
}
