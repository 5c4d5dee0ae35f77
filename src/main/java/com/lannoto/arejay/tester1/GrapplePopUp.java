/*
 * Shows a pop-up sized to 90% of the display's width and 25% of its height, where a grapple total
 * is worked out from strength and base attack passed in by the launching intent plus two modifiers
 * the user edits. loadFields looks up the views, so it must run after setContentView; it fills the
 * fields and keeps the total current through a shared text watcher. ClickedDone sends the two
 * modifiers back and closes the pop-up.
 */
package com.lannoto.arejay.tester1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class GrapplePopUp extends AppCompatActivity {

    TextView strength, bab, total;
    EditText sizeMod, miscMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grapple_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The window is sized from the display, not the layout; a 1080 by 1920 display gives a 972
        // by 480 window.
        int w = (int)(dm.widthPixels*.9);
        int h = (int)(dm.heightPixels*.25);

        getWindow().setLayout(w, h);

        loadFields();
    }

    private void updateFields(){
        // Strength and bab are set only from integer extras in loadFields, so these parses are
        // expected to succeed; the modifiers may be half typed, so each falls back to 0.
        int s = Integer.parseInt(strength.getText().toString());
        int b = Integer.parseInt(bab.getText().toString());
        int sm = 0;
        try {
            sm = Integer.parseInt(sizeMod.getText().toString());
        }catch (NumberFormatException e){

        }
        int mm = 0;
        try {
            mm = Integer.parseInt(miscMod.getText().toString());
        }catch (NumberFormatException e){

        }
        // Strength 3, bab 2, size "-1" and misc "abc" give 3 + 2 - 1 + 0 = 4.
        total.setText(Integer.toString(s + b + sm + mm));
    }

    private void loadFields() {
        TextWatcher updater = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override public void afterTextChanged(Editable s) {
                String word = s.toString();
                // An empty field or a lone minus sign, as when a negative number is being typed,
                // leaves the total at its last value until more is entered.
                if (!word.equals("-") && !word.equals("")) {
                    updateFields();
                }
            }
        };

        total = (TextView) findViewById(R.id.grappleTotalButton);
        strength = (TextView) findViewById(R.id.grappleStrButton);
        bab = (TextView) findViewById(R.id.grappleAttackButton);
        sizeMod = (EditText) findViewById(R.id.grappleSizeButton);
        miscMod = (EditText) findViewById(R.id.grappleMiscButton);

        // The watchers are attached before the modifiers are filled, so each setText below already
        // calls updateFields. Strength and bab must be set first, or those calls would parse empty
        // text and throw.
        sizeMod.addTextChangedListener(updater);
        miscMod.addTextChangedListener(updater);

        Intent intent = this.getIntent();
        // Missing extras count as 0.
        strength.setText(Integer.toString(intent.getIntExtra("STR", 0)));
        bab.setText(Integer.toString(intent.getIntExtra("bab", 0)));
        sizeMod.setText(Integer.toString(intent.getIntExtra("sizeMod", 0)));
        miscMod.setText(Integer.toString(intent.getIntExtra("miscMod", 0)));

        updateFields();
    }

    /**
     * A modifier that is not an integer, such as an empty or lone "-" one, is sent back as 0, as
     * updateFields counts it.
     */
    public void ClickedDone(View view){
        String gSize = sizeMod.getText().toString();
        String gMisc = miscMod.getText().toString();
        if(gSize.equals("") || gSize.equals("-")) {
            gSize = "0";
        }
        if(gMisc.equals("") || gMisc.equals("-")) {
            gMisc = "0";
        }

        int sm = 0;
        try {
            sm = Integer.parseInt(gSize);
        }catch (NumberFormatException e){

        }
        int mm = 0;
        try {
            mm = Integer.parseInt(gMisc);
        }catch (NumberFormatException e){

        }

        Intent intent = new Intent();
        // The result keys differ from the sizeMod and miscMod keys the pop-up was launched with.
        intent.putExtra("grappleSize", sm);
        intent.putExtra("grappleMisc", mm);
        setResult(1, intent);
        finish();

    }
}
