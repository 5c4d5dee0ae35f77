/*
 * Shows a pop-up, 90% of the screen wide and 25% high, where the base, magic and misc parts of a
 * saving throw can be edited next to an ability modifier that is only displayed. The starting
 * values arrive as intent extras. One shared TextWatcher on the three edit fields calls
 * updateFields, which reparses all four numbers and shows their sum as the total. ClickedDone
 * parses the three edited fields again and returns them, with the unchanged throw type, under
 * result code 1 before closing the pop-up.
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

public class SavingThrowPopUp extends AppCompatActivity {
    private EditText baseMod;
    private EditText magMod;
    private EditText miscMod;
    /**
     * Working copies of the four parts; st only carries the total passed in, and throwType is
     * handed back unchanged.
     */
    private int bs, magm, mmod, am, st, throwType;
    private TextView total;
    private TextView ability;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_throw_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = (int) (dm.widthPixels * .9);
        int h = (int) (dm.heightPixels * 0.25);
        getWindow().setLayout(w,h);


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
                // An empty field or a lone minus sign is skipped, so the total keeps its last
                // value while a negative number is still being typed.
                if(!word.equals("-") && !word.equals("")) {
                    updateFields();
                }
            }
        };

        Intent intent = getIntent();
        // The saving throw total arrives as a string and is parsed here, while the other parts
        // arrive as ints that default to 0.
        st = Integer.parseInt(intent.getStringExtra("savingThrow"));
        am = intent.getIntExtra("abilityMod", 0);
        bs = intent.getIntExtra("baseSave", 0);
        magm = intent.getIntExtra("magicMod", 0);
        mmod = intent.getIntExtra("miscMod", 0);
        throwType = intent.getIntExtra("ThrowType", 4);

        baseMod = (EditText) findViewById(R.id.savingThrowBaseButton);
        magMod = (EditText) findViewById(R.id.savingThrowMagicButton);
        miscMod = (EditText) findViewById(R.id.savingThrowMiscButton);
        total = (TextView) findViewById(R.id.savingThrowTotalButton);
        ability = (TextView) findViewById(R.id.savingThrowAbilityModButton);

        baseMod.setText(Integer.toString(bs));
        magMod.setText(Integer.toString(magm));
        ability.setText(Integer.toString(am));
        miscMod.setText(Integer.toString(mmod));
        total.setText(Integer.toString(st));

        baseMod.addTextChangedListener(updater);
        magMod.addTextChangedListener(updater);
        miscMod.addTextChangedListener(updater);

        // Recomputing at once replaces the passed-in total shown above with the sum of the
        // displayed parts; for example ability 2, base 3, magic 1 and misc -1 give 5.
        updateFields();

    }

    /**
     * Each field is parsed on its own, and text that parseInt rejects counts as 0 for that part
     * only, so one bad field does not block the sum of the rest.
     */
    private void updateFields() {
        try {
            am = Integer.parseInt(ability.getText().toString());
        } catch (NumberFormatException e) {
            am = 0;
        }
        try {
            bs = Integer.parseInt(baseMod.getText().toString());
        } catch (NumberFormatException e) {
            bs = 0;
        }
        try {
            mmod = Integer.parseInt(miscMod.getText().toString());
        } catch (NumberFormatException e) {
            mmod = 0;
        }
        try {
            magm = Integer.parseInt(magMod.getText().toString());
        } catch (NumberFormatException e) {
            magm=0;
        }

        total.setText(Integer.toString(am+bs+mmod+magm));
    }

    public void ClickedDone(View view) {
        String bs1 = baseMod.getText().toString();
        String mmod1 = miscMod.getText().toString();
        String magm1 = magMod.getText().toString();
        // Blank fields are sent as 0, and so is any text that parseInt below does not take, such
        // as a lone minus or a number too large for an int.
        if(bs1.equals("")){
            bs1 = "0";
        }
        if(mmod1.equals("")||mmod1.equals("-")){
            mmod1 = "0";
        }
        if(magm1.equals("")||magm1.equals("-")){
            magm1 = "0";
        }


        Intent intent = new Intent();
        // keys and values are matched by position, so their order must stay aligned.
        String[] keys = {"BaseSave", "MagicMod", "MiscMod"};
        String[] values = {bs1, magm1, mmod1};
        for (int i = 0; i < keys.length; i++) {
            try {
                intent.putExtra(keys[i], Integer.parseInt(values[i]));
            } catch (NumberFormatException e) {
                intent.putExtra(keys[i], 0);
            }
        }
        intent.putExtra("ThrowType", throwType);
        // The result code is 1 rather than RESULT_OK.
        setResult(1, intent);
        finish();
    }
}
