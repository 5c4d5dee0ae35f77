/*
 * Shows a pop-up sized to 90% of the display's width and 25% of its height, with the dexterity
 * value from the launching intent, an editable bonus and their sum. The sum is kept current
 * through a text watcher on the bonus, and ClickedDone returns the bonus and closes the pop-up.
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

public class InitiativePopUp extends AppCompatActivity {

    TextView initiativeDex, initiativeTotal;
    EditText initiativeBonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiative_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = (int)(dm.widthPixels*.9);
        int h = (int)(dm.heightPixels*.25);

        getWindow().setLayout(w, h);

        loadFields();
    }

    private void loadFields() {
        TextWatcher updater = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override public void afterTextChanged(Editable s) {
                String word = s.toString();
                // While the bonus is empty or a lone minus sign, the total keeps its last value.
                if (!word.equals("-") && !word.equals("")) {
                    updateFields();
                }
            }
        };

        initiativeTotal = (TextView) findViewById(R.id.initiativeButton2);
        initiativeDex = (TextView) findViewById(R.id.initiativeDexButton);
        initiativeBonus = (EditText) findViewById(R.id.initiativeBonusButton);

        // The watcher is attached before the bonus is filled, so that setText already runs
        // updateFields. The dexterity text is set just before it, so its parse finds a number.
        initiativeBonus.addTextChangedListener(updater);

        Intent intent = this.getIntent();
        int dex = intent.getIntExtra("DEX", 0);
        // Missing extras count as 0; the intent uses the key "bonuses", while the result uses
        // "initiativeBonus".
        int bonus = intent.getIntExtra("bonuses", 0);

        initiativeDex.setText(Integer.toString(dex));
        initiativeBonus.setText(Integer.toString(bonus));

        //Update the fields so the values are correct.
        updateFields();

    }

    /**
     * "" and "-", like any bonus that is not an integer, count as 0, so dex 3 with bonus "-"
     * shows 3.
     */
    private void updateFields(){
        String iBonus = initiativeBonus.getText().toString();
        if ( iBonus.equals("") || iBonus.equals("-") ){
            iBonus = "0";
        }
        int bonus = 0;
        try {
            bonus = Integer.parseInt(iBonus);
        }catch (NumberFormatException e){

        }
        // The dexterity text comes only from an int in loadFields. Dex 2 with bonus "5" shows 7.
        initiativeTotal.setText(Integer.toString(Integer.parseInt(initiativeDex.getText().toString()) + bonus));
    }

    /**
     * Returns the bonus under "initiativeBonus" with result code 1. "", "-" or any other bonus
     * that is not an integer is sent as 0.
     */
    public void ClickedDone(View view){
        String iBonus = initiativeBonus.getText().toString();
        if ( iBonus.equals("") || iBonus.equals("-") ){
            iBonus = "0";
        }

        int bonus = 0;
        try {
            bonus = Integer.parseInt(iBonus);
        }catch (NumberFormatException e){

        }

        Intent intent = new Intent();
        intent.putExtra("initiativeBonus", bonus);
        setResult(1, intent);
        finish();
    }
}
