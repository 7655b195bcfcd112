// Stand-in for PDFTron's Annot (not served by the registry): an annotation's properties held in memory; nothing is
// drawn.
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

public class Annot {
    // annotation types (getType)
    public static final int e_FreeText = 2;
    public static final int e_Widget = 3;
    // the type ToolManager.disableAnnotEditing(arrayOf(12)) keeps from being edited: the signature stamps
    public static final int e_Stamp = 12;
    // flags (setFlag)
    public static final int e_read_only = 1;
    public static final int e_locked_contents = 2;

    public static class BorderStyle {
        private final int style;
        private final int width;
        private final int horizontalRadius;
        private final int verticalRadius;

        public BorderStyle(int style, int width, int horizontalRadius, int verticalRadius) {
            this.style = style;
            this.width = width;
            this.horizontalRadius = horizontalRadius;
            this.verticalRadius = verticalRadius;
        }
    }

    private final int type;
    private Rect rect;
    private String uniqueID;
    private String contents = "";
    private int flags;
    private ColorPt color;
    private BorderStyle borderStyle;
    private final Obj sdfObj = new Obj();
    Page page;

    protected Annot(int type, Rect rect) {
        this.type = type;
        this.rect = rect.normalized();
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return true;
    }

    /** The annotation's rectangle, normalized (x1 <= x2, y1 <= y2) as PDF keeps it. */
    public Rect getRect() {
        return rect.normalized();
    }

    public void resize(Rect rect) {
        this.rect = rect.normalized();
    }

    public Page getPage() {
        return page;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents == null ? "" : contents;
    }

    public void setFlag(int flag, boolean value) {
        flags = value ? flags | flag : flags & ~flag;
    }

    public void setColor(ColorPt color, int components) {
        this.color = color;
    }

    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    public Obj getSDFObj() {
        return sdfObj;
    }

    public Obj getAppearance() {
        return (Obj) sdfObj.get("AP");
    }

    public void setAppearance(Obj appearance) {
        sdfObj.put("AP", appearance);
    }

    public void refreshAppearance() {
        // nothing is drawn
    }

    /** Merges the annotation into the page's content: it is no longer an annotation of the page. */
    public void flatten(Page page) {
        if (page != null) {
            page.annotRemove(this);
        }
    }
}
