// Stand-in for PDFTron's ComboBoxWidget (not served by the registry): a drop-down form field's options and selection
// held in memory.
package com.pdftron.pdf.annots;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the options, selection, colours and font size in fields only; create ignores the document.
 * replaceOptions clears the options before adding the new ones, and getOptions returns a new array
 * each time.
 */
public class ComboBoxWidget extends Annot {
    private final List<String> options = new ArrayList<>();
    private String selectedOption;
    private ColorPt borderColor;
    private ColorPt backgroundColor;
    private double fontSize;

    private ComboBoxWidget(Rect rect) {
        super(e_Widget, rect);
    }

    public static ComboBoxWidget create(PDFDoc doc, Rect rect) {
        return new ComboBoxWidget(rect);
    }

    public String[] getOptions() {
        return options.toArray(new String[0]);
    }

    public void addOptions(String[] options) {
        this.options.addAll(Arrays.asList(options));
    }

    public void replaceOptions(String[] options) {
        this.options.clear();
        addOptions(options);
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String option) {
        selectedOption = option;
    }

    public void setBorderColor(ColorPt color, int components) {
        borderColor = color;
    }

    public void setBackgroundColor(ColorPt color, int components) {
        backgroundColor = color;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }
}
