// Stand-in for PDFTron's SDFDoc (not served by the registry): the low-level side of a PDFDoc, only passed around.
package com.pdftron.sdf;

public class SDFDoc {
}
