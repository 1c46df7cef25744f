/*
 * Stand-in for the PDF viewer view that LSystemMapActivity uses (the only served fork does not fit
 * its calls, and its renderer is native code). load() opens the named asset and keeps which map
 * is shown, as the view's content description; nothing of the PDF is drawn.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private boolean swipeVertical;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                setContentDescription(assetName);
                invalidate();
            } catch (IOException e) {
                throw new IllegalStateException("No PDF asset " + assetName, e);
            }
        }
    }
}
