/*
 * Base screen for a character's sub-pages: onCreate pulls six ability-modifier strings and an
 * Ω-separated file path from the launching Intent, shows the path's last segment as the title and
 * turns on the up arrow. Subclasses keep those values in the shared fields and pass them on
 * through changeActivity, which picks the next screen from the tapped button's label. The up arrow
 * runs clickedBackspace, which moves one path segment toward the root and lands on OpeningScreen
 * at the top. splitToTokens is the parser that both the title and the back navigation rely on.
 */
package com.lannoto.arejay.tester1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class CommonActivity extends AppCompatActivity {

    /**
     * Separator between nested path segments, e.g. "HeroΩWolf" for a companion of Hero; appending
     * one to a name also makes its last segment a token.
     */
    final String TOKENIZABLE = "Ω";
    protected String [] abilityModValues = new String[6];                        // [0] = STR_mod, [1] = DEX_mod, [2] = CON_mod, [3] = INT_mod, [4] = WIS_mod, [5] = CHAR_mod
    /**
     * Path of the current character or companion; Companions builds its data file name by
     * appending "Companions.txt" to it.
     */
    protected String fileName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras "Ability0" to "Ability5" fill abilityModValues in index order; a missing extra
        // leaves null in that slot.
        for (int i = 0; i < 6; i++)
            abilityModValues[i] = intent.getStringExtra("Ability" + i);
        fileName = intent.getStringExtra("FileName");
        // Only the last path segment is shown, so a companion "Wolf" under "Hero" is titled
        // "Wolf".
        getSupportActionBar().setTitle(setToolBarName(fileName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action-bar up arrow goes to clickedBackspace instead of the default up
            // navigation; returning true marks the event handled.
            case android.R.id.home:
                clickedBackspace();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Two passes: the first counts delimiters on a throwaway copy, and the second cuts out the
     * text before each one. Text after the last delimiter is dropped, so "aΩbΩc" and "aΩbΩ" both
     * give ["a","b"], and a string with no delimiter gives an empty array. delim has to be
     * non-empty, because an empty one is always contained and dummyLine would never shrink.
     */
    public String []  splitToTokens(String line, String delim)             // splits String line around the delim token
    {                            // finds number of tokens
        String dummyLine = line;
        int numTokens = 0;
        while (dummyLine.contains(delim)) {
            dummyLine = dummyLine.substring(dummyLine.indexOf(delim) + delim.length(), dummyLine.length());
            numTokens++;
        }

        String[] tokens = new String[numTokens];                                // stores each individual tokens in the array of String tokens
        for (int i = 0; i < numTokens; i++) {
            tokens[i] = line.substring(0, line.indexOf(delim));
            line = line.substring(line.indexOf(delim) + delim.length(), line.length());
        }
        return tokens;                                                          // returns array of tokens
    }
    public void changeActivity(View view)
    {
        Button button = (Button) view;
        String buttonText = button.getText().toString();
        // Routing uses the visible button label, so changing a button's text in the layout changes
        // where it leads, and an unmatched label starts nothing. Each route forwards the same six
        // modifiers and fileName so that the next screen's onCreate finds them.
        switch (buttonText)
        {
            case "Description":
                Intent intent = new Intent(this, Description.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Inventory":
                intent = new Intent(this, Inventory.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Combat":
                intent = new Intent(this, Combat.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Notes":
                intent = new Intent(this, Notes.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Skills":
                intent = new Intent(this, Skills.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Companion":
                intent = new Intent(this, Companions.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Abilities":
                intent = new Intent(this, Abilities.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
            case "Spells":
                intent = new Intent(this, Spells.class);
                for (int i = 0; i < abilityModValues.length; i++)
                    intent.putExtra("Ability" + i, abilityModValues[i]);
                intent.putExtra("FileName", fileName);
                startActivity(intent);
                break;
        }
    }
    /**
     * Appending one Ω turns the trailing segment into a token: "HeroΩWolf" becomes "HeroΩWolfΩ",
     * which splits to ["Hero","Wolf"] and returns "Wolf".
     */
    public String setToolBarName(String name)
    {
        String [] temp = splitToTokens(name + TOKENIZABLE, TOKENIZABLE);
        return temp[temp.length - 1];
    }

    public void clickedBackspace()                                  // when back button is clicked
    {
        String newFileName = "";
        String [] temp = splitToTokens(fileName + TOKENIZABLE, TOKENIZABLE);
        System.out.println(temp.length);
        // A single segment means a top-level character, so back leads to OpeningScreen.
        if (temp.length == 1)
        {
            Intent intent = new Intent(this, OpeningScreen.class);                       // OpeningScreen intent created
            startActivity(intent);
        } else {
            // Rejoins every segment but the last with Ω, so "HeroΩWolfΩFlea" gives "HeroΩWolf",
            // which is reopened in Description; this activity is not finished.
            newFileName += temp[0];
            for (int i = 1; i < temp.length - 1; i++)
                newFileName += TOKENIZABLE + temp[i];
            Intent intent = new Intent(this, Description.class);                                                 // Description intent opened with the parent file name
            intent.putExtra("FileName", newFileName);
            startActivity(intent);
        }
    }
}
