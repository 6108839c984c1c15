/*
 * Stand-in for the PDF SDK's document, which no registry here serves: it opens a local file and
 * refuses one that is missing or is no PDF.
 */
package pdftron.PDF;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pdftron.Common.PDFNetException;

public class PDFDoc {
    final String path;

    public PDFDoc(String path) throws PDFNetException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // Only the first four bytes are checked, so any readable file starting with %PDF is
            // accepted; the real PDFDoc parses the document's structure, not just its header.
            if (in.read(head) != 4 || !new String(head, "US-ASCII").equals("%PDF")) {
                throw new PDFNetException("Not a PDF: " + path);
            }
        } catch (IOException e) {
            throw new PDFNetException("Cannot open " + path + ": " + e.getMessage());
        }
        this.path = path;
    }
}
