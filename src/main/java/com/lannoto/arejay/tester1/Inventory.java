/*
 * Edits a character's money, twelve worn-item slots and a growing list of carried items, each row
 * holding an item, a location and a weight. The money and slots are saved to fileName plus
 * "Worn.txt", one value per line. The rows are saved to fileName plus "Inventory.txt", one Ω-ended
 * triple per line. loadFields fills the views from both files, and text watchers rewrite the files
 * after every edit. The three ArrayLists are parallel and indexed by the row number that
 * createLine gives each row's watcher.
 */
package com.lannoto.arejay.tester1;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Inventory extends CommonActivity {

    EditText money;
    /**
     * The slot order, from head to feet, is the line order in Worn.txt after the money line.
     */
    EditText[] equipped = new EditText[12];

    /**
     * Index i of all three lists is one row. createLine appends to them, and the row watchers
     * overwrite their own index.
     */
    ArrayList<String> items, locations, weights;

    private LinearLayout layout;

    /**
     * Counts the rows built so far, which is also the index the next row will get.
     */
    int numberOfItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        layout = (LinearLayout) findViewById(R.id.inventoryLayout);
        loadFields();
    }

    private void loadFields(){
        items = new ArrayList<String>();
        locations = new ArrayList<String>();
        weights = new ArrayList<String>();

        money = (EditText) findViewById(R.id.moneyButton);
        equipped[0] = (EditText) findViewById(R.id.headButton);
        equipped[1] = (EditText) findViewById(R.id.eyesButton);
        equipped[2] = (EditText) findViewById(R.id.neckButton);
        equipped[3] = (EditText) findViewById(R.id.shoulderButton);
        equipped[4] = (EditText) findViewById(R.id.ring1Button);
        equipped[5] = (EditText) findViewById(R.id.ring2Button);
        equipped[6] = (EditText) findViewById(R.id.handsButton);
        equipped[7] = (EditText) findViewById(R.id.armsButton);
        equipped[8] = (EditText) findViewById(R.id.bodyButton);
        equipped[9] = (EditText) findViewById(R.id.torsoButton);
        equipped[10] = (EditText) findViewById(R.id.waistButton);
        equipped[11] = (EditText) findViewById(R.id.feetButton);

        numberOfItems = 0;
        // The saved values are loaded before any watcher is attached, so filling the fields does
        // not call write() and rewrite Worn.txt while it is still being read.
        read();

        money.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override public void afterTextChanged(Editable s) {
                write();
            }
        });

        for (int i = 0; i < equipped.length; i++) {
            equipped[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
                @Override public void afterTextChanged(Editable s) {
                    write();
                }
            });
        }

        // Starts the row count at 0 for readItems, which adds 1 for each row it keeps.
        numberOfItems = 0;
        readItems();

    }

    /**
     * Builds the money line, then one line per slot, each ended by a newline. MODE_PRIVATE
     * replaces the whole file. Failures are only printed or ignored, so an edit that cannot be
     * saved stays on screen.
     */
    private void write(){
        String writable = "";
        writable += money.getText().toString() + "\n";
        for (int i = 0; i < equipped.length; i++){
            writable += equipped[i].getText().toString() + "\n";
        }
        try {
            FileOutputStream fos = openFileOutput(fileName + "Worn.txt", Context.MODE_PRIVATE);
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e){

        }
    }

    private void read(){
        try {
            FileInputStream fis = openFileInput(fileName + "Worn.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String lines;

            int i = 0;
            while((lines = br.readLine()) != null){
                if(i == 0) {
                    money.setText(lines);
                }else if(i <= equipped.length){
                    equipped[i - 1].setText(lines);
                }
                i++;
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } catch (Error e){

        }

    }

    /**
     * Every field is followed by Ω, so "Rope", "Pack" and "5" become "RopeΩPackΩ5Ω" and a newline.
     */
    private void writeItems(){

        String writable = "";
        for(int i = 0; i < items.size(); i++){
            writable = writable + items.get(i) + "Ω" + locations.get(i) + "Ω" + weights.get(i) + "Ω\n";
        }

        try {
            FileOutputStream fos = openFileOutput(fileName + "Inventory.txt", Context.MODE_PRIVATE);
            // getBytes and the InputStreamReader in readItems both use the platform default
            // charset, so the multi-byte Ω reads back as written.
            fos.write(writable.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e){

        }
    }

    private void readItems(){
        try {
            FileInputStream fis = openFileInput(fileName + "Inventory.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String lines;
            String[] temp;
            // The display width is passed to createLine to size the columns.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            while((lines = br.readLine()) != null){
                temp=splitToTokens(lines, "Ω");
                // The test is false only when all three fields are "", so a fully blank row such
                // as "ΩΩΩ" is dropped on load.
                if(temp.length == 3 && (!temp[0].equals(temp[1]) || !temp[0].equals(temp[2]) || !temp[0].equals(""))) {
                    // Index into the item lists, which only hold the lines that were kept
                    layout.addView(createLine(temp[0],temp[1],temp[2], numberOfItems, width));
                    numberOfItems++;

                    ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

                    // After each row, a vertical layout holding a text view at least 50 pixels
                    // tall adds a gap before the next row.
                    LinearLayout itemLayout = new LinearLayout(this);
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

                    TextView buffer = new TextView(this);
                    buffer.setMinHeight(50);
                    buffer.setLayoutParams(lparams);

                    itemLayout.addView(buffer);
                    layout.addView(itemLayout);
                }
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } catch (Error e){

        }
    }

    public void clickedMore(View view) {
        // The count is raised first and the row gets count minus 1, which is the same index
        // readItems gives a row before raising its count. The new row therefore lands at the end
        // of the lists.
        this.numberOfItems++;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // A new empty row goes into the lists but is saved only when one of its fields changes.
        layout.addView(createLine("","","",numberOfItems - 1, width));

        ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        TextView buffer = new TextView(this);
        buffer.setMinHeight(50);
        buffer.setLayoutParams(lparams);

        itemLayout.addView(buffer);
        layout.addView(itemLayout);
    }

    /**
     * Builds one horizontal row: item, spacer, location, spacer, weight. Each field is fixed at
     * 0.26666 of w and each spacer is at least 0.1 of w, so w = 1080 gives fields of 287 and
     * spacers of 108, filling 1077 pixels. The row's values are appended to the lists, so lineNum
     * must equal the lists' current size for the watcher to update this row.
     */
    public LinearLayout createLine(String item, String location, String weight, final int lineNum, int w){
        ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);

        System.out.println(layout.getWidth());

        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        final EditText itemButton = new EditText(this);
        final EditText locationButton = new EditText(this);
        final EditText weightButton = new EditText(this);

        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);

        tv1.setMinimumWidth((int)(w*.1));
        tv1.setLayoutParams(lparams);

        tv2.setMinimumWidth((int)(w*.1));
        tv2.setLayoutParams(lparams);

        itemButton.setLayoutParams(lparams);
        itemButton.setMinimumWidth((int)(w*.26666));
        itemButton.setMaxWidth((int)(w*.26666));
        itemButton.setPadding(25,50,25,25);
        itemButton.setText(item);
        itemButton.setBackgroundResource(R.drawable.my_border);

        locationButton.setLayoutParams(lparams);
        locationButton.setMinimumWidth((int)(w*.26666));
        locationButton.setMaxWidth((int)(w*.26666));
        locationButton.setPadding(25,50,25,25);
        locationButton.setText(location);
        locationButton.setBackgroundResource(R.drawable.my_border);

        weightButton.setLayoutParams(lparams);
        weightButton.setMinimumWidth((int)(w*.26666));
        weightButton.setMaxWidth((int)(w*.26666));
        weightButton.setPadding(25,50,25,25);
        weightButton.setText(weight);
        weightButton.setBackgroundResource(R.drawable.my_border);

        items.add(itemButton.getText().toString());
        locations.add(locationButton.getText().toString());
        weights.add(weightButton.getText().toString());

        // One watcher serves all three fields. Any change copies all three values into the lists
        // at lineNum, then rewrites both Worn.txt and Inventory.txt.
        TextWatcher saver = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override public void afterTextChanged(Editable s) {
                items.set(lineNum, itemButton.getText().toString());
                locations.set(lineNum, locationButton.getText().toString());
                weights.set(lineNum, weightButton.getText().toString());
                write();
                writeItems();
            }
        };

        itemButton.addTextChangedListener(saver);
        locationButton.addTextChangedListener(saver);
        weightButton.addTextChangedListener(saver);

        itemLayout.addView(itemButton);
        itemLayout.addView(tv1);
        itemLayout.addView(locationButton);
        itemLayout.addView(tv2);
        itemLayout.addView(weightButton);

        return itemLayout;
    }
}
