/*
 * Lets the user edit six armor class modifiers in a popup-sized window and shows a running total.
 * The caller passes the six values as int extras "ArmorClass0" to "ArmorClass5" and the dexterity
 * modifier as the string extra "Dex". onCreate reads them, and loadFields binds the fields, fills
 * them and hooks one shared watcher that recomputes the total on each edit. ClickedDone parses the
 * fields again, returns them as "AC0" to "AC5" with result code 1, and closes the window.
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

public class ArmorClassPopUp extends AppCompatActivity {
    /**
     * Modifiers in the order armor, shield, size, natural, deflection, misc; slot i comes from
     * extra "ArmorClass"+i and fills the matching field in loadFields.
     */
    private int[] armorClassInfo = new int[6];
    private EditText armorBonus;
    private EditText shieldBonus;
    private EditText sizeMod;
    private EditText naturalMod;
    private EditText deflectionMod;
    private EditText miscMod;
    private TextView total;
    /**
     * Dexterity modifier, shown read-only and added into the total but not sent back.
     */
    private int dex;
    private TextView dexMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_armor_class_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to 90% of the screen width and 35% of its height; for example, a
        // 1080×1920 display gives 972×672 pixels after the casts truncate.
        int w = (int) (dm.widthPixels * .9);
        int h = (int) (dm.heightPixels * .35);

        getWindow().setLayout(w, h);

        Intent intent = getIntent();
        for (int i = 0; i < armorClassInfo.length; i++) {
            armorClassInfo[i] = intent.getIntExtra("ArmorClass" + i, 0);
        }
        // Integer.valueOf throws NumberFormatException unless the "Dex" extra holds an integer
        // string.
        dex = Integer.valueOf(intent.getStringExtra("Dex"));
        loadFields();
    }

    private void loadFields() {
        armorBonus = (EditText) findViewById(R.id.ACarmorButton);
        shieldBonus = (EditText) findViewById(R.id.ACshieldButton);
        sizeMod = (EditText) findViewById(R.id.ACsizeButton);
        naturalMod = (EditText) findViewById(R.id.ACnaturalButton);
        deflectionMod = (EditText) findViewById(R.id.ACdeflectionButton);
        miscMod = (EditText) findViewById(R.id.ACmiscButton);
        total = (TextView) findViewById(R.id.ACtotalButton);
        dexMod = (TextView) findViewById(R.id.ACdexButton);

        // The watcher does not check which field changed, so this one instance serves all six
        // fields and recomputes from all of them.
        TextWatcher updater = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString();
                // An empty field or a lone "-" (the start of a negative number) leaves the total
                // unchanged while the user is still typing.
                if (!word.equals("") && !word.equals("-")) updateTotal();
            }
        };
        armorBonus.addTextChangedListener(updater);
        shieldBonus.addTextChangedListener(updater);
        sizeMod.addTextChangedListener(updater);
        naturalMod.addTextChangedListener(updater);
        deflectionMod.addTextChangedListener(updater);
        miscMod.addTextChangedListener(updater);

        // The watchers are attached first, so each setText here already runs updateTotal with the
        // fields filled so far.
        armorBonus.setText(Integer.toString(armorClassInfo[0]));
        shieldBonus.setText(Integer.toString(armorClassInfo[1]));
        sizeMod.setText(Integer.toString(armorClassInfo[2]));
        naturalMod.setText(Integer.toString(armorClassInfo[3]));
        deflectionMod.setText(Integer.toString(armorClassInfo[4]));
        miscMod.setText(Integer.toString(armorClassInfo[5]));
        dexMod.setText(Integer.toString(dex));
        updateTotal();
    }

    /**
     * Any field that is not an integer counts as 0 in the sum.
     */
    private void updateTotal() {
        int ab = 0;
        try {
            ab = Integer.parseInt(armorBonus.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int sb = 0;
        try {
            sb = Integer.parseInt(shieldBonus.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int sm = 0;
        try {
            sm = Integer.parseInt(sizeMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int nm = 0;
        try {
            nm = Integer.parseInt(naturalMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int dm = 0;
        try {
            dm = Integer.parseInt(deflectionMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int mm = 0;
        try {
            mm = Integer.parseInt(miscMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        // Adds a base of 10 and dex; for example, armor 4, shield 2, the other fields 0 and dex 3
        // give 4+2+10+3 = 19.
        total.setText(Integer.toString(ab + sb + sm + nm + dm + mm + 10 + dex));

    }


    public void ClickedDone(View view) {
        //On click actions
        updateTotal();

        // Parses the fields again with the same fallback to 0, so the returned values match the
        // total just shown.
        int ab = 0;
        try {
            ab = Integer.parseInt(armorBonus.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int sb = 0;
        try {
            sb = Integer.parseInt(shieldBonus.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int sm = 0;
        try {
            sm = Integer.parseInt(sizeMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int nm = 0;
        try {
            nm = Integer.parseInt(naturalMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int dm = 0;
        try {
            dm = Integer.parseInt(deflectionMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        int mm = 0;
        try {
            mm = Integer.parseInt(miscMod.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        Intent intent = new Intent();
        intent.putExtra("AC0", ab);
        intent.putExtra("AC1", sb);
        intent.putExtra("AC2", sm);
        intent.putExtra("AC3", nm);
        intent.putExtra("AC4", dm);
        intent.putExtra("AC5", mm);
        // Result code 1 is non-zero, which Combat.onActivityResult checks before it applies the
        // values. Leaving with back gives RESULT_CANCELED (0), so nothing is applied.
        setResult(1, intent);
        finish();
    }

}
