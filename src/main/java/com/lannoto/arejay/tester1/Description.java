/*
 * Edits and saves one character's or companion's description sheet: ten free-text fields and six
 * score/bonus pairs, kept in a single Ω-separated file named by the "FileName" path plus
 * "Description.txt". onCreate binds the views, loads the file into them and only then attaches
 * watchers. From then on every edit rewrites the whole file, and score or bonus edits also
 * recompute the six modifiers shown beside them. changeActivity forwards those displayed
 * modifiers, not stored values, to the other screens. The up arrow walks the path back toward
 * OpeningScreen as CommonActivity does, and this class keeps its own copies of the path helpers.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class Description extends AppCompatActivity {

    /**
     * The same character both joins path segments and separates the 22 fields inside the data
     * file.
     */
    final String TOKENIZABLE = "Ω";
    final int DESCRIPTION = 1;
    float x1, x2;
    float y1, y2;
    /**
     * Each Description instance has its own, pointed at its own views by loadFields(), so an
     * earlier screen still saves its own fields after a later one opens.
     */
    public EditText[] descriptionTexts = new EditText[22];                       // the EditText views within the layout
    /**
     * Display only: filled by updateAbilityScores and read back as text by changeActivity; these
     * values are not written to the file.
     */
    public TextView[] abilityMods = new TextView[6];                             // TextVies displaying modifier values
    /**
     * E.g. "Hero" or, for a companion, "HeroΩWolf"; it names the data file and is forwarded to
     * every screen opened from here.
     */
    String fileName;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadFields, or findViewById has no views to return.
        setContentView(R.layout.activity_description);
        Intent intent = getIntent();
        fileName = intent.getStringExtra("FileName");
        getSupportActionBar().setTitle(setToolBarName(fileName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters: views are bound before read() fills them, and listeners come after read()
        // so its 22 setText calls do not each rewrite the file.
        loadFields();
        read();
        setChangeListeners();
        // Needed once after loading, because no watcher was attached when read() set the scores.
        updateAbilityScores();
    }
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow goes to clickedBackspace instead of the default up navigation.
                clickedBackspace();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void loadFields()                                                                   // loads EditTexts and TextViews to arrays
    {
        // The positions 0 to 21 fix each field's place in the saved file, so reordering these
        // lines changes which field gets which stored text.
        descriptionTexts[0] =(EditText) findViewById(R.id.editText);
        descriptionTexts[1] =(EditText) findViewById(R.id.editText2);
        descriptionTexts[2] =(EditText) findViewById(R.id.editText3);
        descriptionTexts[3] =(EditText) findViewById(R.id.editText4);
        descriptionTexts[4] =(EditText) findViewById(R.id.editText5);
        descriptionTexts[5] =(EditText) findViewById(R.id.editText6);
        descriptionTexts[6] =(EditText) findViewById(R.id.editText7);
        descriptionTexts[7] =(EditText) findViewById(R.id.editText8);
        descriptionTexts[8] =(EditText) findViewById(R.id.editText9);
        descriptionTexts[9] =(EditText) findViewById(R.id.editText10);

        // Score then bonus for each ability, so updateAbilityScores pairs index 10+2k with 11+2k.
        descriptionTexts[10] = (EditText) findViewById(R.id.STR_score);             // 10-21 loads each individual ability score or modifier
        descriptionTexts[11] = (EditText) findViewById(R.id.STR_bonus);
        descriptionTexts[12] = (EditText) findViewById(R.id.DEX_score);
        descriptionTexts[13] = (EditText) findViewById(R.id.DEX_bonus);
        descriptionTexts[14] = (EditText) findViewById(R.id.CON_score);
        descriptionTexts[15] = (EditText) findViewById(R.id.CON_bonus);
        descriptionTexts[16] = (EditText) findViewById(R.id.INT_score);
        descriptionTexts[17] = (EditText) findViewById(R.id.INT_bonus);
        descriptionTexts[18] = (EditText) findViewById(R.id.WIS_score);
        descriptionTexts[19] = (EditText) findViewById(R.id.WIS_bonus);
        descriptionTexts[20] = (EditText) findViewById(R.id.CHAR_score);
        descriptionTexts[21] = (EditText) findViewById(R.id.CHAR_bonus);

        // Same order as the Ability0 to Ability5 extras that changeActivity sends.
        abilityMods[0] = (TextView) findViewById(R.id.STR_mod);        // [0] STR, [1] DEX, [2] CON, [3] INT, [4] WIS, [5] CHAR
        abilityMods[1] = (TextView) findViewById(R.id.DEX_mod);
        abilityMods[2] = (TextView) findViewById(R.id.CON_mod);
        abilityMods[3] = (TextView) findViewById(R.id.INT_mod);
        abilityMods[4] = (TextView) findViewById(R.id.WIS_mod);
        abilityMods[5] = (TextView) findViewById(R.id.CHAR_mod);

    }
    /**
     * Reads all twelve fields fresh on each call and keeps no state, so any watcher can call it.
     */
    private void updateAbilityScores()                      // takes scores and bonuses to get modifier values and displays them
    {
        int [] abilityModParts = new int[12];
        // The parts index is the field index minus 10, so parts[2k] and parts[2k+1] are the score
        // and bonus of ability k.
        for (int i = 10; i < descriptionTexts.length; i++)
        {
            // Empty, "-" and "+" count as 0, so a number typed partway through does not reach
            // parseInt. Any other text that is not an integer, such as one too large for an int,
            // also counts as 0.
            if (!descriptionTexts[i].getText().toString().equals("") && !descriptionTexts[i].getText().toString().equals("-") && !descriptionTexts[i].getText().toString().equals("+"))
                try {
                    abilityModParts[i - 10] = Integer.parseInt(descriptionTexts[i].getText().toString());              // takes each score and bonus individually and adds them to array
                } catch (NumberFormatException e) {
                    abilityModParts[i - 10] = 0;
                }
            else
                abilityModParts[i - 10] = 0;
        }
        // Modifier is (score + bonus − 10) / 2 rounded down: score 15 and bonus 0 give 2.5 and
        // then 2, and score 8 and bonus 1 give −0.5 and then −1. Blank fields count as 0, so an
        // empty ability shows −5.
        abilityMods[0].setText(Integer.toString(round((abilityModParts[0] + abilityModParts[1] - 10)/2.0)));
        abilityMods[1].setText(Integer.toString(round((abilityModParts[2] + abilityModParts[3] - 10)/2.0)));
        abilityMods[2].setText(Integer.toString(round((abilityModParts[4] + abilityModParts[5] - 10)/2.0)));
        abilityMods[3].setText(Integer.toString(round((abilityModParts[6] + abilityModParts[7] - 10)/2.0)));
        abilityMods[4].setText(Integer.toString(round((abilityModParts[8] + abilityModParts[9] - 10)/2.0)));
        abilityMods[5].setText(Integer.toString(round((abilityModParts[10] + abilityModParts[11] - 10)/2.0)));
    }                                                                                                                // displays modifers
    /**
     * Every caller passes a whole number over 2.0, a multiple of 0.5, so the result matches
     * rounding down: 2.5 gives 2 and −1.5 gives −2.
     */
    private int round (double value)                        // rounds value down to a whole modifier
    {
        if ((int)value == .5)
            value = 0;
        else if (value > 0)                     // if modifier is greater than 0
        {                       // rounds positive modifiers
            // For positive values dropping the fraction already rounds down, e.g. 3.5 gives 3.
            if (value - (int)value >= .5)       // if decimal >= .5, drops the decimal
                value = (int)(value);
            else
                value = (int)(value);               // if decimal < .5, drops the decimal
        }
        else if (value < 0)                     // if modifier is less than 0
        {
            // (int) truncates toward zero, so −1.5 first becomes −1, and the difference of −0.5
            // takes it to −2; −2.0 leaves a difference of 0 and stays −2.
            if (value - (int)(value) <= -.5)    // if decimal <= -.5, rounds down to the next whole number
                value = (int)(value) - 1;
            else {
                value = (int) (value);                // if decimal > -.5, drops the decimal
            }
        }
        return (int)value;
    }
    private void setChangeListeners()                       // creates listeners for the ability scores and bonuses
    {
        // Free-text fields only need saving, since they do not feed the modifiers.
        for (int i = 0; i < 10; i++)                     // for descriptions
            descriptionTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke rewrites the whole file.
                    write();
                }
            });
        for (int i = 10; i < descriptionTexts.length; i++) {         // for ability scores and modifiers
            descriptionTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves first, then recomputes; the modifier views are not part of the saved
                    // text.
                    write();
                    updateAbilityScores();
                }
            });
        }
    }
    private void write ()                           // when an EditText is changed, updates the data file with new data
    {
        String writable = "";
        // Always 22 tokens, each followed by Ω, in field order, which is the order read() uses to
        // put text back. A field containing Ω would read back as two tokens and shift every later
        // field by one.
        for (int i = 0; i < descriptionTexts.length; i++)
        {
            writable += descriptionTexts[i].getText().toString() + TOKENIZABLE;
        }
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces the file, so it always holds the latest full set; "Hero"
            // writes "HeroDescription.txt".
            fos = openFileOutput(fileName + "Description.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }
    /**
     * Lines are rejoined with "\n", so multi-line field text survives. The extra "\n" after the
     * final Ω is dropped by splitToTokens. With a missing file the fields keep their layout
     * defaults. With fewer than 22 tokens, the earlier fields are filled and the out-of-range
     * index is caught.
     */
    private void read ()
    {
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;
        String readable = "";
        try {
            // Same name write() uses, so a nested path such as "HeroΩWolf" loads the companion's
            // own sheet.
            fis = openFileInput(fileName + "Description.txt");
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String lines;

            // readLine strips line breaks, so "\n" is added back after each line.
            while ((lines = br.readLine()) != null) {
                readable += lines + "\n";
            }
            fis.close();

            String [] temp = splitToTokens(readable, TOKENIZABLE);

            // Fields are filled in the order write() saved them, so temp[i] goes back to the view
            // that produced it.
            for (int i = 0; i < descriptionTexts.length; i++)
                descriptionTexts[i].setText(temp[i]);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
    /**
     * The modifiers forwarded are read from the displayed TextViews, so the next screen gets
     * values worked out from the current scores. The path is passed on unchanged, so sub-screens
     * name their files from this sheet's path. There is no "Description" case, and an unmatched
     * label starts nothing.
     */
    public void changeActivity(View view)                    //  Changes activities to different screens (Skills, Inventory, Combat, Notes, etc...)
    {
        Button button = (Button) view;
        String buttonText = button.getText().toString();
        // Filled anew on each route from abilityMods, in Ability0 to Ability5 order.
        String[] abilityModValues = new String[6];
        switch (buttonText)
        {
            case "Skills":
                Intent intent = new Intent(this, Skills.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Inventory":
                intent= new Intent(this, Inventory.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Abilities":
                intent = new Intent(this, Abilities.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Combat":
                intent = new Intent(this, Combat.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Notes":
                intent = new Intent(this, Notes.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Companion":
                intent = new Intent(this, Companions.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Spells":
                intent = new Intent(this, Spells.class);
                for (int i = 0; i < abilityModValues.length; i++)
                {
                    abilityModValues[i] = abilityMods[i].getText().toString();
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                }
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
        }
    }
    /**
     * Same tokenizing as CommonActivity.splitToTokens. Text after the last delimiter is dropped.
     */
    private static String [] splitToTokens(String line, String delimiter)
    {
        String dummyLine = line;
        int numTokens = 0;
        while (dummyLine.contains(delimiter)) {
            dummyLine = dummyLine.substring(dummyLine.indexOf(delimiter) + delimiter.length(), dummyLine.length());
            numTokens++;
        }

        String[] tokens = new String[numTokens];
        for (int i = 0; i < numTokens; i++) {
            tokens[i] = line.substring(0, line.indexOf(delimiter));
            line = line.substring(line.indexOf(delimiter) + delimiter.length(), line.length());
        }
        return tokens;
    }
    /**
     * Appending Ω makes the last segment a token: "HeroΩWolf" gives "Wolf", and a path without Ω
     * gives itself.
     */
    public String setToolBarName(String name)
    {
        String [] temp = splitToTokens(name + TOKENIZABLE, TOKENIZABLE);
        return temp[temp.length - 1];
    }
    /**
     * For a companion sheet "HeroΩWolf", back opens Hero's Description; for a top-level "Hero" it
     * opens OpeningScreen.
     */
    public void clickedBackspace()                                  // when back button is clicked
    {
        String newFileName = "";
        String [] temp = splitToTokens(fileName + TOKENIZABLE, TOKENIZABLE);
        System.out.println(temp.length);
        if (temp.length == 1)
        {
            Intent intent = new Intent(this, OpeningScreen.class);                       // OpeningScreen intent created
            startActivity(intent);
        } else {
            newFileName += temp[0];
            // Joins every segment except the last: ["Hero","Wolf","Flea"] becomes "HeroΩWolf".
            for (int i = 1; i < temp.length - 1; i++)
                newFileName += TOKENIZABLE + temp[i];
            // A new Description starts on top and this one is not finished; its onCreate rebuilds
            // the fields and modifiers from the parent's own file.
            Intent intent = new Intent(this, Description.class);                                                 // Description intent opened with the parent file name
            intent.putExtra("FileName", newFileName);
            startActivity(intent);
        }
    }
}
