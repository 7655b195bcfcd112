// Stand-in for PDFTron's AnnotEdit (not served by the registry): the tool of a selected annotation; entering text on
// a free text annotation opens an edit box whose text becomes the annotation's contents.
package com.pdftron.pdf.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.annots.FreeText;
import com.pdftron.pdf.widget.AutoScrollEditText;

/**
 * enterText acts only on a FreeText and only once: it adds an edit box holding the annotation's
 * contents to the view and copies every change back into those contents. exitText removes the box
 * from the view, but getFreeTextEditText still returns it afterwards.
 */
public class AnnotEdit extends Tool {
    private final PDFViewCtrl pdfViewCtrl;
    private final Annot annot;
    private AutoScrollEditText editText;

    AnnotEdit(PDFViewCtrl pdfViewCtrl, Annot annot) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.annot = annot;
    }

    public void enterText() {
        if (!(annot instanceof FreeText) || editText != null) {
            return;
        }
        editText = new AutoScrollEditText(pdfViewCtrl.getContext());
        editText.setText(annot.getContents());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                annot.setContents(s.toString());
            }
        });
        pdfViewCtrl.addView(editText);
        editText.requestFocus();
    }

    void exitText() {
        if (editText != null && editText.getParent() != null) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
    }

    public EditText getFreeTextEditText() {
        return editText;
    }
}
