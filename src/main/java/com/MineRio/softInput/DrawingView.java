/*
 * Paints a white rectangle from the left edge to an edit text's right edge, starting at the top of
 * whichever is higher, that edit text or a button, and running down the screen. lastTop and
 * lastRight keep the previous frame's position across onDraw calls.
 */
package com.MineRio.softInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class DrawingView extends View
{
    Button button;

    EditText editText;

    int lastTop = 0;

    int lastRight = 0;

    public DrawingView(Context context)
    {
        super(context);
    }
    public  void SetEditText(EditText _editText)
    {
        editText = _editText;
    }
    public  void SetButton(Button _button)
    {
        button = _button;
    }
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        int top = 88888;
        int right = 88888;

        if(editText!=null)
        {
            // button is read only here, so it must be set whenever an edit text is set; the
            // smaller y wins, e.g. tops 600 and 620 give 600.
            if(editText.getTop()<button.getTop())
            {
                top = editText.getTop();
            }
            else
            {
                top =button.getTop();
            }

            right = editText.getRight();
        }

        if(KeyboardActivity.fullScreen)
        {
            canvas.drawRect(0, 10,
                    10, 10, paint);
            return;
        }

        if (lastTop != top || lastRight != right)
        {
            lastRight = right;

            // skip this frame when the input area moved down
            if(lastTop < top)
            {
                // Example: lastTop 500 and a new top of 600 store 600 and return without painting;
                // the next frame sees no change and paints from 600.
                lastTop = top;
                return;
            }

            lastTop = top;
        }

        canvas.drawRect(0, top,
                right, 9999, paint);
    }
}
