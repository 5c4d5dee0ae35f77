/*
 * Checks the Combat screen and its pop-ups for Hero, whose stored scores give STR 1, DEX 2, CON 3
 * and WIS 4. Every test lists Hero first. combat() reaches the screen the long way, from a new
 * launcher through Load and Description, so calling it a second time shows only what was saved to
 * files. Each pop-up is started with the intent that Combat asked a result of, and close returns
 * the pop-up's answer to Combat.
 */
package com.lannoto.arejay.tester1;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Combat as Description starts it, with Hero's modifiers STR 1, DEX 2, CON 3, WIS 4. */
public class CombatTest extends ScreenTest {

    @Before
    public void listHero() throws Exception {
        saveHero();
    }

    private Combat combat() throws Exception {
        return go(loadHero(), "Combat", Combat.class);
    }

    @Test
    public void savingThrowsAddTheirModifiersAndAreRestored() throws Exception {
        Combat combat = combat();
        // With nothing saved yet, each save is just its ability modifier: Fortitude is CON 3,
        // Reflex is DEX 2 and Will is WIS 4.
        assertEquals("3", text(combat, R.id.fortButton));
        assertEquals("2", text(combat, R.id.reflexButton));
        assertEquals("4", text(combat, R.id.willButton));

        combat.findViewById(R.id.willButton).performClick();
        SavingThrowPopUp popUp = popUp(combat, SavingThrowPopUp.class);
        assertEquals("4", text(popUp, R.id.savingThrowAbilityModButton));
        type(popUp, R.id.savingThrowBaseButton, "2");
        type(popUp, R.id.savingThrowMagicButton, "1");
        type(popUp, R.id.savingThrowMiscButton, "-");
        // WIS 4 + base 2 + magic 1, with the "-" counted as zero, gives 7.
        assertEquals("7", text(popUp, R.id.savingThrowTotalButton));
        close(combat, popUp, "Done");
        assertEquals("7", text(combat, R.id.willButton));
        type(combat, R.id.conditionalModsST, "+2 against poison");

        combat = combat();
        assertEquals("7", text(combat, R.id.willButton));
        assertEquals("3", text(combat, R.id.fortButton));
        assertEquals("+2 against poison", text(combat, R.id.conditionalModsST));
        combat.findViewById(R.id.willButton).performClick();
        popUp = popUp(combat, SavingThrowPopUp.class);
        assertEquals("1", text(popUp, R.id.savingThrowMagicButton));
        // The pop-up window is sized to 90% of the screen width, cast down to whole pixels.
        assertEquals((int) (popUp.getResources().getDisplayMetrics().widthPixels * .9), popUp.getWindow().getAttributes().width);
        type(popUp, R.id.savingThrowBaseButton, "-");
        close(combat, popUp, "Done");
        // Magic 1 was restored; with base "-" counted as zero, Will is 4 + 0 + 1 = 5.
        assertEquals("5", text(combat, R.id.willButton));
    }

    @Test
    public void armorClassFollowsItsSixModifiersAndIsRestored() throws Exception {
        Combat combat = combat();
        // With no armor entered, the total is 10 plus DEX 2.
        assertEquals("12", text(combat, R.id.armorClassTotalButton));

        combat.findViewById(R.id.armorClassTotalButton).performClick();
        ArmorClassPopUp popUp = popUp(combat, ArmorClassPopUp.class);
        assertEquals("2", text(popUp, R.id.ACdexButton));
        int[] ids = {R.id.ACarmorButton, R.id.ACshieldButton, R.id.ACsizeButton, R.id.ACnaturalButton, R.id.ACdeflectionButton, R.id.ACmiscButton};
        String[] values = {"4", "2", "1", "3", "1", ""};
        for (int i = 0; i < ids.length; i++) type(popUp, ids[i], values[i]);
        // 10 + armor 4 + shield 2 + size 1 + natural 3 + deflection 1 + DEX 2 = 23, with the empty
        // misc field counting as zero.
        assertEquals("23", text(popUp, R.id.ACtotalButton));
        close(combat, popUp, "Done");
        assertEquals("23", text(combat, R.id.armorClassTotalButton));
        // Touch AC leaves out armor, shield and natural: 10 + 2 + 1 + 1 = 14. Flat-footed AC
        // leaves out DEX: 23 - 2 = 21.
        assertEquals("14", text(combat, R.id.armorClassTouchedButton));
        assertEquals("21", text(combat, R.id.armorClassFlatButton));
        // The six typed values are stored one per line in field order, the empty one as 0; DEX is
        // not among them.
        assertEquals("4\n2\n1\n3\n1\n0\n", readFile("HeroAC.txt"));

        combat = combat();
        assertEquals("23", text(combat, R.id.armorClassTotalButton));
        assertEquals("14", text(combat, R.id.armorClassTouchedButton));
        assertEquals("21", text(combat, R.id.armorClassFlatButton));
    }

