// Stand-in for PDFTron's ElementWriter (not served by the registry): collects the written Elements into a content
// object; nothing is drawn.
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;
import com.pdftron.sdf.SDFDoc;

import java.util.ArrayList;
import java.util.List;

public class ElementWriter {
    private List<Element> elements;

    public void begin(Page page) {
        elements = new ArrayList<>();
    }

    public void begin(SDFDoc doc, boolean compress) {
        elements = new ArrayList<>();
    }

    public void writePlacedElement(Element element) {
        elements.add(element);
    }

    public void writeElement(Element element) {
        elements.add(element);
    }

    /** Ends the content: a form object holding what was written. */
    public Obj end() {
        Obj form = new Obj();
        form.put("Elements", elements);
        return form;
    }
}
