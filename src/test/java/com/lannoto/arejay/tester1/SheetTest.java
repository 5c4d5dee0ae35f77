/*
 * Checks the Inventory, Spells and Companions screens as opened from Hero's Description. Typed
 * values must either appear in the stored files or come back when Hero is loaded again from a
 * fresh launcher. The companion test also follows a companion's own Description, whose file name
 * joins the owner's and the companion's names with Ω.
 */
package com.lannoto.arejay.tester1;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Inventory, Spells and Companions as Description starts them. */
public class SheetTest extends ScreenTest {

    /** Field 0, 1 or 2 (item, location, weight) of an item row; a spacer follows each row. */
    private static TextView cell(LinearLayout inventory, int row, int field) {
        // Rows sit at even child positions of the inventory layout with a spacer after each, and
        // inside a row the three fields also sit at even positions, so row 1, field 2 is child 4
        // of child 2.
        return (TextView) ((LinearLayout) inventory.getChildAt(2 * row)).getChildAt(2 * field);
    }

    @Test
    public void inventoryKeepsWornSlotsAndItemRowsThatHoldText() throws Exception {
        Inventory inventory = go(openHero(), "Inventory", Inventory.class);
        type(inventory, R.id.moneyButton, "40 gp");
        type(inventory, R.id.headButton, "Helm");
        type(inventory, R.id.feetButton, "Boots");
        // Three taps of More give three item rows; the first one stays empty.
        click(inventory, "More");
        click(inventory, "More");
        click(inventory, "More");
        LinearLayout rows = inventory.findViewById(R.id.inventoryLayout);
        cell(rows, 1, 0).setText("Rope");
        cell(rows, 1, 2).setText("10");
        cell(rows, 2, 1).setText("Pack");
        // Each row is stored as one line with every field followed by Ω, so even the empty first
        // row takes a line of three Ω.
        assertEquals("ΩΩΩ\nRopeΩΩ10Ω\nΩPackΩΩ\n", readFile("HeroInventory.txt"));

        inventory = go(loadHero(), "Inventory", Inventory.class);
        assertEquals("40 gp", text(inventory, R.id.moneyButton));
        assertEquals("Helm", text(inventory, R.id.headButton));
        // A worn slot never typed into reloads empty.
        assertEquals("", text(inventory, R.id.eyesButton));
        assertEquals("Boots", text(inventory, R.id.feetButton));
        rows = inventory.findViewById(R.id.inventoryLayout);
        // Only rows holding text are rebuilt: two rows plus their spacers make four children, and
        // Rope moves up to row 0.
        assertEquals(4, rows.getChildCount());
        assertEquals("Rope", cell(rows, 0, 0).getText().toString());
        assertEquals("10", cell(rows, 0, 2).getText().toString());
        assertEquals("Pack", cell(rows, 1, 1).getText().toString());
    }

    @Test
    public void spellsAreSavedRestoredAndShowTheCastingModifiers() throws Exception {
        Spells spells = go(openHero(), "Spells", Spells.class);
        // The three casting modifiers show INT -1, WIS 4 and CHAR -2, taken from Hero's scores.
        assertEquals("-1", text(spells, R.id.abilityButton0));
        assertEquals("4", text(spells, R.id.abilityButton1));
        assertEquals("-2", text(spells, R.id.abilityButton2));
        type(spells, R.id.domain1Button, "Sun");
        type(spells, R.id.power2Button, "Turn undead");
        type(spells, R.id.UndeadButton2, "2d6+3");
        type(spells, R.id.AFButton, "15");
        type(spells, R.id.spellsKnown0Button, "4");
        type(spells, R.id.spellsPerDay9Button, "1");
        type(spells, R.id.spellsBonus5Button, "2");
        // A multi-line spell list must survive the save with its line break.
        type(spells, R.id.spellList9, "Miracle\nWish");

        spells = go(loadHero(), "Spells", Spells.class);
        assertEquals("Sun", text(spells, R.id.domain1Button));
        assertEquals("", text(spells, R.id.domain2Button));
        assertEquals("Turn undead", text(spells, R.id.power2Button));
        assertEquals("2d6+3", text(spells, R.id.UndeadButton2));
        assertEquals("15", text(spells, R.id.AFButton));
        assertEquals("4", text(spells, R.id.spellsKnown0Button));
        assertEquals("1", text(spells, R.id.spellsPerDay9Button));
        assertEquals("2", text(spells, R.id.spellsBonus5Button));
        assertEquals("Miracle\nWish", text(spells, R.id.spellList9));
    }

