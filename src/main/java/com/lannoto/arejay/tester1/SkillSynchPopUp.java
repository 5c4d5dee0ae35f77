/*
 * Shows a full-height pop-up, 90% of the screen wide, that takes the array of skill ranks, copies
 * 25 chosen entries into neededRanks and colors the matching label green when that rank is 5 or
 * more. The ranks extra must hold at least 60 entries, since index 59 is read. ClickedDone closes
 * it with result code 1 and no data.
 */
package com.lannoto.arejay.tester1;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class SkillSynchPopUp extends AppCompatActivity {
    /**
     * Entry i here is tested for the label whose id is skillRanks followed by i.
     */
    int[] neededRanks = new int[25];
    int[] ranks;
    TextView[] skillRanks = new TextView[25];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_synch_pop_up);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = (int) (dm.widthPixels*0.9);
        int h = dm.heightPixels;
        getWindow().setLayout(w,h);

        Intent intent = getIntent();
        ranks = intent.getIntArrayExtra("Ranks");

        Resources  res = getResources();

        for (int i = 0; i < 25; i++) {
            // Labels are looked up by the numbered id names skillRanks0 through skillRanks24 in
            // the layout.
            skillRanks[i] = (TextView) findViewById(res.getIdentifier("skillRanks" + i, "id", getPackageName()));
        }

        // pick out the ranks of the skills listed in this menu
        neededRanks[0] = ranks[2];
        neededRanks[1] = ranks[5];
        neededRanks[2] = ranks[8];
        neededRanks[3] = ranks[12];
        neededRanks[4] = ranks[15];
        neededRanks[5] = ranks[19];
        neededRanks[6] = ranks[20];
        neededRanks[7] = ranks[21];
        neededRanks[8] = ranks[22];
        neededRanks[9] = ranks[23];
        neededRanks[10] = ranks[24];
        neededRanks[11] = ranks[25];
        neededRanks[12] = ranks[27];
        neededRanks[13] = ranks[28];
        neededRanks[14] = ranks[29];
        neededRanks[15] = ranks[30];
        neededRanks[16] = ranks[47];
        neededRanks[17] = ranks[49];
        neededRanks[18] = ranks[50];
        neededRanks[19] = ranks[52];
        neededRanks[20] = ranks[54];
        neededRanks[21] = ranks[56];
        neededRanks[22] = ranks[57];
        neededRanks[23] = ranks[58];
        neededRanks[24] = ranks[59];

        highlightSkills();


    }

    private void highlightSkills() {
        for (int i = 0; i < neededRanks.length; i++) {
            // Labels that stay below the threshold keep their layout color, since nothing resets
            // it.
            if (neededRanks[i] >= 5) {
                skillRanks[i].setTextColor(Color.parseColor("#00AA00"));

            } else if (i == 1){
                if (ranks[6] >= 5 || ranks[7] >= 5) {
                    skillRanks[i].setTextColor(Color.parseColor("#00AA00"));
                }
            }
        }
    }

    public void ClickedDone(View view){
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }
}
