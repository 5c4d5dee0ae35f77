/*
 * Drives the launcher and a character's own screens end to end through ScreenTest's helpers. Each
 * test seeds files in app storage, taps buttons by their label, starts each next screen from the
 * intent the previous one sent, and then checks views, toasts and stored files. Files.txt holds
 * one character name per line and is the list the launcher shows; a character's other files are
 * named after it, as in HeroAbilities.txt.
 */
package com.lannoto.arejay.tester1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The character list, a new character, Description, navigation, Notes and Abilities. */
public class CharacterTest extends ScreenTest {

    @Test
    public void launcherListsTheCharactersInFilesTxt() throws Exception {
        // Each line of Files.txt becomes one spinner entry in file order; the trailing newline
        // adds no empty entry.
        writeFile("Files.txt", "Ann\nBob\n");
        Spinner list = launch().findViewById(R.id.openingSpinner);
        assertEquals(2, list.getCount());
        assertEquals("Ann", list.getItemAtPosition(0));
        assertEquals("Bob", list.getItemAtPosition(1));
    }

    @Test
    public void newCharacterIsListedAndOpensItsDescription() throws Exception {
        writeFile("Files.txt", "Ann\n");
        OpeningScreen opening = launch();
        click(opening, "New");
        // New starts the name pop-up for a result; close hands its answer back, and the launcher
        // then appends the name to Files.txt and opens that character's Description.
        NewFilePopUp popUp = popUp(opening, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Hero");
        close(opening, popUp, "OK");
        assertEquals("Ann\nHero\n", readFile("Files.txt"));
        Description description = next(opening, Description.class);
        assertEquals("Hero", description.getSupportActionBar().getTitle());

        click(opening, "New");
        popUp = popUp(opening, NewFilePopUp.class);
        close(opening, popUp, "OK");
        assertEquals("File names must be atleast one character!", ShadowToast.getTextOfLatestToast());
        // No New tap comes before this: after refusing the empty name, the launcher has already
        // started the pop-up again.
        popUp = popUp(opening, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Zed");
        close(opening, popUp, "OK");
        assertEquals("Ann\nHero\nZed\n", readFile("Files.txt"));
        click(opening, "New");
        popUp = popUp(opening, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Hero");
        close(opening, popUp, "OK");
        assertEquals("File already exists!", ShadowToast.getTextOfLatestToast());

        // A second launch reads Files.txt anew, so a name saved by an earlier run is still refused
        // and the file stays unchanged.
        OpeningScreen again = launch();
        click(again, "New");
        popUp = popUp(again, NewFilePopUp.class);
        type(popUp, R.id.CharacterFileName, "Hero");
        close(again, popUp, "OK");
        assertEquals("File already exists!", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann\nHero\nZed\n", readFile("Files.txt"));
    }

    @Test
    public void loadOpensTheSelectedCharacterAndRemoveDeletesIt() throws Exception {
        // Bobby shares Bob's prefix, and BobΩWolfNotes.txt names a file of one of Bob's
        // companions, so the checks below show which files Remove counts as Bob's.
        writeFile("Files.txt", "Ann\nBob\nCid\nBobby\n");
        writeFile("BobNotes.txt", "notes");
        writeFile("BobΩWolfNotes.txt", "notes");
        writeFile("BobbyNotes.txt", "notes");
        writeFile("AnnNotes.txt", "notes");
        OpeningScreen opening = launch();
        ((Spinner) opening.findViewById(R.id.openingSpinner)).setSelection(1);
        click(opening, "Load");
        assertEquals("Bob", next(opening, Description.class).getSupportActionBar().getTitle());

        // Remove acts on the same selection: it drops Bob's line and deletes both his own file and
        // his companion's, while Ann's and Bobby's files stay.
        click(opening, "Remove");
        assertEquals("Ann\nCid\nBobby\n", readFile("Files.txt"));
        assertFalse(new File(context().getFilesDir(), "BobNotes.txt").exists());
        assertFalse(new File(context().getFilesDir(), "BobΩWolfNotes.txt").exists());
        assertEquals("notes", readFile("AnnNotes.txt"));
        assertEquals("notes", readFile("BobbyNotes.txt"));
        // The launcher finishes and starts itself again, and the new copy lists the three names
        // that are left.
        assertTrue(opening.isFinishing());
        Spinner list = next(opening, OpeningScreen.class).findViewById(R.id.openingSpinner);
        assertEquals(3, list.getCount());
    }

    @Test
    public void loadAndRemoveOnAnEmptyListOnlyToast() throws Exception {
        // No Files.txt is written here, so the list is empty.
        OpeningScreen opening = launch();
        click(opening, "Load");
        assertEquals("There is nothing to load!", ShadowToast.getTextOfLatestToast());
        click(opening, "Remove");
        assertEquals("There is nothing to remove!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(opening).getNextStartedActivity());
    }

    @Test
    public void descriptionIsSavedRestoredAndGivesTheModifiers() throws Exception {
        // Hero's scores 12, 14, 16, 8, 18 and 6 with zero bonuses give the modifiers 1, 2, 3, -1,
        // 4 and -2.
        Description description = openHero();
        assertEquals("1", text(description, R.id.STR_mod));
        assertEquals("-2", text(description, R.id.CHAR_mod));
        type(description, R.id.editText10, "Tall\nscarred");
        type(description, R.id.STR_score, "15");
        type(description, R.id.STR_bonus, "2");
        type(description, R.id.DEX_score, "7");
        type(description, R.id.INT_score, "9");
        type(description, R.id.INT_bonus, "-");
        // 15 + 2 = 17 gives 3, DEX 7 gives -2, and INT 9 with a bonus of "-" gives -1: half of
        // score plus bonus minus ten, rounded down, with "-" counting as zero.
        assertEquals("3", text(description, R.id.STR_mod));
        assertEquals("-2", text(description, R.id.DEX_mod));
        assertEquals("-1", text(description, R.id.INT_mod));

        Description again = loadHero();
        assertEquals("Pat", text(again, R.id.editText));
        assertEquals("Tall\nscarred", text(again, R.id.editText10));
        assertEquals("15", text(again, R.id.STR_score));
        assertEquals("2", text(again, R.id.STR_bonus));
        assertEquals("-", text(again, R.id.INT_bonus));
        assertEquals("3", text(again, R.id.STR_mod));
        assertEquals("3", text(again, R.id.CON_mod));
        assertEquals("4", text(again, R.id.WIS_mod));
        // A bonus too large for an int counts as zero, so STR falls back to 15 alone and gives 2.
        type(again, R.id.STR_bonus, "99999999999");
        assertEquals("2", text(again, R.id.STR_mod));
    }

    @Test
    public void navigationButtonsOpenTheirScreensWithModifiersAndFileName() throws Exception {
        Description description = openHero();
        Object[][] screens = {{"Skills", Skills.class}, {"Inventory", Inventory.class}, {"Abilities", Abilities.class},
                {"Combat", Combat.class}, {"Notes", Notes.class}, {"Companion", Companions.class}, {"Spells", Spells.class}};
        // Hero's modifiers in the order of the extras Ability0 to Ability5: STR, DEX, CON, INT,
        // WIS, CHAR.
        String[] mods = {"1", "2", "3", "-1", "4", "-2"};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity opened = go(description, (String) screen[0], (Class<AppCompatActivity>) screen[1]);
            Intent sent = opened.getIntent();
            assertEquals("Hero", sent.getStringExtra("FileName"));
            for (int i = 0; i < 6; i++) assertEquals(mods[i], sent.getStringExtra("Ability" + i));
            assertEquals("Hero", opened.getSupportActionBar().getTitle());
        }
        // Screens pass FileName and the modifiers on to each other, so going from Spells to Combat
        // still carries CHAR -2 as Ability5.
        Spells spells = go(description, "Spells", Spells.class);
        Combat combat = go(spells, "Combat", Combat.class);
        assertEquals("-2", combat.getIntent().getStringExtra("Ability5"));
        go(combat, "Description", Description.class);

        // The up arrow on Combat and on Description both lead back to the launcher.
        combat.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(combat, OpeningScreen.class);
        description.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(description, OpeningScreen.class);
    }

    @Test
    public void notesAndAbilitiesKeepTheirText() throws Exception {
        Description description = openHero();
        // Notes and Abilities share the sheetText view id but keep separate files, so each one
        // reopens with only its own text, line break included.
        type(go(description, "Notes", Notes.class), R.id.sheetText, "Owes Bob\n10 gp");
        type(go(description, "Abilities", Abilities.class), R.id.sheetText, "Power Attack");
        assertEquals("Owes Bob\n10 gp", text(go(description, "Notes", Notes.class), R.id.sheetText));
        Activity abilities = go(description, "Abilities", Abilities.class);
        assertEquals("Power Attack", text(abilities, R.id.sheetText));
        assertEquals("Power Attack", readFile("HeroAbilities.txt"));
    }
}
