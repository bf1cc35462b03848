/*
 * Checks that CropImageActivity, used here as a list adapter over CropOption items, builds a row
 * that shows an option's icon and title, and returns null for a null item.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.mingplay.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    @Test
    public void eachCropAppGivesARowAndANullItemNone() {
        Context context = RuntimeEnvironment.getApplication();
        CropOption option = new CropOption();
        option.title = "Gallery crop";
        option.icon = new ColorDrawable(0xff00ff00);
        CropImageActivity adapter = new CropImageActivity(context, new ArrayList<>(Arrays.asList(option, null)));

        // With no view to reuse, getView has to build a new row; the FrameLayout only serves as
        // its parent.
        View row = adapter.getView(0, null, new FrameLayout(context));
        // assertSame requires the option's own drawable object, not an equal copy.
        assertSame(option.icon, ((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
        assertEquals("Gallery crop", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A null item gives no view at all rather than an empty row.
        assertNull(adapter.getView(1, null, new FrameLayout(context)));
    }
}
