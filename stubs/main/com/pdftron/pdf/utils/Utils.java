// Stand-in for PDFTron's Utils (not served by the registry): colour conversion and the soft keyboard.
package com.pdftron.pdf.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pdftron.pdf.ColorPt;

public class Utils {
    private Utils() {
    }

    public static ColorPt color2ColorPt(int color) {
        return new ColorPt(Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
