/*
 * Small working replacement for the outside help library, which no registry serves: the help
 * screen that the Help button starts by name, a short plain text on the screen's controls.
 */
package com.helplib.verzija402;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class Help1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setText("Keys: touch a key to play its note.\n"
                + "Tone 1 to 6: switch a looping tone on or off.\n"
                + "Sliders: main volume, file player volume, tones volume.\n"
                + "Folder: pick an audio file; Play, Pause and Stop play it.\n"
                + "Rec: record the microphone to a file; Stop rec ends it.\n"
                + "More apps, Rate, Buy Pro: open the store.");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
