// Stand-in for PDFTron's Tool (not served by the registry): the tool in use when no annotation is selected; tools
// keep their settings in shared preferences.
package com.pdftron.pdf.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class Tool {
    private static final String PREFERENCES = "com.pdftron.pdf.tools";

    Tool() {
    }

    public static SharedPreferences getToolPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
