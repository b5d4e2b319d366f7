/*
 * An activity with no behaviour of its own beyond Activity's defaults.
 */
package com.obnolia.oneByone.act;

import android.app.Activity;

public class EmptyAct extends Activity {
}
