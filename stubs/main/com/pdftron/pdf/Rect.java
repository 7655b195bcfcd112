// Stand-in for PDFTron's Rect (not served by the registry): a rectangle in PDF page coordinates.
package com.pdftron.pdf;

public class Rect {
    private double x1;
    private double y1;
    private double x2;
    private double y2;

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double getX1() { return x1; }
    public double getY1() { return y1; }
    public double getX2() { return x2; }
    public double getY2() { return y2; }
    public void setX1(double x1) { this.x1 = x1; }
    public void setY1(double y1) { this.y1 = y1; }
    public void setX2(double x2) { this.x2 = x2; }
    public void setY2(double y2) { this.y2 = y2; }

    public double getWidth() {
        return Math.abs(x2 - x1);
    }

    public double getHeight() {
        return Math.abs(y2 - y1);
    }

    /** A copy with x1 <= x2 and y1 <= y2, the form a PDF annotation keeps. */
    Rect normalized() {
        return new Rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    boolean contains(double x, double y) {
        Rect r = normalized();
        return x >= r.x1 && x <= r.x2 && y >= r.y1 && y <= r.y2;
    }
}
