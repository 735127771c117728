package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.ContentWebViewActivity;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.classes.AddLessonsActivity;
import com.milanor.launchpad.activity.classes.LessonsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class notebook: lesson folders and lessons (jobs J30-J37). */
public class NotebookTest extends AppTestBase {
    /**
     * Folders and lessons the tests expect: Unit 2 and Point-slope form are the hidden ones a
     * student must not see.
     */
    private static final String UNIT_1 = "Unit 1 - Linear equations";
    private static final String UNIT_2 = "Unit 2 - Systems";
    private static final String SLOPE = "Slope-intercept form";
    private static final String POINT_SLOPE = "Point-slope form";

    @Test
    public void theOwnerSeesEveryFolderAndSearchesThem() {
        Activity notebook = openNotebook(TEACHER, TEACHER_PASSWORD);
        view(notebook, UNIT_2);
        search(notebook, "SYST");
        view(notebook, UNIT_2);
        assertFalse(shows(notebook, UNIT_1));
    }

    @Test
    public void aStudentSeesOnlyShownFoldersAndLessonsAndCannotChangeThem() {
        Activity notebook = openNotebook(STUDENT, STUDENT_PASSWORD);
        assertFalse(shows(notebook, UNIT_2));
        assertEquals(View.GONE, notebook.findViewById(R.id.add_folder).getVisibility());
        // A student's rows keep the eye icon hidden, so visibility cannot be toggled.
        assertEquals(View.GONE, eye(row(notebook, UNIT_1)).getVisibility());

        Activity lessons = openFolder(notebook, UNIT_1);
        view(lessons, SLOPE);
        assertFalse(shows(lessons, POINT_SLOPE));
        assertEquals(View.GONE, lessons.findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, eye(row(lessons, SLOPE)).getVisibility());
        assertEquals(View.GONE, row(lessons, SLOPE).findViewById(R.id.more).getVisibility());
    }

