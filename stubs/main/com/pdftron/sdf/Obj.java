// Stand-in for PDFTron's Obj (not served by the registry): a PDF dictionary held in memory.
package com.pdftron.sdf;

import java.util.LinkedHashMap;
import java.util.Map;

public class Obj {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public void erase(String key) {
        entries.remove(key);
    }

    public void putRect(String key, double x1, double y1, double x2, double y2) {
        entries.put(key, new double[] {x1, y1, x2, y2});
    }
}
