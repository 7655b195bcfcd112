// Stand-in for PDFTron's Element (not served by the registry): a piece of page content (image or text) and its place.
package com.pdftron.pdf;

public class Element {
    final Image image;
    final String text;
    private final Rect bBox;
    private double[] textMatrix;

    Element(Image image, String text, Rect bBox) {
        this.image = image;
        this.text = text;
        this.bBox = bBox;
    }

    public Rect getBBox() {
        return bBox;
    }

    public void setTextMatrix(double a, double b, double c, double d, double h, double v) {
        textMatrix = new double[] {a, b, c, d, h, v};
    }
}
