/*
 * Stand-in for the PDF SDK's viewer, a renderer that no registry here serves: it shows in plain
 * text which document or URL it holds.
 */
package pdftron.PDF;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PDFViewCtrl extends TextView {

    public static class Options {
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoc(PDFDoc doc) {
        setText("PDF: " + doc.path);
    }

    /**
     * Ignores cacheFile, password and options and fetches nothing, only showing the URL as text;
     * the real viewer downloads and renders the document.
     */
    public void openURL(String url, String cacheFile, String password, Options options) {
        setText("PDF: " + url);
    }
}
