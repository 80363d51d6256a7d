/*
 * Checks that the packaged resources match R: inflating item_bank through the application finds
 * each row view by its id with the expected widget class.
 */
package com.renmelor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resource apk that aapt packages keeps the ids of the given R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatedLayoutFindsItsViewsByTheGivenIds() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_bank, null);

        assertTrue(row.findViewById(R.id.imgBankName) instanceof ImageView);
        assertTrue(row.findViewById(R.id.texBankName) instanceof TextView);
        assertTrue(row.findViewById(R.id.butBankDel) instanceof Button);
        // getResourceName gives "package:type/entry", so this also shows that the layout id
        // resolves under the app's own package.
        assertEquals("com.renmelor:layout/item_bank",
                RuntimeEnvironment.getApplication().getResources().getResourceName(R.layout.item_bank));
    }
}
