/*
 * Runs a sheet of 60 skill rows, each with a trained check box, a key ability label and a button
 * showing the skill modifier, plus 7 free-text custom skill fields. onCreate binds the views by
 * numbered ids and loads saved state through read. It then shows the total ranks spent and fills
 * every button with the ability modifier for the row's key ability plus its ranks and bonus.
 * Tapping a button opens SkillModPopUp for that row, and onActivityResult stores the returned
 * ranks and bonus, saves and refreshes. Check box clicks and edits to a focused custom field save
 * the whole sheet at once through write.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Skills extends CommonActivity {
    final String STR = "STR";
    final String DEX = "DEX";
    final String CON = "CON";
    final String INT = "INT";
    final String WIS = "WIS";
    final String CHAR = "CHAR";
    /**
     * NUMBER_SKILLS also fixes how many row lines write puts in the save file and read takes back
     * before the custom names.
     */
    final int NUMBER_SKILLS = 60;
    final int NUMBER_CUSTOMS = 7;

    /**
     * These sizes must match the numbered view ids in the layout.
     */
    private Button[] skillModButtons = new Button[NUMBER_SKILLS];
    private CheckBox[] skillModNames = new CheckBox[NUMBER_SKILLS];
    private TextView[] keyAbilities  = new TextView[NUMBER_SKILLS];
    private EditText[] customFields = new EditText[NUMBER_CUSTOMS];
    private int[] ranks = new int[NUMBER_SKILLS];
    private int[] bonusMods = new int[NUMBER_SKILLS];
    private TextView totalRanks;
    private Button synchButton;
    private float x1, x2, y1, y2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills);

        // loadFields must run first, since it binds totalRanks and fills ranks and bonusMods from
        // the file used below.
        loadFields();

        totalRanks.setText("Ranks Spent: " + getTotalRanks());

        updateSkillMods();

    }

    /**
     * Sums ranks over every row, trained or not.
     */
    private int getTotalRanks() {
        int total = 0;
        for(int i = 0; i < ranks.length; i++) {
            total += ranks[i];
        }
        return total;
    }

    private void updateSkillMods() {
        for (int i = 0; i < NUMBER_SKILLS; i++) {
            int rank = ranks[i];
            int bonus = bonusMods[i];
            int am;
            // The key ability label text picks one of six entries of the abilityModValues strings,
            // STR at 0 through CHAR at 5, and any other label counts as 0; for example DEX with
            // abilityModValues[1] of "3", 4 ranks and a bonus of 1 shows 8.
            switch (keyAbilities[i].getText().toString()) {
                case STR:
                    am = Integer.parseInt(abilityModValues[0]);
                    break;
                case DEX:
                    am = Integer.parseInt(abilityModValues[1]);
                    break;
                case CON:
                    am = Integer.parseInt(abilityModValues[2]);
                    break;
                case INT:
                    am = Integer.parseInt(abilityModValues[3]);
                    break;
                case WIS:
                    am = Integer.parseInt(abilityModValues[4]);
                    break;
                case CHAR:
                    am = Integer.parseInt(abilityModValues[5]);
                    break;
                default:
                    System.out.println("wtf?");
                    am = 0;
                    break;
            }
            skillModButtons[i].setText(Integer.toString(am+rank+bonus));
        }
    }

    private void loadFields() {
        Resources res = getResources();
        int i;
        for (i = 0; i < NUMBER_SKILLS; i++) {
            skillModButtons[i] = (Button) findViewById(res.getIdentifier("skillButton" + i, "id", getPackageName()));
            keyAbilities[i] = (TextView) findViewById(res.getIdentifier("keyAbilityText" + i, "id", getPackageName()));
            skillModNames[i] = (CheckBox) findViewById(res.getIdentifier("checkBox" + i, "id", getPackageName()));
            // Each click saves at once; read sets these boxes with setChecked, which does not fire
            // a click listener, so loading does not save.
            skillModNames[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    write();
                }
            });
        }
        synchButton = (Button) findViewById(R.id.skillSynchButton);
        for(i = 0; i < NUMBER_CUSTOMS; i++) {
            customFields[i] = (EditText) findViewById(res.getIdentifier("customSkill" + i, "id", getPackageName()));
            customFields[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    for(int j = 0; j < customFields.length; j++) {
                        // Saving happens only while one of the custom fields has focus, so text
                        // that read places into them while focus is elsewhere does not rewrite the
                        // file.
                        if (getCurrentFocus() == customFields[j]) {
                            write();
                        }
                    }
                }
            });
        }

        // Rows that the file does not cover keep 0.
        for (i = 0; i < ranks.length; i++) {
            ranks[i] = 0;
            bonusMods[i] = 0;
        }



        totalRanks = (TextView) findViewById(R.id.totalRanks);

        // read comes last because it fills the views bound above.
        read();


    }

    public void openSkillModMenu(View view) {
        String skillModVal = ((Button)view).getText().toString();
        int abilityModVal = 0;
        int lineNumber = 0;
        // The tapped button is matched against every row; if none matches, lineNumber stays 0 and
        // row 0 is sent.
        for (int i = 0; i < NUMBER_SKILLS; i++) {
            if (skillModButtons[i].equals(view)) {
                System.out.println(i);
                lineNumber = i;
                switch (keyAbilities[i].getText().toString()) {
                    case STR:
                        abilityModVal = Integer.parseInt(abilityModValues[0]);
                        break;
                    case DEX:
                        abilityModVal = Integer.parseInt(abilityModValues[1]);
                        break;
                    case CON:
                        abilityModVal = Integer.parseInt(abilityModValues[2]);
                        break;
                    case INT:
                        abilityModVal = Integer.parseInt(abilityModValues[3]);
                        break;
                    case WIS:
                        abilityModVal = Integer.parseInt(abilityModValues[4]);
                        break;
                    case CHAR:
                        abilityModVal = Integer.parseInt(abilityModValues[5]);
                        break;
                    default:
                        System.out.println("wtf?");
                        abilityModVal = 0;
                        break;
                }
            }
        }

        Intent intent = new Intent(Skills.this, SkillModPopUp.class);
        intent.putExtra("SkillMod", skillModVal);
        // Numbers go out as strings, which SkillModPopUp shows directly and parses where it needs
        // them.
        intent.putExtra("AbilityMod", Integer.toString(abilityModVal));
        intent.putExtra("LineNumber", lineNumber);
        intent.putExtra("Ranks", Integer.toString(ranks[lineNumber]));
        intent.putExtra("BonusMods", Integer.toString(bonusMods[lineNumber]));
        // The check box state decides whether the pop-up lets the ranks be edited.
        intent.putExtra("Trained", skillModNames[lineNumber].isChecked());
        startActivityForResult(intent, 1);
    }

    public void openSkillSynchMenu(View view) {
        Intent intent = new Intent(this, SkillSynchPopUp.class);
        // The whole 60-entry ranks array is sent; onActivityResult ignores request code 2.
        intent.putExtra("Ranks", ranks);
        startActivityForResult(intent, 2);
    }

    /**
     * Rebuilds the entire file each time: one line per row with T or F for the check box, the
     * ranks and the bonus, each followed by Ω, so a trained row with 3 ranks and a bonus of 1
     * becomes TΩ3Ω1Ω, then one line per custom field.
     */
    private void write() {
        String writable = "";
        for (int i = 0; i < NUMBER_SKILLS; i++) {
            if (skillModNames[i].isChecked()) {
                writable += "TΩ";
            } else {
                writable += "FΩ";
            }
            writable += (ranks[i] + "Ω");
            writable += (bonusMods[i] + "Ω");
            writable += "\n";
        }
        System.out.println(writable);
        for (int i = 0; i< NUMBER_CUSTOMS; i++) {
            writable += (customFields[i].getText().toString() + "\n");
        }
        try{
            // MODE_PRIVATE replaces the previous contents; getBytes and the reader in read both
            // use the default charset, so Ω survives the round trip.
            FileOutputStream fos = openFileOutput(fileName+"Skills.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(Error e) {

        }
    }

    private void read() {
        try{
            FileInputStream fis = openFileInput(fileName+"Skills.txt");

            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String lines;
            int i = 0;
            // one line per skill: trained flag, ranks and bonus, separated by Ω
            while((lines = br.readLine())!=null && i < NUMBER_SKILLS) {
                String[] temp = splitToTokens(lines, "Ω");
                // Any first token other than T leaves the box unchecked.
                if (temp[0].equals("T")) {
                    skillModNames[i].setChecked(true);
                } else {
                    skillModNames[i].setChecked(false);
                }
                ranks[i] = Integer.parseInt(temp[1]);
                bonusMods[i] = Integer.parseInt(temp[2]);
                i++;
            }
            // the remaining lines are the custom skill names
            for(i = 0; i < NUMBER_CUSTOMS; i++) {
                System.out.println(lines + "  " + i);
                // The while check above already read the first custom line into lines before
                // stopping at row 60, so that line is used here before the next one is fetched.
                customFields[i].setText(lines);
                // An early end of file stops the loop, so later custom fields keep their text.
                if ((lines = br.readLine()) == null) {
                    break;
                }
            }

            fis.close();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(Error e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0, which is RESULT_CANCELED as when a pop-up is closed with Back, leaves the
        // sheet untouched; both pop-ups opened here finish with 1.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                int lineNum = data.getIntExtra("LineNum", 0);
                // The returned strings are parsed as ints; SkillModPopUp turns blanks into "0"
                // before sending.
                ranks[lineNum] = Integer.parseInt(data.getStringExtra("SkillRanks"));
                bonusMods[lineNum] = Integer.parseInt(data.getStringExtra("SkillBonuses"));
                totalRanks.setText("Ranks Spent: " + getTotalRanks());
                // write runs after both arrays are updated, so the file holds the new values.
                write();
                updateSkillMods();
                break;
            default:
                break;
        }

    }
}
