package com.lannoto.arejay.tester1;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One free-text field for the character's notes, kept in fileName + "Notes.txt" and saved on
 * every change. Abilities is the same screen with its own layout and file.
 */
public class Notes extends CommonActivity {

    protected int layout = R.layout.activity_notes;
    protected String fileSuffix = "Notes.txt";
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        text = (EditText) findViewById(R.id.sheetText);
        // Loads before the watcher is attached, so restoring the text does not rewrite the file.
        read();
        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override public void afterTextChanged(Editable s) {
                write();
            }
        });
    }

    private void write() {
        try {
            FileOutputStream fos = openFileOutput(fileName + fileSuffix, Context.MODE_PRIVATE);
            fos.write(text.getText().toString().getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file as it was written, line breaks included. A missing file leaves the field empty.
     */
    private void read() {
        try {
            FileInputStream fis = openFileInput(fileName + fileSuffix);
            InputStreamReader isr = new InputStreamReader(fis);
            StringBuilder readable = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = isr.read(buffer)) > 0) {
                readable.append(buffer, 0, count);
            }
            fis.close();
            text.setText(readable.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
