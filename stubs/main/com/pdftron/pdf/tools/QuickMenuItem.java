// Stand-in for PDFTron's QuickMenuItem (not served by the registry): only named by ToolManager.QuickMenuListener.
package com.pdftron.pdf.tools;

public class QuickMenuItem {
}
