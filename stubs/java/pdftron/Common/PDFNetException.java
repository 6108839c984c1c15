/*
 * Stand-in for the PDF SDK's exception, which no registry here serves.
 */
package pdftron.Common;

public class PDFNetException extends Exception {
    public PDFNetException(String message) {
        super(message);
    }
}
