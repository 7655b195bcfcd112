// Stand-in for PDFTron's ProgressMonitor (not served by the registry): the type of PDFDoc.insertPages' last argument.
package com.pdftron.pdf;

public interface ProgressMonitor {
}
