/*
 * Shows a pop-up at 90% of the display's width and 20% of its height, where the user types a
 * character name. OK returns the text under "FileName" with result code 1. No check is made here;
 * OpeningScreen refuses empty and duplicate names, and pressing back returns code 0, which it
 * ignores.
 */
package com.lannoto.arejay.tester1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

public class NewFilePopUp extends AppCompatActivity {

    EditText fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_file_pop_up);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = (int)(dm.widthPixels*.9);
        int h = (int)(dm.heightPixels*.20);

        getWindow().setLayout(w, h);

        fileName = (EditText) findViewById(R.id.CharacterFileName);

    }

    public void clickedOk(View view){
        Intent intent = new Intent();
        intent.putExtra("FileName", fileName.getText().toString());
        setResult(1,intent);
        finish();
    }
}
