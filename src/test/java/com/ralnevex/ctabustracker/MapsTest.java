/*
 * Starts the maps screen, which shows the system map first, then clicks the second and third
 * buttons. Through the content description the PDF view keeps, it checks that the owl-service map
 * and then the connections map are loaded.
 */
package com.ralnevex.ctabustracker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MapsTest extends AppTest {

    @Test
    public void aMapIsChosenOnTheMapsScreen() {
        LSystemMapActivity maps = start(LSystemMapActivity.class, null);
        View pdf = maps.findViewById(R.id.pdfView);
        assertEquals("ctamap_system.pdf", pdf.getContentDescription());
        click(maps.findViewById(R.id.b2));
        assertEquals("owl_service.pdf", pdf.getContentDescription());
        click(maps.findViewById(R.id.b3));
        assertEquals("train_connection.pdf", pdf.getContentDescription());
    }
}
