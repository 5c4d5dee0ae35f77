/*
 * Shows and edits a character's combat block: saving throws, armor class, hit points, initiative,
 * grapple, base attack and four rows of weapon fields. onCreate takes six ability modifier strings
 * and a file name from the intent. loadFields then binds the views, attaches watchers and restores
 * state from three private files named after fileName with the suffixes "SavingThrows.txt",
 * "AC.txt" and "Combat.txt". Saves, armor class, initiative and grapple are edited in popups
 * started for result with request codes 0 to 3; onActivityResult stores what they return,
 * refreshes the matching display and rewrites the file. Typed fields rewrite their file through
 * watchers on every change.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Combat extends CommonActivity {
    /**
     * These index constants select entries in the three save arrays and in savingThrowButtons, and
     * they also serve as the "ThrowType" extra exchanged with SavingThrowPopUp.
     */
    final int FORT = 0;
    final int REFLEX = 1;
    final int WILL = 2;
    private Button[] savingThrowButtons = new Button[3];
    /**
     * These hold the base, magic and misc parts of each save; a displayed save is their sum plus
     * the matching ability modifier.
     */
    private int[] baseSaves = new int[3];
    private int[] magicMods = new int[3];
    private int[] miscMods = new int[3];
    private EditText savingThrowConditionals;

    /**
     * The six AC modifiers use the same order as ArmorClassPopUp: armor, shield, size, natural,
     * deflection, misc.
     */
    private int[] armorClassMods = new int[6];
    private Button armorClassTotal;
    private TextView armorClassTouch; //requires dex
    private TextView armorClassFlat;

    private EditText healthMax;
    private EditText healthCur;

    private Button initiative;//check dex mods
    /**
     * This is the initiative bonus apart from dexterity; InitiativePopUp sets it, and it is the
     * first line of Combat.txt.
     */
    private int initiativeMods;//check dex mods

    private Button grapple;
    private int grappleSizeMod;
    private int grappleMiscMod;
    private EditText bab;

    /**
     * Four weapon rows of six fields each, bound to views "weaponButtonA0" through
     * "weaponButtonD5".
     */
    private EditText[][] weaponMenus = new EditText[4][6];


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combat);
        Intent intent = getIntent();
        // Each entry is a string that later code parses with Integer.parseInt. Index 0 is sent as
        // "STR", index 1 as dexterity, index 2 feeds fortitude and index 4 feeds will.
        for (int i = 0; i < 6; i++) {
            abilityModValues[i] = intent.getStringExtra("Ability" + i);
        }
        fileName = intent.getStringExtra("FileName");
        getSupportActionBar().setTitle(setToolBarName(fileName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadFields();

        // This runs after loadFields, so the totals use the parts restored by readSaves. Fort adds
        // modifier 2, reflex adds 1 and will adds 4; for example, base 2, magic 1, misc 0 and
        // modifier 3 show 6.
        for (int i = 0; i < savingThrowButtons.length; i++) {
            switch (i) {
                case FORT:
                    savingThrowButtons[i].setText(Integer.toString(baseSaves[i] + magicMods[i] + miscMods[i] + Integer.parseInt(abilityModValues[2])));
                    break;
                case REFLEX:
                    savingThrowButtons[i].setText(Integer.toString(baseSaves[i] + magicMods[i] + miscMods[i] + Integer.parseInt(abilityModValues[1])));
                    break;
                case WILL:
                    savingThrowButtons[i].setText(Integer.toString(baseSaves[i] + magicMods[i] + miscMods[i] + Integer.parseInt(abilityModValues[4])));
                    break;
            }
        }


    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow goes to clickedBackspace, and returning true marks the
                // event as handled.
                clickedBackspace();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadFields() {
        savingThrowButtons[FORT] = (Button) findViewById(R.id.fortButton);
        savingThrowButtons[REFLEX] = (Button) findViewById(R.id.reflexButton);
        savingThrowButtons[WILL] = (Button) findViewById(R.id.willButton);
        savingThrowConditionals = (EditText) findViewById(R.id.conditionalModsST);
        // Any edit to the conditional modifiers note rewrites SavingThrows.txt, which stores the
        // note as the line after the three save rows.
        savingThrowConditionals.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                writeSaves();
            }
        });
        // Zeroing first means a missing or short file leaves those parts at 0.
        for (int i = 0; i < 3; i++) {
            magicMods[i] = 0;
            baseSaves[i] = 0;
            miscMods[i] = 0;
        }

        armorClassTotal = (Button) findViewById(R.id.armorClassTotalButton);
        armorClassTouch = (TextView) findViewById(R.id.armorClassTouchedButton);
        armorClassFlat = (TextView) findViewById(R.id.armorClassFlatButton);
        for (int i = 0; i < armorClassMods.length; i++) armorClassMods[i] = 0;

        healthCur = (EditText) findViewById(R.id.currentHealthButton);
        healthMax = (EditText) findViewById(R.id.maxHealthButton);
        // Hit points are saved as raw text, so any input, including an empty field, is written to
        // Combat.txt.
        healthCur.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                writeCombat();
            }
        });
        healthMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                writeCombat();
            }
        });


        initiative = (Button) findViewById(R.id.initiativeButton);
        initiativeMods = 0;

        grapple = (Button) findViewById(R.id.GrappleButton);
        grappleSizeMod = 0;
        grappleMiscMod = 0;
        bab = (EditText) findViewById(R.id.BabButton);
        bab.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or lone "-" input is skipped, so neither the grapple display nor
                // Combat.txt changes until bab holds more than that; babValue handles any other
                // text that is not an integer.
                if (!s.toString().equals("") && !s.toString().equals("-")) {
                    updateCombat();
                    writeCombat();
                }
            }
        });
        String alph = "ABCD";
        for (int i = 0; i < weaponMenus.length; i++) {
            for (int j = 0; j < weaponMenus[i].length; j++) {
                // View ids are resolved by name at runtime: row i takes letter i of "ABCD" and
                // column j adds its digit, so i=1, j=3 looks up "weaponButtonB3".
                weaponMenus[i][j] = (EditText) findViewById(getResources().getIdentifier("weaponButton" + alph.substring(i, i + 1) + j, "id", getPackageName()));
                weaponMenus[i][j].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        writeCombat();
                    }
                });
            }
        }

        // The watchers are attached before these reads, so text set while reading also fires them.
        // updateAC and updateCombat run after the reads so the displays show the restored values.
        readSaves();
        readAC();
        updateAC();
        readCombat();
        updateCombat();
    }

    /**
     * Finds which save was tapped by comparing view ids, then sends that save's ability modifier,
     * shown total, parts and index. Request code 0 sends the reply to case 0 of onActivityResult.
     */
    public void SavingThrowPopUpCaller(View view) {
        Intent intent = new Intent(this, SavingThrowPopUp.class);
        if (savingThrowButtons[FORT].getId() == view.getId()) {
            intent.putExtra("abilityMod", Integer.parseInt(abilityModValues[2]));
            intent.putExtra("savingThrow", savingThrowButtons[FORT].getText().toString());
            intent.putExtra("baseSave", baseSaves[FORT]);
            intent.putExtra("magicMod", magicMods[FORT]);
            intent.putExtra("miscMod", miscMods[FORT]);
            intent.putExtra("ThrowType", FORT);
        }
        if (savingThrowButtons[REFLEX].getId() == view.getId()) {
            intent.putExtra("abilityMod", Integer.parseInt(abilityModValues[1]));
            intent.putExtra("savingThrow", savingThrowButtons[REFLEX].getText().toString());
            intent.putExtra("baseSave", baseSaves[REFLEX]);
            intent.putExtra("magicMod", magicMods[REFLEX]);
            intent.putExtra("miscMod", miscMods[REFLEX]);
            intent.putExtra("ThrowType", REFLEX);
        }
        if (savingThrowButtons[WILL].getId() == view.getId()) {
            intent.putExtra("abilityMod", Integer.parseInt(abilityModValues[4]));
            intent.putExtra("savingThrow", savingThrowButtons[WILL].getText().toString());
            intent.putExtra("baseSave", baseSaves[WILL]);
            intent.putExtra("magicMod", magicMods[WILL]);
            intent.putExtra("miscMod", miscMods[WILL]);
            intent.putExtra("ThrowType", WILL);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the six modifiers as "ArmorClass0" to "ArmorClass5" plus the dexterity string, which
     * are the keys ArmorClassPopUp reads; request code 1.
     */
    public void armorClassPopUpCaller(View view) {
        Intent intent = new Intent(this, ArmorClassPopUp.class);

        for (int i = 0; i < armorClassMods.length; i++) {
            intent.putExtra("ArmorClass" + i, armorClassMods[i]);
        }
        intent.putExtra("Dex", abilityModValues[1]);
        startActivityForResult(intent, 1);
    }

    public void initiativePopUpCaller(View view) {
        Intent intent = new Intent(this, InitiativePopUp.class);
        // InitiativePopUp gets dexterity as an int, while ArmorClassPopUp gets it as a string.
        intent.putExtra("DEX", Integer.parseInt(abilityModValues[1]));
        intent.putExtra("bonuses", initiativeMods);
        startActivityForResult(intent, 2);
    }


    public void grapplePopUpCaller(View view) {
        Intent intent = new Intent(this, GrapplePopUp.class);
        intent.putExtra("STR", Integer.parseInt(abilityModValues[0]));
        // Uses babValue instead of a raw parse, so an empty or partly typed bab field sends 0.
        intent.putExtra("bab", babValue());
        intent.putExtra("sizeMod", grappleSizeMod);
        intent.putExtra("miscMod", grappleMiscMod);
        startActivityForResult(intent, 3);
    }

    /**
     * Writes one line per save in the form base, magic and misc each followed by Ω, such as
     * "2Ω1Ω0Ω", then a final line with the conditionals text. MODE_PRIVATE replaces the whole file
     * on each write.
     */
    private void writeSaves() {
        String writable = "";
        for (int i = 0; i < 3; i++) {
            writable += baseSaves[i] + "Ω";
            writable += magicMods[i] + "Ω";
            writable += miscMods[i] + "Ω";
            writable += "\n";
        }
        writable += savingThrowConditionals.getText().toString() + "\n";

        try {
            FileOutputStream fos = openFileOutput(fileName + "SavingThrows.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private void readSaves() {
        try {
            FileInputStream fis = openFileInput(fileName + "SavingThrows.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String lines;
            String[] temp;
            int i = 0;
            while ((lines = br.readLine()) != null) {
                // The first three lines are split on Ω into base, magic and misc for FORT, REFLEX
                // and WILL in that order. Each later line replaces the conditionals text, so the
                // last one stays.
                if (i < 3) {
                    temp = splitToTokens(lines, "Ω");
                    baseSaves[i] = Integer.parseInt(temp[0]);
                    magicMods[i] = Integer.parseInt(temp[1]);
                    miscMods[i] = Integer.parseInt(temp[2]);
                    i++;
                } else {
                    savingThrowConditionals.setText(lines);
                }
            }
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one integer per line, in armorClassMods order.
     */
    private void writeAC() {
        String writable = "";
        for (int i = 0; i < armorClassMods.length; i++) {
            writable += armorClassMods[i] + "\n";
        }

        try {
            FileOutputStream fos = openFileOutput(fileName + "AC.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private void readAC() {
        try {
            FileInputStream fis = openFileInput(fileName + "AC.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String lines;
            int i = 0;
            while ((lines = br.readLine()) != null) {
                try {
                    // A line that is not an integer keeps that slot's current value, but i still
                    // advances so later lines stay matched to their slots.
                    armorClassMods[i] = Integer.parseInt(lines);
                } catch (NumberFormatException x) {
                    x.printStackTrace();
                }
                i++;
            }
            updateAC();
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the initiative bonus, grapple size, grapple misc, bab, current hit points and max hit
     * points one per line, then four weapon rows with each field followed by Ω.
     */
    private void writeCombat() {
        String writable = "";
        writable += initiativeMods + "\n";
        writable += grappleSizeMod + "\n";
        writable += grappleMiscMod + "\n";
        writable += bab.getText().toString() + "\n";
        writable += healthCur.getText().toString() + "\n";
        writable += healthMax.getText().toString() + "\n";
        for (int i = 0; i < weaponMenus.length; i++) {
            for (int j = 0; j < weaponMenus[i].length; j++) {
                writable += weaponMenus[i][j].getText().toString() + "Ω";
            }
            writable += "\n";
        }

        try {
            FileOutputStream fos = openFileOutput(fileName + "Combat.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private void readCombat() {
        try {
            FileInputStream fis = openFileInput(fileName + "Combat.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String lines;
            String[] tok;
            int i = 0;
            while ((lines = br.readLine()) != null) {
                // The first three lines fall back to 0 when they are not integers, and the next
                // three are placed as text. Every line after that fills weapon row i - 6 from its
                // Ω tokens.
                switch (i) {
                    case 0:
                        try {
                            initiativeMods = Integer.parseInt(lines);
                        } catch (NumberFormatException x) {
                            initiativeMods = 0;
                            x.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            grappleSizeMod = Integer.parseInt(lines);
                        } catch (NumberFormatException x) {
                            grappleSizeMod = 0;
                            x.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            grappleMiscMod = Integer.parseInt(lines);
                        } catch (NumberFormatException x) {
                            grappleMiscMod = 0;
                            x.printStackTrace();
                        }
                        break;
                    case 3:
                        bab.setText(lines);
                        break;
                    case 4:
                        healthCur.setText(lines);
                        break;
                    case 5:
                        healthMax.setText(lines);
                        break;
                    default:
                        tok = splitToTokens(lines, "Ω");
                        for (int j = 0; j < weaponMenus[i - 6].length; j++) {
                            weaponMenus[i - 6][j].setText(tok[j]);
                        }
                        break;
                }
                i++;
            }
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * flat adds all six modifiers, while touch adds only indices 2, 4 and 5 (size, deflection,
     * misc), leaving out armor, shield and natural. Total and touch add 10 plus dexterity, and
     * flat-footed adds only 10. For example, modifiers {2,1,0,3,1,0} with dexterity 2 give total
     * 19, flat-footed 17 and touch 13.
     */
    private void updateAC() {
        int touch = 0;
        int flat = 0;
        for (int j = 0; j < armorClassMods.length; j++) {
            if (j != 3 && j > 1) touch += armorClassMods[j];
            flat += armorClassMods[j];
        }
        armorClassTotal.setText(Integer.toString(flat + 10 + Integer.parseInt(abilityModValues[1])));
        armorClassFlat.setText(Integer.toString(flat + 10));
        armorClassTouch.setText(Integer.toString(touch + 10 + Integer.parseInt(abilityModValues[1])));
    }

    /**
     * The base attack typed in bab. Empty, a lone "-" or any other text that is not an integer
     * counts as 0.
     */
    private int babValue() {
        try {
            return Integer.parseInt(bab.getText().toString());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    /**
     * Initiative is dexterity plus initiativeMods. Grapple is modifier 0 plus bab, size and misc,
     * for example 3 + 5 − 4 + 1 = 5.
     */
    private void updateCombat() {
        initiative.setText(Integer.toString(Integer.parseInt(abilityModValues[1]) + initiativeMods));
        grapple.setText(Integer.toString(Integer.parseInt(abilityModValues[0]) + babValue() + grappleSizeMod + grappleMiscMod));
    }

    /**
     * Each request code matches the popup started above. A zero result code, such as
     * RESULT_CANCELED from backing out, leaves all state as it was; otherwise the branch stores
     * the reply, refreshes the display and saves the file.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) //On return from popup
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("The request was: " + requestCode);
        System.out.println("The result was: " + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode != 0) {
                    for (int i = 0; i < armorClassMods.length; i++) {
                        armorClassMods[i] = data.getIntExtra("AC" + i, 0);
                    }
                    updateAC();
                    writeAC();
                }
                break;
            case 0:
                if (resultCode != 0) {
                    // The popup returns the parts under the keys "BaseSave", "MagicMod" and
                    // "MiscMod", and "ThrowType" picks which save they replace.
                    int throwType = data.getIntExtra("ThrowType", 5);
                    baseSaves[throwType] = data.getIntExtra("BaseSave", 0);
                    magicMods[throwType] = data.getIntExtra("MagicMod", 0);
                    miscMods[throwType] = data.getIntExtra("MiscMod", 0);
                    switch (throwType) {
                        case FORT:
                            savingThrowButtons[throwType].setText(Integer.toString(baseSaves[throwType] + magicMods[throwType] + miscMods[throwType] + Integer.parseInt(abilityModValues[2])));
                            break;
                        case REFLEX:
                            savingThrowButtons[throwType].setText(Integer.toString(baseSaves[throwType] + magicMods[throwType] + miscMods[throwType] + Integer.parseInt(abilityModValues[1])));
                            break;
                        case WILL:
                            savingThrowButtons[throwType].setText(Integer.toString(baseSaves[throwType] + magicMods[throwType] + miscMods[throwType] + Integer.parseInt(abilityModValues[4])));
                            break;
                    }
                    writeSaves();
                }
                break;
            case 2:
                if (resultCode != 0) {
                    // Only initiative is recomputed, since grapple does not use this bonus.
                    initiativeMods = data.getIntExtra("initiativeBonus", 0);
                    initiative.setText(Integer.toString(Integer.parseInt(abilityModValues[1]) + initiativeMods));
                    writeCombat();
                }
                break;
            case 3:
                if (resultCode != 0) {
                    // The reply carries only "grappleSize" and "grappleMisc"; strength and bab are
                    // read from the current state.
                    grappleSizeMod = data.getIntExtra("grappleSize", 0);
                    grappleMiscMod = data.getIntExtra("grappleMisc", 0);
                    grapple.setText(Integer.toString(Integer.parseInt(abilityModValues[0]) + babValue() + grappleSizeMod + grappleMiscMod));
                    writeCombat();
                }
                break;
        }
    }
}
