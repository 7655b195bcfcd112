// Stand-in for PDFTron's PDFNetException (PDFTron is not served by the registry): the error every stand-in call raises.
package com.pdftron.common;

public class PDFNetException extends RuntimeException {
    public PDFNetException(String message) {
        super(message);
    }

    public PDFNetException(String message, Throwable cause) {
        super(message, cause);
    }
}
