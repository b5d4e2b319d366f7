/*
 * Starts DialogActivity on its own and checks that it shows the not-found text and finishes when
 * its yes button is clicked.
 */
package com.obnolia.oneByone.act;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obnolia.nanjing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showsNoResultTextAndClosesOnButton() {
        DialogActivity act = Robolectric.setupActivity(DialogActivity.class);
        TextView text = act.findViewById(R.id.textview);
        assertTrue(text.getText().toString().contains("没有找到"));
        act.findViewById(R.id.button_yes).performClick();
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(act.isFinishing());
    }
}