    @Test
    public void initiativeAddsItsBonusToDexAndIsRestored() throws Exception {
        Combat combat = combat();
        assertEquals("2", text(combat, R.id.initiativeButton));
        combat.findViewById(R.id.initiativeButton).performClick();
        InitiativePopUp popUp = popUp(combat, InitiativePopUp.class);
        type(popUp, R.id.initiativeBonusButton, "4");
        // DEX 2 plus bonus 4; a bonus too large for an int then counts as zero and leaves 2.
        assertEquals("6", text(popUp, R.id.initiativeButton2));
        type(popUp, R.id.initiativeBonusButton, "99999999999");
        assertEquals("2", text(popUp, R.id.initiativeButton2));
        type(popUp, R.id.initiativeBonusButton, "4");
        close(combat, popUp, "Done");
        assertEquals("6", text(combat, R.id.initiativeButton));
        assertEquals("6", text(combat(), R.id.initiativeButton));
    }

    @Test
    public void grappleAddsStrengthBaseAttackSizeAndMisc() throws Exception {
        Combat combat = combat();
        // With no base attack saved, grapple is STR 1 alone.
        assertEquals("1", text(combat, R.id.GrappleButton));
        type(combat, R.id.BabButton, "");
        combat.findViewById(R.id.GrappleButton).performClick();
        GrapplePopUp popUp = popUp(combat, GrapplePopUp.class);
        // An emptied base attack shows as 0 in the pop-up.
        assertEquals("0", text(popUp, R.id.grappleAttackButton));
        type(popUp, R.id.grappleMiscButton, "99999999999");
        close(combat, popUp, "Done");
        // The oversized misc value counts as zero, so grapple stays at 1.
        assertEquals("1", text(combat, R.id.GrappleButton));
        type(combat, R.id.currentHealthButton, "5");
        combat = combat();
        assertEquals("1", text(combat, R.id.GrappleButton));
        type(combat, R.id.BabButton, "-");
        // A base attack of "-" counts as zero; typing 3 then raises grapple to 1 + 3 = 4.
        assertEquals("1", text(combat, R.id.GrappleButton));
        type(combat, R.id.BabButton, "3");
        assertEquals("4", text(combat, R.id.GrappleButton));

        combat.findViewById(R.id.GrappleButton).performClick();
        popUp = popUp(combat, GrapplePopUp.class);
        assertEquals("3", text(popUp, R.id.grappleAttackButton));
        type(popUp, R.id.grappleSizeButton, "-4");
        type(popUp, R.id.grappleMiscButton, "1");
        // STR 1 + base 3 + size -4 + misc 1 = 1.
        assertEquals("1", text(popUp, R.id.grappleTotalButton));
        close(combat, popUp, "Done");
        assertEquals("1", text(combat, R.id.GrappleButton));

        combat = combat();
        // Base attack, size and misc all come back on reload, so the total is still 1.
        assertEquals("3", text(combat, R.id.BabButton));
        assertEquals("1", text(combat, R.id.GrappleButton));
    }

    @Test
    public void healthAndWeaponsAreSavedAsTyped() throws Exception {
        Combat combat = combat();
        type(combat, R.id.currentHealthButton, "12");
        type(combat, R.id.maxHealthButton, "20");
        type(combat, R.id.weaponButtonA0, "Longsword");
        type(combat, R.id.weaponButtonD5, "slashing");

        combat = combat();
        assertEquals("12", text(combat, R.id.currentHealthButton));
        assertEquals("20", text(combat, R.id.maxHealthButton));
        assertEquals("Longsword", text(combat, R.id.weaponButtonA0));
        // A weapon cell never typed into reloads as an empty string.
        assertEquals("", text(combat, R.id.weaponButtonA1));
        assertEquals("slashing", text(combat, R.id.weaponButtonD5));
    }
}
