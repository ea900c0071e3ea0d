/*
 * An empty activity that only calls the framework onCreate, with no layout or logic.
 */
package com.ralrivia.plugin.speed.app;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
