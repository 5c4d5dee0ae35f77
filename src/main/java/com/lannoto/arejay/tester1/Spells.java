/*
 * Keeps a spell-sheet screen's text fields saved to a private file named from fileName plus
 * "Spells.txt". onCreate inflates the layout and calls loadFiles, which looks up every field,
 * attaches one shared watcher that calls write after any edit, and finally calls read to refill
 * the fields from the file. write and read share one token order, so a field added to one must be
 * added at the same position in the other.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Spells extends CommonActivity
{
    /**
     * Each domain uses two fields, a domain entry followed by its power, so domainTexts holds four
     * views in domain, power, domain, power order.
     */
    final int NUM_DOMAINS = 2;
    EditText [] domainTexts = new EditText[NUM_DOMAINS * 2];
    EditText [] undeadTexts = new EditText[3];
    TextView [] abilityModTexts = new TextView[3];
    EditText arcaneFailureText;

    EditText [] spellsKnownTexts = new EditText[10];
    EditText [] spellsPerTexts = new EditText[10];
    EditText [] spellsBonusTexts = new EditText[10];
    EditText [] spellLists = new EditText[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spells);
        loadFiles();
    }

    private void loadFiles()
    {
        // One watcher instance serves every field; it ignores which field changed and rewrites the
        // whole file each time.
        TextWatcher saver = new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged(CharSequence s, int start, int before, int count){}

            public void afterTextChanged(Editable s)
            {
                write();
            }
        };

        domainTexts[0] = (EditText) findViewById(R.id.domain1Button);
        domainTexts[1] = (EditText) findViewById(R.id.power1Button);
        domainTexts[2] = (EditText) findViewById(R.id.domain2Button);
        domainTexts[3] = (EditText) findViewById(R.id.power2Button);
        for(int i = 0; i < domainTexts.length; i++)
        {
            domainTexts[i].addTextChangedListener(saver);
        }

        arcaneFailureText = (EditText) findViewById(R.id.AFButton);
        arcaneFailureText.addTextChangedListener(saver);

        // Views are found by building resource names at runtime, e.g. i = 2 gives
        // "spellsKnown2Button"; the layout must define every name for i in 0..9 (and 0..2 for the
        // undead and ability rows), otherwise findViewById yields null and the listener call
        // fails.
        Resources res = getResources();
        for(int i = 0; i < 3; i++)
        {
            undeadTexts[i] = (EditText) findViewById(res.getIdentifier("UndeadButton" + i, "id", getPackageName()));
            abilityModTexts[i] = (TextView) findViewById(res.getIdentifier("abilityButton" + i, "id", getPackageName()));
            // Takes entries 3 to 5 of abilityModValues, one per row.
            abilityModTexts[i].setText(abilityModValues[i + 3]);
            undeadTexts[i].addTextChangedListener(saver);
        }

        for(int i = 0; i < 10; i++)
        {
            spellsKnownTexts[i] = (EditText) findViewById(res.getIdentifier("spellsKnown" + i + "Button", "id", getPackageName()));
            spellsPerTexts[i] = (EditText) findViewById(res.getIdentifier("spellsPerDay" + i + "Button", "id", getPackageName()));
            spellsBonusTexts[i] = (EditText) findViewById(res.getIdentifier("spellsBonus" + i + "Button", "id", getPackageName()));
            spellLists[i] = (EditText) findViewById(res.getIdentifier("spellList" + i, "id", getPackageName()));

            spellsKnownTexts[i].addTextChangedListener(saver);
            spellsPerTexts[i].addTextChangedListener(saver);
            spellsBonusTexts[i].addTextChangedListener(saver);
            spellLists[i].addTextChangedListener(saver);
        }

        // Runs last because it writes into the views that the lookups above have just filled in.
        read();
    }

    private void write()
    {
        // Each value is followed by an "Ω" terminator; 4 + 3 + 1 + 4×10 gives 48 tokens in total.
        String writable = "";

        for(int i = 0; i < domainTexts.length; i++)
            writable += domainTexts[i].getText().toString() + "Ω";
        for(int i = 0; i < undeadTexts.length; i++)
            writable += undeadTexts[i].getText().toString() + "Ω";
        writable += arcaneFailureText.getText().toString() + "Ω";

        // These four loops bound on spellsKnownTexts.length, relying on all four per-level arrays
        // having the same length of 10.
        for(int i = 0; i < spellsKnownTexts.length; i++)
            writable += spellsKnownTexts[i].getText().toString() + "Ω";
        for(int i = 0; i < spellsKnownTexts.length; i++)
            writable += spellsPerTexts[i].getText().toString() + "Ω";
        for(int i = 0; i < spellsKnownTexts.length; i++)
            writable += spellsBonusTexts[i].getText().toString() + "Ω";
        for(int i = 0; i < spellsKnownTexts.length; i++)
            writable += spellLists[i].getText().toString() + "Ω";

        try
        {
            // MODE_PRIVATE replaces any earlier contents, so each save is a full snapshot rather
            // than an append.
            FileOutputStream fos = openFileOutput(fileName + "Spells.txt", Context.MODE_PRIVATE);
            // getBytes here and the reader in read both use the platform default charset, so the
            // "Ω" separator is encoded and decoded the same way.
            fos.write(writable.getBytes());
            fos.close();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(Error e){}
    }

    private void read()
    {
        try
        {
            FileInputStream fis = openFileInput(fileName + "Spells.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String readable = "";

            String line;
            // readLine drops line breaks, so each one is put back; this keeps multi-line spell
            // lists intact, and the text ends with an extra "\n" after the last terminator.
            while ((line = br.readLine()) != null)
                readable += line + '\n';
            fis.close();

            String[] temp = splitToTokens(readable, "Ω");
            // placement tracks the offset of the current group: domains 0–3, undead 4–6, arcane
            // failure 7, known 8–17, per day 18–27, bonus 28–37, spell lists 38–47.
            int placement = 0;

            for(int i = 0; i < domainTexts.length; i++)
                domainTexts[i].setText(temp[i]);
            placement += domainTexts.length;
            for(int i = 0; i < undeadTexts.length; i++)
                undeadTexts[i].setText(temp[i + placement]);
            placement += undeadTexts.length;
            arcaneFailureText.setText(temp[placement]);
            placement++;

            for(int i = 0; i < spellsKnownTexts.length; i++)
                spellsKnownTexts[i].setText(temp[i + placement]);
            placement += spellsKnownTexts.length;
            for(int i = 0; i < spellsKnownTexts.length; i++)
                spellsPerTexts[i].setText(temp[i + placement]);
            placement += spellsKnownTexts.length;
            for(int i = 0; i < spellsKnownTexts.length; i++)
                spellsBonusTexts[i].setText(temp[i + placement]);
            placement += spellsKnownTexts.length;
            for(int i = 0; i < spellsKnownTexts.length; i++)
                spellLists[i].setText(temp[i + placement]);
        }
        catch(FileNotFoundException e)
        {
            // Reached when no file has been saved yet, leaving the fields as the layout set them.
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(Error e){}
    }
}
