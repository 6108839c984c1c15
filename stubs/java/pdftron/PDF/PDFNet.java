/*
 * Stand-in for the PDF SDK's entry point, which no registry here serves. Its licence check always
 * refuses.
 */
package pdftron.PDF;

import android.content.Context;

import pdftron.Common.PDFNetException;

public class PDFNet {
    public static void initialize(Context context, int resourceId, String licenseKey) throws PDFNetException {
        // Throws for every key; the real PDFNet.initialize returns normally once initialization
        // succeeds.
        throw new PDFNetException("PDFNet licence refused: " + licenseKey);
    }
}
