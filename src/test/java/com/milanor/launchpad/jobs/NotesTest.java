/*
 * Drives the Notes section of the main menu through the UI: each test signs in, opens Notes from
 * the drawer and then lists, adds, edits, refuses or deletes a note. Adding and editing go through
 * the note editor activity. save() taps Done, waits for the editor to finish and passes its OK
 * result back to the menu by hand, and the reloaded list is then checked for the text. A
 * System.nanoTime suffix makes each written text unique, so lookups can't match a note left by
 * another test.
 */
package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.note.NoteEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Notes section of the drawer (jobs J38-J40). The teacher's notes are changed, the student's only read. */
public class NotesTest extends AppTestBase {

    @Test
    public void theNotesAreListedWithTheirDates() {
        // The student signs in with a campus and only reads. The list must show a known note and
        // its date in this spelled-out format.
        MainMenuActivity menu = openNotes(signIn(STUDENT, STUDENT_PASSWORD, "North Campus"));
        view(menu, "Bring lab goggles");
        view(menu, "September 15, 2024");
    }

    @Test
    public void aNewNoteIsWrittenAndSaved() {
        MainMenuActivity menu = openNotes(signIn(TEACHER, TEACHER_PASSWORD));
        writeNote(menu, "Call the museum " + System.nanoTime());
    }

    @Test
    public void aNoteIsEditedAndSaved() {
        MainMenuActivity menu = openNotes(signIn(TEACHER, TEACHER_PASSWORD));
        String old = writeNote(menu, "Buy chalk " + System.nanoTime());
        // Tapping the row opens the editor filled with that note's text, which the next lines
        // check.
        click(menu, old);
        Activity edit = nextActivity();
        EditText editor = edit.findViewById(R.id.editor);
        assertEquals(old, editor.getText().toString());
        // Only the word changes, so the unique suffix stays: "Buy chalk 123" becomes "Buy markers
        // 123".
        String text = old.replace("chalk", "markers");
        editor.setText(text);
        save(menu, edit);
        view(menu, text);
        // The old text must be gone, so the save replaced the note rather than adding a second
        // one.
        assertFalse(shows(menu, old));
    }

    @Test
    public void anEmptyNoteIsRefusedAndTheEditorStays() {
        MainMenuActivity menu = openNotes(signIn(TEACHER, TEACHER_PASSWORD));
        menu.findViewById(R.id.add).performClick();
        Activity edit = nextActivity();
        // Done is tapped with the editor still empty.
        shadowOf(edit).clickMenuItem(R.id.done_menu);
        waitUntil("the note is refused", () -> "The note is empty".equals(ShadowToast.getTextOfLatestToast()));
        // The editor must stay open after the refusal so the user can still type.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNoteIsDeleted() {
        MainMenuActivity menu = openNotes(signIn(TEACHER, TEACHER_PASSWORD));
        String text = writeNote(menu, "Old reminder " + System.nanoTime());
        // The row's more button opens a popup, and idle() lets it show before its Delete item is
        // clicked.
        row(menu, text).findViewById(R.id.more).performClick();
        idle();
        clickPopupItem(menu, "Delete");
        assertFalse(shows(menu, text));

        // the stand-in no longer has it: the section, opened again, loads without it
        openDrawer(menu);
        // Switching to another section and back makes Notes load its list again.
        click(menu, "My Apps");
        openNotes(menu);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // Waiting for at least one row means the reload has finished before the absence check,
        // which relies on other notes still being there.
        waitUntil("the notes are loaded", () -> list.getChildCount() > 0);
        assertFalse(shows(menu, text));
    }

    /**
     * Returns the same menu so the call can wrap signIn directly.
     */
    private static MainMenuActivity openNotes(MainMenuActivity menu) {
        openDrawer(menu);
        click(menu, "Notes");
        return menu;
    }

    /** Writes a note in the editor and saves it; the list, reloaded, shows it first. */
    private static String writeNote(MainMenuActivity menu, String text) {
        menu.findViewById(R.id.add).performClick();
        Activity edit = nextActivity();
        assertEquals(NoteEditActivity.class, edit.getClass());
        EditText editor = edit.findViewById(R.id.editor);
        // A new note's editor must start empty.
        assertEquals("", editor.getText().toString());
        editor.setText(text);
        save(menu, edit);
        view(menu, text);
        return text;
    }

    /** Taps Done, waits for the editor to close and hands its result back to the notes list. */
    private static void save(MainMenuActivity menu, Activity edit) {
        shadowOf(edit).clickMenuItem(R.id.done_menu);
        waitUntil("the editor closes", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not return the result to the caller on its own, so the editor's intent
        // is handed to the menu as RESULT_OK. idle() then runs the list reload.
        shadowOf(menu).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        idle();
    }
}
