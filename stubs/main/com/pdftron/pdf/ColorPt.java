// Stand-in for PDFTron's ColorPt (not served by the registry): a colour as components from 0 to 1.
package com.pdftron.pdf;

public class ColorPt {
    private final double[] components;

    public ColorPt(double x, double y, double z) {
        components = new double[] {x, y, z};
    }
}
