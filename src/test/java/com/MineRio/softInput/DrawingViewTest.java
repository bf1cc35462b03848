/*
 * Robolectric tests with native graphics that draw a DrawingView into a 100 by 100 bitmap and
 * check which pixels come out white, given where an EditText and a Button are laid out. The
 * constructor wires both widgets into the view and lays the view out at 100 by 100. inputAt places
 * the widgets and frame draws one frame into a fresh transparent bitmap. The static
 * KeyboardActivity.fullScreen switch is shared by every test, so it is reset after each one.
 */
package com.MineRio.softInput;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EditText editText = new EditText(context);
    private final Button button = new Button(context);
    private final DrawingView view = new DrawingView(context);

    /**
     * JUnit builds a new instance for each test, so every test starts with fresh widgets and a
     * freshly laid-out view.
     */
    public DrawingViewTest() {
        view.SetEditText(editText);
        view.SetButton(button);
        view.layout(0, 0, 100, 100);
    }

    @After
    public void leaveFullScreen() {
        // fullScreen is static and outlives the test instance; without this reset,
        // fullScreenDrawsNothing would leave later tests drawing nothing.
        KeyboardActivity.fullScreen = false;
    }

    /**
     * The edit text spans x 0 to 60 and the button x 60 to 90, each 10 pixels tall from its top;
     * inputAt(40, 30) puts the edit text at y 40 to 50 and the button at y 30 to 40.
     */
    private void inputAt(int editTop, int buttonTop) {
        editText.layout(0, editTop, 60, editTop + 10);
        button.layout(60, buttonTop, 90, buttonTop + 10);
    }

    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void whiteIsDrawnFromTheHigherTopToTheEditTextsRight() {
        inputAt(40, 30);
        // A frame is drawn and thrown away first, so the checked frame is never the first frame
        // after the area moved.
        frame();
        Bitmap bitmap = frame();
        // White starts at y 30, the smaller of the two tops, runs to the bottom row 99, and ends
        // at x 59, just left of the edit text's right edge at 60; y 29 and x 60 stay transparent.
        assertEquals(Color.WHITE, bitmap.getPixel(10, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(59, 99));
        assertEquals(0, bitmap.getPixel(10, 29));
        assertEquals(0, bitmap.getPixel(60, 50));
    }

    @Test
    public void theFirstFrameAfterTheAreaMovesDownIsSkipped() {
        inputAt(40, 50);
        frame();
        frame();
        // The smaller top goes from 40 to 70, which moves the area down, so the next frame leaves
        // (10, 80) transparent and only the frame after it paints from y 70.
        inputAt(70, 80);
        assertEquals(0, frame().getPixel(10, 80));
        assertEquals(Color.WHITE, frame().getPixel(10, 70));
        // Moving up to top 20 is drawn in the very next frame, so only a downward move costs a
        // frame.
        inputAt(20, 30);
        assertEquals(Color.WHITE, frame().getPixel(10, 20));
    }

    @Test
    public void fullScreenDrawsNothing() {
        KeyboardActivity.fullScreen = true;
        inputAt(40, 30);
        frame();
        Bitmap bitmap = frame();
        // Pixels inside the area (10, 50) and above it (5, 10) both stay transparent.
        assertEquals(0, bitmap.getPixel(10, 50));
        assertEquals(0, bitmap.getPixel(5, 10));
    }
}
