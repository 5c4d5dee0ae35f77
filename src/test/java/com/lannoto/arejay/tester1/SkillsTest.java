/*
 * Checks the Skills screen and its skill and synergy pop-ups for Hero, using the modifiers that
 * Description passes on. Each test lists Hero first, and skills() reopens the screen from a fresh
 * launcher, so a second call shows what was saved. Skill views are numbered, as in skillButton0
 * and checkBox0, and are looked up by name.
 */
package com.lannoto.arejay.tester1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** Skills as Description starts it, with Hero's modifiers STR 1, DEX 2, CON 3, INT -1, WIS 4, CHAR -2. */
public class SkillsTest extends ScreenTest {

    /**
     * The text color a synergy row is expected to take once its skill reaches five ranks.
     */
    private static final int GREEN = 0xFF00AA00;

    @Before
    public void listHero() throws Exception {
        saveHero();
    }

    private Skills skills() throws Exception {
        return go(loadHero(), "Skills", Skills.class);
    }

    /**
     * Resolves a numbered view id such as skillButton3 from its name at run time.
     */
    private static int id(String name, int i) {
        return context().getResources().getIdentifier(name + i, "id", context().getPackageName());
    }

    private SkillModPopUp openSkill(Skills skills, int skill) {
        skills.findViewById(id("skillButton", skill)).performClick();
        return popUp(skills, SkillModPopUp.class);
    }

    /**
     * Checks the skill's box first, since an unchecked skill's ranks field cannot be edited, then
     * types the ranks and saves through the pop-up.
     */
    private void train(Skills skills, int skill, String ranks) {
        skills.findViewById(id("checkBox", skill)).performClick();
        SkillModPopUp popUp = openSkill(skills, skill);
        type(popUp, R.id.ranksField, ranks);
        close(skills, popUp, "Save");
    }

    @Test
    public void eachSkillShowsItsKeyAbilityModifierPlusRanksAndBonus() throws Exception {
        Skills skills = skills();
        // Appraise INT, Balance DEX, Bluff CHAR, Climb STR, Concentration CON, Heal WIS
        int[] skill = {0, 1, 2, 3, 4, 16};
        String[] shown = {"-1", "2", "-2", "1", "3", "4"};
        // With no ranks or bonus saved, each button shows only its key ability's modifier.
        for (int i = 0; i < skill.length; i++) assertEquals(shown[i], text(skills, id("skillButton", skill[i])));
        // Each of the 60 skill rows names one of the six abilities.
        for (int i = 0; i < 60; i++) {
            assertTrue(Arrays.asList("STR", "DEX", "CON", "INT", "WIS", "CHAR").contains(text(skills, id("keyAbilityText", i))));
        }
        assertEquals("Ranks Spent: 0", text(skills, R.id.totalRanks));
    }

    @Test
    public void trainedRanksAndBonusesAreEditedSavedAndRestored() throws Exception {
        Skills skills = skills();
        SkillModPopUp popUp = openSkill(skills, 1);
        assertFalse(popUp.findViewById(R.id.ranksField).isFocusable());
        skills.findViewById(id("checkBox", 1)).performClick();
        popUp = openSkill(skills, 1);
        assertTrue(popUp.findViewById(R.id.ranksField).isFocusable());
        type(popUp, R.id.ranksField, "4");
        type(popUp, R.id.bonusField, "1");
        // DEX 2 + 4 ranks + 1 bonus = 7.
        assertEquals("7", text(popUp, R.id.skillModField));
        close(skills, popUp, "Save");
        assertEquals("7", text(skills, id("skillButton", 1)));
        train(skills, 3, "2");
        // Ranks spent counts ranks only, 4 + 2 = 6, and leaves out the bonus.
        assertEquals("Ranks Spent: 6", text(skills, R.id.totalRanks));
        EditText custom = skills.findViewById(R.id.customSkill6);
        // Focus goes to the custom field before its text is set, as it would when a person types
        // there.
        shadowOf(skills).setCurrentFocus(custom);
        custom.setText("Sailor");

        skills = skills();
        assertTrue(((CheckBox) skills.findViewById(id("checkBox", 1))).isChecked());
        assertFalse(((CheckBox) skills.findViewById(id("checkBox", 2))).isChecked());
        assertEquals("7", text(skills, id("skillButton", 1)));
        // Climb reloads as STR 1 + 2 ranks = 3.
        assertEquals("3", text(skills, id("skillButton", 3)));
        assertEquals("Ranks Spent: 6", text(skills, R.id.totalRanks));
        assertEquals("Sailor", text(skills, R.id.customSkill6));
        assertEquals("", text(skills, R.id.customSkill0));
    }

    @Test
    public void synergyRowsNameTheirSkillAndTurnGreenAtFiveRanks() throws Exception {
        Skills skills = skills();
        train(skills, 2, "5");
        train(skills, 7, "5");
        train(skills, 8, "4");
        click(skills, "Synergies");
        SkillSynchPopUp synergies = popUp(skills, SkillSynchPopUp.class);
        // Skill numbers whose rows the synergy pop-up lists, in order. Each checkbox's text is its
        // skill's name, and each synergy row starts with that name and a colon.
        int[] reads = {2, 5, 8, 12, 15, 19, 20, 21, 22, 23, 24, 25, 27, 28, 29, 30, 47, 49, 50, 52, 54, 56, 57, 58, 59};
        for (int i = 0; i < reads.length; i++) {
            String skill = text(skills, id("checkBox", reads[i]));
            assertTrue(text(synergies, id("skillRanks", i)).startsWith(skill + ":"));
        }
        // Row 0 is skill 2, trained to 5 ranks, and turns green; row 2 is skill 8, with only 4
        // ranks, and does not.
        assertEquals(GREEN, ((TextView) synergies.findViewById(id("skillRanks", 0))).getCurrentTextColor());
        assertEquals(GREEN, ((TextView) synergies.findViewById(id("skillRanks", 1))).getCurrentTextColor());
        assertNotEquals(GREEN, ((TextView) synergies.findViewById(id("skillRanks", 2))).getCurrentTextColor());
    }
}
