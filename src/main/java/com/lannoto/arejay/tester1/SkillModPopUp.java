/*
 * Shows a pop-up, 80% of the screen wide and 25% high, for editing the ranks and bonus of one
 * skill row while the skill modifier is recomputed as ranks plus bonus plus the ability modifier.
 * The row's values arrive as string extras. The ranks field accepts input only when the row is
 * marked trained and is greyed out otherwise. SaveFields hands back the ranks and bonus as
 * strings, with the same line number, under result code 1.
 */
package com.lannoto.arejay.tester1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class SkillModPopUp extends AppCompatActivity {
    private TextView skillModVal;
    private TextView abilityModVal;
    private EditText rankVal;
    private EditText bonusVal;
    /**
     * Row index received from the caller and returned unchanged so the result reaches the same
     * skill.
     */
    private int lineNum;
    private String ranks;
    private String bonuses;
    private boolean isTrained;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_mod_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = (int) (dm.widthPixels*0.8);
        int h = (int) (dm.heightPixels*0.25);
        getWindow().setLayout(w,h);

        skillModVal = (TextView) findViewById(R.id.skillModField);
        abilityModVal = (TextView) findViewById(R.id.abilityModField);
        rankVal = (EditText) findViewById(R.id.ranksField);
        bonusVal = (EditText) findViewById(R.id.bonusField);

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
                if(!word.equals("-") && !word.equals("")) {
                    updateFields();
                }
            }
        };

        // The watchers are attached before the fields are filled, so the setText calls below
        // already run updateFields.
        rankVal.addTextChangedListener(updater);
        bonusVal.addTextChangedListener(updater);

        Intent intent = getIntent();
        skillModVal.setText(intent.getStringExtra("SkillMod"));
        // abilityModVal must be set before the ranks and bonus text, because updateFields parses
        // it as soon as those fields are filled.
        abilityModVal.setText(intent.getStringExtra("AbilityMod"));
        lineNum = intent.getIntExtra("LineNumber",0);
        ranks = intent.getStringExtra("Ranks");
        bonuses = intent.getStringExtra("BonusMods");
        isTrained = intent.getBooleanExtra("Trained", false);
        rankVal.setClickable(isTrained);
        rankVal.setFocusable(isTrained);
        rankVal.setCursorVisible(isTrained);
        rankVal.setFocusableInTouchMode(isTrained);
        rankVal.setText(ranks);
        if (!isTrained) {
            rankVal.setTextColor(Color.parseColor("#777777"));
        }
        // This second fill reruns the sum with the real bonus; during the ranks fill just above,
        // the still empty bonus field counted as 0.
        bonusVal.setText(bonuses);
    }

    private void updateFields() {
        int r = 0;
        int b = 0;
        if(!rankVal.getText().toString().equals("")) {
            r = Integer.parseInt(rankVal.getText().toString());
        }
        // An empty field counts as 0, and for the bonus a lone minus does too.
        if(!bonusVal.getText().toString().equals("") && !bonusVal.getText().toString().equals("-")) {
            b = Integer.parseInt(bonusVal.getText().toString());
        }
        int am = Integer.parseInt(abilityModVal.getText().toString());
        skillModVal.setText(Integer.toString(r+b+am));
    }

    public void SaveFields(View view){
        ranks = rankVal.getText().toString();
        bonuses = bonusVal.getText().toString();

        // Blanks become "0", and so does a lone minus in the bonus, so these cases reach the
        // caller as the text "0".
        if (ranks.equals("")) {
            ranks = "0";
        }
        if (bonuses.equals("") || bonuses.equals("-")) {
            bonuses = "0";
        }

        Intent intent = new Intent();
        intent.putExtra("SkillRanks", ranks);
        intent.putExtra("SkillBonuses", bonuses);
        intent.putExtra("LineNum", lineNum);
        setResult(1, intent);
        finish();
    }
}
