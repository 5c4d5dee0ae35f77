/*
 * Lists, creates, opens and removes the companions of the character whose path arrives as
 * "FileName". onCreate has read() load the names from that path plus "Companions.txt", splits them
 * on Ω and fills the spinner adapter; companionFileNames runs parallel to the adapter and is what
 * write() saves. Creating goes through NewFilePopUp and onActivityResult, which saves the name,
 * adds it to both lists and opens Description for the nested path. Removing blanks the name in the
 * array and rewrites the file, so the array and the adapter have to stay in step.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Companions extends CommonActivity {

    ArrayAdapter <String> adapter;

    Button newButton;
    Button loadButton;
    Spinner companionFiles;
    /**
     * Removed names stay as "" slots instead of shrinking the array, and write() skips them.
     */
    String [] companionFileNames;
    /**
     * Collects the file's lines, each followed by Ω, for onCreate to split.
     */
    String companionFileNameHolder;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companions);
        Intent intent = getIntent();
        for (int i = 0; i < 6; i++)
            abilityModValues[i] = intent.getStringExtra("Ability" + i);
        fileName = intent.getStringExtra("FileName");
        getSupportActionBar().setTitle(setToolBarName(fileName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newButton = (Button) findViewById(R.id.newButton);
        loadButton = (Button) findViewById(R.id.loadButton);

        companionFiles = (Spinner) findViewById(R.id.openingSpinner);

        // read() only appends, so the holder is reset before it runs.
        companionFileNameHolder = "";

        read();
        // A holder of exactly Ω comes from a file whose only line is empty, and that case keeps an
        // empty name array and sets no adapter. A missing file leaves "", which splits to an empty
        // array and an empty spinner.
        if (!companionFileNameHolder.equals(TOKENIZABLE))
        {
            // A file "Wolf\nHawk\n" becomes "WolfΩHawkΩ" and then ["Wolf","Hawk"].
            companionFileNames = splitToTokens(companionFileNameHolder, TOKENIZABLE);

            // The adapter gets its own ArrayList because ArrayAdapter add and remove need a
            // resizable list, and Arrays.asList alone is fixed-size.
            ArrayList <String> lst = new ArrayList<String>(Arrays.asList(companionFileNames));
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lst);

            companionFiles.setAdapter(adapter);
        }
        else {
            companionFileNames = new String[0];
        }
    }
    private void read()                                             // reads in the companion file names from the data file
    {
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;

        try {
            // One list per character: "Hero" reads "HeroCompanions.txt". A missing file is caught
            // and leaves the holder unchanged.
            fis = openFileInput(fileName + "Companions.txt");
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String lines = "";
            while ((lines = br.readLine()) != null)
                companionFileNameHolder += lines + TOKENIZABLE;
            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }
    private void write(String newFileName)                          // depending on newFileName, changes are made to the data file and saves the data
    {
        String writable = "";
        for (int i = 0; i < companionFileNames.length; i++)
        {
            // Blank slots come from clickedRemove, so skipping them drops removed names from the
            // file.
            if (!companionFileNames[i].equals(""))
                writable += companionFileNames[i] + "\n";
        }
        if (!newFileName.equals(""))
            writable += newFileName + "\n";

        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces the whole file, so writable must hold every name that should
            // remain.
            fos = openFileOutput(fileName + "Companions.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }
    public void clickedLoadFiles(View v)                            // checks to see number of characters in opening spinner, then load selected file in opening spinner
    {
        // The count check keeps getSelectedItem from running on an empty spinner.
        if (companionFiles.getCount() > 0)
        {
            Intent intent = new Intent(this, Description.class);
            String companionFileName = companionFiles.getSelectedItem().toString();
            // The companion's path nests under this character's, e.g. "Hero" and "Wolf" give
            // "HeroΩWolf", and that path keys the companion's own files.
            intent.putExtra("FileName", fileName + TOKENIZABLE + companionFileName);
            startActivity(intent);
        }
        else
            Toast.makeText(this, "There is nothing to load!", Toast.LENGTH_LONG).show();
    }
    public void clickedNew(View v)                                  // if new button is clicked, intent is created for new file pop up window
    {
        Intent intent = new Intent(this, NewFilePopUp.class);
        // Request code 0; the chosen name comes back through onActivityResult.
        startActivityForResult(intent,0);
    }
    public void clickedRemove(View v)                               // checks for number of files in opening spinner, then removes the file the user selects in opening spinner
    {
        if(adapter.getCount() > 0) {
            String myData = companionFiles.getSelectedItem().toString();
            int position = adapter.getPosition(myData);
            if (position > -1){
                // adapter positions shift after removals, so clear the entry by name
                for (int i = 0; i < companionFileNames.length; i++)
                    if (companionFileNames[i].equals(myData)) {
                        companionFileNames[i] = "";
                        break;
                    }
                adapter.remove(myData);
                adapter.notifyDataSetChanged();
            }
            // Passing "" adds no new name, so the file is rewritten from the array alone; this
            // runs even when no matching slot was found.
            write("");
        }
        else
            Toast.makeText(this, "There is nothing to remove!", Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   // the file name is taken from the returned intent to create a new data file
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 0, which is RESULT_CANCELED, is treated as a submitted name.
        if (resultCode != 0)
        {
            String newFileName = data.getStringExtra("FileName");
            boolean isFileInList = false;
            // Exact, case-sensitive comparison against every slot, including blanked ones.
            for (int i = 0; i < companionFileNames.length; i++)
                if (newFileName.equals(companionFileNames[i]))
                    isFileInList = true;
            if (isFileInList == true)
                Toast.makeText(this, "File already exists!", Toast.LENGTH_LONG).show();
            else {
                // An empty name reopens the popup, and this repeats until a name is given or the
                // popup is cancelled.
                if (newFileName.equals("")) {
                    Toast.makeText(this, "Your file name must be one or more characters!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, NewFilePopUp.class);
                    startActivityForResult(intent, 0);
                } else {
                    // write() runs before the array grows; growing it first would make write()
                    // save the new name twice, once from the array and once from the argument.
                    write(newFileName);
                    // This screen stays under Description, so it lists the new name too.
                    companionFileNames = Arrays.copyOf(companionFileNames, companionFileNames.length + 1);
                    companionFileNames[companionFileNames.length - 1] = newFileName;
                    adapter.add(newFileName);
                    Intent intent = new Intent(this, Description.class);
                    intent.putExtra("FileName", fileName + TOKENIZABLE + newFileName);
                    // Folder under the app's files directory named by the nested path; mkdirs also
                    // creates missing parents.
                    File directory = new File(getFilesDir().toString() + "/" + fileName + TOKENIZABLE + newFileName);
                    directory.mkdirs();
                    startActivity(intent);
                }
            }
        }
    }
}
