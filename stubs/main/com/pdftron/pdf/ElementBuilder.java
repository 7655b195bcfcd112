// Stand-in for PDFTron's ElementBuilder (not served by the registry): makes the Elements an ElementWriter writes.
package com.pdftron.pdf;

public class ElementBuilder {
    public Element createImage(Image image, double x, double y, double width, double height) {
        return new Element(image, null, new Rect(x, y, x + width, y + height));
    }

    public Element createTextBegin(Font font, double size) {
        return new Element(null, null, null);
    }

    public Element createTextRun(String text) {
        return new Element(null, text, null);
    }

    public Element createTextEnd() {
        return new Element(null, null, null);
    }
}
