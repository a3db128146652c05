/*
 * Builds MainActivity through its full lifecycle, checks that the main button reads Start, and
 * clicks it; the click passes as long as it throws nothing.
 */
package com.torvonix.widget.common;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheMainButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = (Button) activity.findViewById(ResIds.main_button);
        assertEquals("Start", button.getText().toString());
        button.performClick();
    }
}