    @Test
    public void companionsAreAddedLoadedWithTheirOwnSheetAndRemoved() throws Exception {
        Description hero = openHero();
        Companions companions = go(hero, "Companion", Companions.class);
        // Hero has no companions file yet, so Load and Remove only show a toast.
        click(companions, "Load");
        assertEquals("There is nothing to load!", ShadowToast.getTextOfLatestToast());
        click(companions, "Remove");
        assertEquals("There is nothing to remove!", ShadowToast.getTextOfLatestToast());

        click(companions, "New");
        NewFilePopUp popUp = popUp(companions, NewFilePopUp.class);
        close(companions, popUp, "OK");
        // The companion screen words its empty-name toast differently from the launcher's.
        assertEquals("Your file name must be one or more characters!", ShadowToast.getTextOfLatestToast());
        popUp = popUp(companions, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Wolf");
        close(companions, popUp, "OK");
        // Hero's companion names go to HeroCompanions.txt, one per line, and the new companion's
        // Description opens at once.
        assertEquals("Wolf\n", readFile("HeroCompanions.txt"));
        Description wolf = next(companions, Description.class);
        assertEquals("Wolf", wolf.getSupportActionBar().getTitle());
        type(wolf, R.id.editText, "Grey");
        // The companion's Description is stored under Hero + Ω + Wolf, with the name as the first
        // of its Ω-separated values.
        assertEquals("Grey", readFile("HeroΩWolfDescription.txt").split("Ω")[0]);
        click(companions, "New");
        popUp = popUp(companions, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Pup");
        close(companions, popUp, "OK");
        assertEquals("Wolf\nPup\n", readFile("HeroCompanions.txt"));

        // A new Companions screen opened from Hero still refuses Wolf, so the duplicate check
        // covers saved names.
        companions = go(hero, "Companion", Companions.class);
        click(companions, "New");
        popUp = popUp(companions, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Wolf");
        close(companions, popUp, "OK");
        assertEquals("File already exists!", ShadowToast.getTextOfLatestToast());

        // Load takes the first entry, Wolf, and shows the name typed earlier.
        click(companions, "Load");
        wolf = next(companions, Description.class);
        assertEquals("Grey", text(wolf, R.id.editText));
        wolf.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The up arrow on a companion's Description opens the owner's Description, which still
        // shows Hero's own name.
        Description parent = next(wolf, Description.class);
        assertEquals("Pat", text(parent, R.id.editText));
        // The companion's screen is still live, and its edits go only to the companion's file: a
        // score of 14 gives STR 2, and Hero's file keeps Pat.
        type(wolf, R.id.editText, "Silver");
        type(wolf, R.id.STR_score, "14");
        assertEquals("Silver", readFile("HeroΩWolfDescription.txt").split("Ω")[0]);
        assertEquals("2", text(wolf, R.id.STR_mod));
        assertEquals("Pat", readFile("HeroDescription.txt").split("Ω")[0]);

        click(companions, "Remove");
        // Remove drops the selected Wolf from both the list file and the spinner on the same
        // screen, leaving Pup.
        assertEquals("Pup\n", readFile("HeroCompanions.txt"));
        assertEquals(1, ((Spinner) companions.findViewById(R.id.openingSpinner)).getCount());
    }
}
