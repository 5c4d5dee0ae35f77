/*
 * Serves as the entry screen, listing the character names stored one per line in Files.txt in a
 * spinner. Load opens Description for the selected name. New runs NewFilePopUp and, on a fresh
 * name, saves it, makes its folder and opens Description. Remove deletes the character's files,
 * rewrites the list and restarts this screen. fileNames and the adapter mirror the list in the
 * same order, and write() rebuilds Files.txt from fileNames.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class OpeningScreen extends AppCompatActivity {

    /**
     * Joins the lines read from Files.txt, and in clickedRemove marks the files that begin with a
     * character's name followed by Ω.
     */
    final String TOKENIZABLE = "Ω";
    /**
     * What the screens add to a character's name to name its files; "" is its folder.
     */
    final String[] FILE_SUFFIXES = {"", "Description.txt", "SavingThrows.txt", "AC.txt", "Combat.txt", "Skills.txt",
            "Worn.txt", "Inventory.txt", "Spells.txt", "Companions.txt", "Notes.txt", "Abilities.txt"};
    /**
     * Collects each line of Files.txt followed by Ω, and stays "" when the file is missing.
     */
    String fileNameHolder;
    String[] fileNames;

    ArrayAdapter<String> adapter;

    Spinner files;
    Button loadButton, newButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_screen);
        newButton = (Button) findViewById(R.id.newButton);
        loadButton = (Button) findViewById(R.id.loadButton);
        files = (Spinner) findViewById(R.id.openingSpinner);
        fileNameHolder = "";
        read();
        if(!fileNameHolder.equals(TOKENIZABLE)) {
            // "BobΩAnnΩ" gives ["Bob", "Ann"], and "" gives no names.
            fileNames = splitToTokens(fileNameHolder, TOKENIZABLE);

            // Backed by a modifiable list so entries can be removed
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>(Arrays.asList(fileNames)));
            files.setAdapter(adapter);
        }
    }

    private void read(){
        try {
            FileInputStream fis = openFileInput("Files.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String lines;
            while((lines = br.readLine()) != null){
                // Each line, even an empty one, gets its own Ω, so there is one token per line.
                fileNameHolder += lines + TOKENIZABLE;
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes each non-empty name, then newFileName unless it is "", one per line, replacing the
     * file. Names blanked by clickedRemove drop out here.
     */
    private void write(String newFileName){
        String writable = "";
        for(int i = 0; i < fileNames.length; i++) {
            if (!fileNames[i].equals("")) {
                writable += fileNames[i] + "\n";
            }
        }
        if(!newFileName.equals("")) {
            writable += newFileName + "\n";
        }
        try {
            FileOutputStream fos = openFileOutput("Files.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clickedLoadFiles(View v){
        // An empty list shows a message instead of opening Description.
        if(adapter.getCount() > 0) {
            Intent intent = new Intent(OpeningScreen.this, Description.class);
            String fileName = files.getSelectedItem().toString();
            intent.putExtra("FileName", fileName);
            startActivity(intent);
        }else{
            Toast.makeText(this, "There is nothing to load!", Toast.LENGTH_LONG).show();
        }
    }

    public void clickedNew(View v){
        Intent intent = new Intent(OpeningScreen.this, NewFilePopUp.class);
        // Request code 0; the name comes back in onActivityResult.
        startActivityForResult(intent, 0);
    }

    public void clickedRemove(View v){
        if(adapter.getCount() > 0) {
            final String myData = files.getSelectedItem().toString();
            // Duplicates are refused when names are added, and new names are appended to both the
            // adapter and fileNames, so this position is also the name's index in fileNames.
            final int position = adapter.getPosition(myData);
            if (position > -1) {
                File dir = new File(getApplicationContext().getFilesDir().toString());
                // Deletes the selected character's own files and folder, and those of its
                // companions (the name, then Ω), but not those of a longer name that starts with it.
                File[] foundFiles = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!name.startsWith(fileNames[position])) return false;
                        // For "Bob", "BobSkills.txt" leaves "Skills.txt" and is deleted, while
                        // "Bobby.txt" leaves "by.txt" and is kept.
                        String rest = name.substring(fileNames[position].length());
                        return rest.startsWith(TOKENIZABLE) || Arrays.asList(FILE_SUFFIXES).contains(rest);
                    }
                });
                for (File file : foundFiles) {
                    file.delete();
                }
                // Blanking the entry makes write("") leave it out of Files.txt.
                fileNames[position] = "";
                adapter.remove(myData);
                adapter.notifyDataSetChanged();
            }
            write("");
            // Restarts the screen so fileNames and the adapter are rebuilt from the rewritten
            // Files.txt, and closes this one, whose positions no longer match fileNames.
            Intent intent = new Intent(OpeningScreen.this, OpeningScreen.class);
            startActivity(intent);
            finish();
        }else{
            Toast.makeText(this, "There is nothing to remove!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back on the pop-up gives code 0, so only a name confirmed with OK gets here, with data
        // set.
        if(resultCode != 0){
            String newFileName = data.getStringExtra("FileName");
            boolean isFileInList = false;
            // A case-sensitive match against every current name.
            for(int i = 0; i < fileNames.length; i++){
                if(newFileName.equals(fileNames[i])){
                    isFileInList = true;
                }
            }
            if(!isFileInList) {
                // An empty name reopens the pop-up, so the user is asked again until a name is
                // given or the pop-up is cancelled.
                if(newFileName.equals("")) {
                    Toast.makeText(this, "File names must be atleast one character!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(OpeningScreen.this, NewFilePopUp.class);
                    startActivityForResult(intent, 0);
                }else{
                    write(newFileName);
                    // This screen stays under Description, so it lists the new name too.
                    fileNames = Arrays.copyOf(fileNames, fileNames.length + 1);
                    fileNames[fileNames.length - 1] = newFileName;
                    adapter.add(newFileName);
                    Intent intent = new Intent(OpeningScreen.this, Description.class);
                    intent.putExtra("FileName", newFileName);
                    // The character's folder goes under the app's files directory and takes the
                    // name as given.
                    File directory = new File(getFilesDir().toString() + "/" + newFileName);
                    directory.mkdirs();
                    startActivity(intent);
                }
            }else{
                Toast.makeText(this, "File already exists!", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts the delimiters, then returns the text before each one; anything after the last
     * delimiter is dropped. "aΩbΩ" gives ["a", "b"], "aΩb" gives ["a"], and "" gives an empty
     * array.
     */
    private static String[] splitToTokens(String line, String delim){
        String lines = line;
        int i = 0;
        for(; lines.contains(delim); i++) {
            lines = lines.substring(lines.indexOf(delim)+delim.length());
        }
        String[] tokens = new String[i];

        for(int j = 0; j < i ;j++){
            tokens[j] = line.substring(0,line.indexOf(delim));

            line = line.substring(line.indexOf(delim) + delim.length());
        }
        return tokens;
    }

}
