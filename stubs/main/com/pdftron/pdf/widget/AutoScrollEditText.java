// Stand-in for PDFTron's AutoScrollEditText (not served by the registry): the edit box of a free text annotation.
package com.pdftron.pdf.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

public class AutoScrollEditText extends EditText {
    private final List<InputFilter> defaultInputFilters;

    public AutoScrollEditText(Context context) {
        super(context);
        defaultInputFilters = Arrays.asList(getFilters());
    }

    /** The input filters the box had before the SDK added its own. */
    public List<InputFilter> getDefaultInputFilters() {
        return defaultInputFilters;
    }
}