    @Test
    public void theOwnerCreatesAFolder() {
        Activity notebook = openNotebook(TEACHER, TEACHER_PASSWORD);
        String name = createFolder(notebook, "Unit " + System.nanoTime());
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        assertTrue(eye(row(notebook, name)).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFolderNeedsANameNotInUse() {
        Activity notebook = openNotebook(TEACHER, TEACHER_PASSWORD);
        notebook.findViewById(R.id.add_folder).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "Create");
        // An empty name sets an error on the field and the dialog stays open.
        assertEquals("This field is required", find(dialog.getWindow().getDecorView(), "Folder name").getError().toString());
        assertTrue(dialog.isShowing());

        // An upper-cased copy of an existing name is refused too, so the check ignores case.
        type(dialog, "Folder name", UNIT_1.toUpperCase());
        click(dialog, "Create");
        waitUntil("the name is refused",
                () -> "A folder with this name already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theOwnerHidesAFolder() {
        MainMenuActivity menu = signInAndOpenClasses(TEACHER, TEACHER_PASSWORD);
        Activity notebook = openClassNotebook(menu);
        String name = createFolder(notebook, "Hidden " + System.nanoTime());
        eye(row(notebook, name)).performClick();
        waitUntil("the folder shows hidden", () -> drawableOf(eye(row(notebook, name))) == R.drawable.ic_hidden);

        // the stand-in now holds it hidden: a fresh screen loads it so
        Activity again = openClassNotebook(menu);
        viewAtEnd(again, name);
        assertEquals(R.drawable.ic_hidden, drawableOf(eye(row(again, name))));
    }

    @Test
    public void aFolderListsItsLessonsAndSearchesThem() {
        Activity lessons = openFolder(openNotebook(TEACHER, TEACHER_PASSWORD), UNIT_1);
        view(lessons, UNIT_1); // the title
        view(lessons, POINT_SLOPE);
        assertEquals(R.drawable.ic_hidden, drawableOf(eye(row(lessons, POINT_SLOPE))));
        search(lessons, "point");
        view(lessons, POINT_SLOPE);
        assertFalse(shows(lessons, SLOPE));
    }

    @Test
    public void aShownLessonOpensAsAPageAndAHiddenOneDoesNot() {
        Activity lessons = openFolder(openNotebook(TEACHER, TEACHER_PASSWORD), UNIT_1);
        // A hidden lesson's row has no click listener, so performClick returns false and no
        // activity starts.
        assertFalse(row(lessons, POINT_SLOPE).performClick());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        click(lessons, SLOPE);
        Activity page = nextActivity();
        assertEquals(ContentWebViewActivity.class, page.getClass());
        WebView webView = page.findViewById(R.id.web_view);
        // The page shows the lesson body as loaded HTML data, not as a URL.
        assertEquals("<h1>y = mx + b</h1><p>m is the slope, b the intercept.</p>",
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theOwnerAddsALesson() {
        Activity lessons = openFolder(openNotebook(TEACHER, TEACHER_PASSWORD), UNIT_1);
        String title = addLesson(lessons, "Lines " + System.nanoTime());
        // The new row shows the teacher's name as author.
        assertTrue(find(row(lessons, title), "Ann Lee") != null);
    }

    @Test
    public void aLessonWithoutATitleIsRefused() {
        Activity lessons = openFolder(openNotebook(TEACHER, TEACHER_PASSWORD), UNIT_1);
        lessons.findViewById(R.id.add).performClick();
        Activity add = nextActivity();
        // Done with an empty title shows a toast and leaves the add screen open.
        shadowOf(add).clickMenuItem(R.id.done_menu);
        waitUntil("the lesson is refused", () -> "The title is missing".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theOwnerDeletesALesson() {
        MainMenuActivity menu = signInAndOpenClasses(TEACHER, TEACHER_PASSWORD);
        Activity lessons = openFolder(openClassNotebook(menu), UNIT_1);
        String title = addLesson(lessons, "Old " + System.nanoTime());
        row(lessons, title).findViewById(R.id.more).performClick();
        idle();
        clickPopupItem(lessons, "Delete");
        assertFalse(shows(lessons, title));

        Activity again = openFolder(openClassNotebook(menu), UNIT_1);
        // Scrolls the lists before looking, so a missing row cannot be just off-screen.
        scrollLists(again, true);
        idle();
        assertFalse(shows(again, title));
    }

    @Test
    public void theOwnerHidesALesson() {
        MainMenuActivity menu = signInAndOpenClasses(TEACHER, TEACHER_PASSWORD);
        Activity lessons = openFolder(openClassNotebook(menu), UNIT_1);
        String title = addLesson(lessons, "Draft " + System.nanoTime());
        eye(row(lessons, title)).performClick();
        waitUntil("the lesson shows hidden", () -> drawableOf(eye(row(lessons, title))) == R.drawable.ic_hidden);
        assertFalse(row(lessons, title).hasOnClickListeners());

        Activity again = openFolder(openClassNotebook(menu), UNIT_1);
        viewAtEnd(again, title);
        assertEquals(R.drawable.ic_hidden, drawableOf(eye(row(again, title))));
    }

    // ------------------------------------------------------------------ steps a user takes

    private static MainMenuActivity signInAndOpenClasses(String user, String password) {
        // The student account signs in with a campus choice as well; the teacher uses the
        // two-argument signIn.
        MainMenuActivity menu = STUDENT.equals(user) ? signIn(user, password, "North Campus") : signIn(user, password);
        openDrawer(menu);
        click(menu, "My Classes");
        return menu;
    }

    private static Activity openNotebook(String user, String password) {
        return openClassNotebook(signInAndOpenClasses(user, password));
    }

    private static Activity openClassNotebook(MainMenuActivity menu) {
        click(menu, "Algebra I");
        Activity cls = nextActivity();
        click(cls, "Notebook");
        // Waiting for Unit 1 makes sure the folder list has loaded before a caller uses it.
        view(cls, UNIT_1);
        return cls;
    }

    private static Activity openFolder(Activity notebook, String folder) {
        click(notebook, folder);
        Activity lessons = nextActivity();
        assertEquals(LessonsActivity.class, lessons.getClass());
        view(lessons, SLOPE);
        return lessons;
    }

    private static String createFolder(Activity notebook, String name) {
        notebook.findViewById(R.id.add_folder).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "Folder name", name);
        click(dialog, "Create");
        viewAtEnd(notebook, name);
        assertFalse(dialog.isShowing());
        return name;
    }

    /** Adds a lesson through the add screen and hands its result back to the lessons screen. */
    private static String addLesson(Activity lessons, String title) {
        lessons.findViewById(R.id.add).performClick();
        Activity add = nextActivity();
        assertEquals(AddLessonsActivity.class, add.getClass());
        // The form is the fragment container's first child; its first field is the title and its
        // second the body HTML.
        ViewGroup form = (ViewGroup) ((ViewGroup) add.findViewById(R.id.fragment_container)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText(title);
        ((android.widget.EditText) form.getChildAt(1)).setText("<p>" + title + "</p>");
        shadowOf(add).clickMenuItem(R.id.done_menu);
        waitUntil("the add screen closes", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The lessons screen receives an OK result for the add screen's intent with no data, then
        // reloads and lists the lesson.
        shadowOf(lessons).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        viewAtEnd(lessons, title);
        return title;
    }

    /** The row's eye icon. */
    private static ImageView eye(ViewGroup row) {
        // The eye is the first ImageView child that is not the "more" button; a row without one
        // fails the test.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageView && row.getChildAt(i).getId() != R.id.more) {
                return (ImageView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no eye icon");
    }

    private static int drawableOf(ImageView view) {
        // Compares icons by the resource the shadow drawable was created from, e.g.
        // R.drawable.ic_hidden for a hidden entry.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void type(Dialog dialog, String hint, String text) {
        // The field is found by its hint inside the dialog's window.
        find(dialog.getWindow().getDecorView(), hint).setText(text);
    }
}
