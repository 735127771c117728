/*
 * Robolectric tests for class discussions and polls, run on a tall 400 by 2000 dp screen. Each
 * test signs in through the UI as the teacher who owns the class or as a student, opens the
 * class's Discussions tab and acts there. The server is seeded and checked with direct REST calls
 * that log in with their own tokens, as another device would. Results between screens are handed
 * back with returnResult because Robolectric does not deliver them. Views are found by text, hint
 * or content description, and waitUntil polls wherever the app or server answers in the
 * background.
 */
package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.FileWebViewActivity;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.classes.AddDiscussionActivity;
import com.milanor.launchpad.activity.classes.AddPollActivity;
import com.milanor.launchpad.activity.classes.MessagesActivity;
import com.milanor.launchpad.activity.classes.PollActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class discussions and polls (jobs J15-J29). */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class DiscussionsTest extends AppTestBase {
    private static final String ALGEBRA = "42";
    private static final String BIOLOGY = "43";

    // ------------------------------------------------------------------ J15, J26 and the owner's controls
    @Test
    public void theOwnerSeesEveryDiscussionWithItsControls() {
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Algebra I");
        View root = row(classScreen, "Which day works for the review?");
        // The root message row must show its author, its title and the owner's Edit and Delete
        // buttons.
        assertTrue(shows(root, "Ann Lee") && shows(root, "Review day?") && shows(root, "Edit") && shows(root, "Delete"));
        View pending = row(classScreen, "Is homework 3 due Friday?");
        // A pending post offers the owner the approve, reject and enable-voting controls.
        assertTrue(shows(pending, "Approve") && shows(pending, "Reject") && shows(pending, "Enable voting"));
        assertTrue(classScreen.findViewById(R.id.add).isShown());
    }

    @Test
    public void aStudentSeesNoPendingPostsOfOthersAndNoOwnerControls() {
        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Algebra I");
        View root = row(classScreen, "Which day works for the review?");
        // The same thread shows a student none of the owner controls, but it does show Take poll.
        assertFalse(shows(root, "Edit") || shows(root, "Delete") || shows(root, "Enable voting") || shows(root, "Results"));
        assertTrue(shows(root, "Take poll"));
        // Pending posts of other users are hidden from a student altogether, and so is the add
        // button.
        assertFalse(shows(classScreen, "Is homework 3 due Friday?") || shows(classScreen, "Approve"));
        assertFalse(classScreen.findViewById(R.id.add).isShown());
    }

    // ------------------------------------------------------------------ J16, J19
    @Test
    public void theOwnerStartsADiscussionWithAPoll() throws Exception {
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Biology");
        classScreen.findViewById(R.id.add).performClick();
        Activity add = nextActivity();
        assertEquals(AddDiscussionActivity.class, add.getClass());
        // The Done item stays hidden until the draft has text, and then appears exactly once.
        assertEquals("no Done on an empty draft", 0, dones(add));
        String text = unique("Lab safety");
        type(add, "Write a message", text);
        assertEquals(1, dones(add));

        menu(add, R.id.poll_menu);
        Activity poll = nextActivity();
        assertEquals(AddPollActivity.class, poll.getClass());
        String question = unique("Goggles?");
        type(poll, "Question", question);
        poll.findViewById(R.id.add_option).performClick(); // a fourth row, left blank
        idle();
        type(poll, "Option", "Yes");
        type(poll, "Option", "No");
        // Only two of the four option rows are filled, so Done is refused with a toast and the
        // poll screen stays open.
        menu(poll, R.id.done_menu);
        assertEquals("Please fill in at least 3 responses", ShadowToast.getTextOfLatestToast());
        assertFalse(poll.isFinishing());
        type(poll, "Option", "Maybe");
        menu(poll, R.id.done_menu);
        // The finished poll screen's result goes back to the draft, which must then show the
        // question.
        returnResult(poll, add);
        view(add, question);

        menu(add, R.id.done_menu);
        returnResult(add, classScreen);
        View row = row(classScreen, text);
        assertTrue(shows(row, question));
        // The teacher's token is requested with an empty domain. The saved poll must keep its
        // question and exactly three options, so the blank fourth row is dropped.
        JSONObject posted = find(comments(BIOLOGY, token(TEACHER, TEACHER_PASSWORD, "")), text);
        assertEquals(question, posted.getJSONObject("poll").getString("Question"));
        assertEquals(3, posted.getJSONObject("poll").getJSONArray("Options").length());
    }

    // ------------------------------------------------------------------ J20, J21, J17, J18, J27
    @Test
    public void aStudentRepliesInAThreadWithAFileAndAVideoAndOpensThem() throws Exception {
        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Algebra I");
        click(classScreen, "Which day works for the review?");
        Activity thread = nextActivity();
        assertEquals(MessagesActivity.class, thread.getClass());
        view(thread, "Tuesday");

        // someone else answers meanwhile: the refresh item shows it
        String other = unique("Thursday suits me");
        // A reply is posted under thread 501, the id this test also uses to read the thread back.
        // It must stay hidden until the refresh item is used.
        api(token(TEACHER, TEACHER_PASSWORD, ""), "POST", "https://api.portal.example/classes/42/comments",
                "ParentId=501&Comments=" + URLEncoder.encode(other, "UTF-8"));
        assertFalse(shows(thread, other));
        menu(thread, R.id.refresh_menu);
        view(thread, other);

        clickDescribed(thread, "Attachment");
        // The file holds "1. y = 2x + 1", which is 13 bytes in UTF-8, and that is the size the
        // server must record below.
        File file = new File(app().getCacheDir(), "worksheet.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("1. y = 2x + 1".getBytes(StandardCharsets.UTF_8));
        }
        // The read permission is granted up front so that picking the file does not stop at a
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clickDescribed(thread, "File");
        // The chooser's intent is taken from the started-for-result list and answered with the
        // file's Uri, as a file picker would.
        Intent chooser = shadowOf(thread).getNextStartedActivityForResult().intent;
        shadowOf(thread).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        view(thread, "worksheet.txt");

        clickDescribed(thread, "Video");
        typeInDialog("YouTube URL", "not a link");
        click(dialogView(), "Attach");
        // Text that is not a link sets an "Invalid URL" error on the field, and the dialog stays
        // open. The same field, found by its current text, is then corrected.
        assertEquals("Invalid URL", String.valueOf(((TextView) find(dialogView(), "not a link")).getError()));
        find(dialogView(), "not a link").setText("https://youtu.be/dQw4w9WgXcQ");
        click(dialogView(), "Attach");
        view(thread, "Watch video");

        String reply = unique("Tuesday works, notes attached");
        type(thread, "Write a message", reply);
        clickDescribed(thread, "Send");
        View row = row(thread, reply);
        // A student's own reply shows a waiting-for-approval marker together with its file and
        // video.
        assertTrue(shows(row, "Waiting for approval") && shows(row, "worksheet.txt") && shows(row, "Watch video"));
        // The student's token is requested with the domain string this test pairs with that
        // student's campus. The saved reply must hold the file's name and size and the video's
        // URL.
        JSONObject saved = find(thread(ALGEBRA, "501", token(STUDENT, STUDENT_PASSWORD, "dc=north,dc=ausd")), reply);
        assertEquals("worksheet.txt", saved.getJSONArray("fileattachments").getJSONObject(0).getString("name"));
        assertEquals(13, saved.getJSONArray("fileattachments").getJSONObject(0).optInt("size"));
        assertEquals("https://youtu.be/dQw4w9WgXcQ", saved.getJSONArray("attachments").getJSONObject(0).getString("url"));

        click(row, "worksheet.txt");
        Activity fileView = nextActivity();
        assertEquals(FileWebViewActivity.class, fileView.getClass());
        String link = saved.getJSONArray("fileattachments").getJSONObject(0).getString("url");
        // A file attachment opens in FileWebViewActivity through the Google Docs viewer, with the
        // file's link URL-encoded as its url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(link, "UTF-8"),
                shadowOf(webView(fileView)).getLastLoadedUrl());

        click(row, "Watch video");
        Activity video = nextActivity();
        assertEquals(WebViewActivity.class, video.getClass());
        // A video attachment opens its own URL in a plain WebViewActivity.
        assertEquals("https://youtu.be/dQw4w9WgXcQ", shadowOf(webView(video)).getLastLoadedUrl());
    }

    @Test
    public void aVideoLinkTheVideoSiteDoesNotKnowIsRefused() {
        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Algebra I");
        click(classScreen, "Which day works for the review?");
        Activity thread = nextActivity();
        int videos = watchVideoCount(thread);
        clickDescribed(thread, "Attachment");
        clickDescribed(thread, "Video");
        typeInDialog("YouTube URL", "https://youtu.be/abc");
        click(dialogView(), "Attach");
        // The refusal shows up as a toast after a background check, so the test waits for it. The
        // number of Watch video links must not change.
        waitUntil("the refusal shows", () -> "Please enter a valid YouTube link".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(videos, watchVideoCount(thread));
    }

    @Test
    public void aReplyToADeletedThreadShowsTheServersAnswer() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String text = unique("Short lived");
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=" + URLEncoder.encode(text, "UTF-8"));
        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Biology");
        assertTrue(row(classScreen, text).performClick());
        Activity thread = nextActivity();
        // The thread is deleted after its screen is already open, so the reply is sent to a parent
        // the server no longer has.
        long id = find(comments(BIOLOGY, teacher), text).getLong("Id");
        api(teacher, "DELETE", "https://api.portal.example/classes/43/comments/" + id, null);
        type(thread, "Write a message", "Too late");
        clickDescribed(thread, "Send");
        // The server's "No such message" answer appears as a toast, and the reply is not added to
        // the thread.
        waitUntil("the refusal shows", () -> "No such message".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(thread, "Too late"));
    }

    @Test
    public void aReplyUnderAReplyDeletedElsewhereShowsTheServersAnswerAfterARefresh() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String text = unique("Pond samples");
        String answer = unique("Bring jars");
        long threadId = new JSONObject(api(teacher, "POST", "https://api.portal.example/classes/43/comments",
                "ParentId=0&Comments=" + URLEncoder.encode(text, "UTF-8"))).getJSONObject("response").getLong("Id");
        long answerId = new JSONObject(api(teacher, "POST", "https://api.portal.example/classes/43/comments",
                "ParentId=" + threadId + "&Comments=" + URLEncoder.encode(answer, "UTF-8"))).getJSONObject("response").getLong("Id");
        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Biology");
        assertTrue(row(classScreen, text).performClick());
        Activity thread = nextActivity();
        assertTrue(row(thread, answer).performClick());
        // Tapping the answer opens its own screen, which is known once the parent's text is gone.
        waitUntil("the reply's own screen shows", () -> !shows(thread, text));
        api(teacher, "DELETE", "https://api.portal.example/classes/43/comments/" + answerId, null);
        menu(thread, R.id.refresh_menu);
        // The send must wait until the progress bar hides, so that it uses the reloaded thread and
        // not the one from before the delete.
        waitUntil("the thread has reloaded", () -> !thread.findViewById(R.id.indeterminate_progress_bar).isShown());
        type(thread, "Write a message", "Too late");
        clickDescribed(thread, "Send");
        waitUntil("the refusal shows", () -> "No such message".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ J22, J23
    @Test
    public void theAuthorEditsAndDeletesAMessage() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String text = unique("Quiz on Monday");
        String other = unique("Field trip");
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=" + URLEncoder.encode(text, "UTF-8"));
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=" + URLEncoder.encode(other, "UTF-8"));
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Biology");

        View row = row(classScreen, text);
        click(row, "Edit");
        // While editing, the Edit button is hidden. After Save it returns, Save hides, and the row
        // shows the new text.
        assertFalse(shows(row, "Edit"));
        String edited = text.replace("Monday", "Tuesday");
        TextView editor = editorOf(row);
        editor.setText(edited);
        click(row, "Save");
        assertTrue(shows(row, edited) && shows(row, "Edit") && !shows(row, "Save"));
        waitUntil("the server has the edit", () -> has(comments(BIOLOGY, teacher), edited));

        // Deleting the other message must leave the edited one in place.
        click(row(classScreen, other), "Delete");
        assertFalse(shows(classScreen, other));
        waitUntil("the server deleted it", () -> !has(comments(BIOLOGY, teacher), other));
        assertTrue(shows(classScreen, edited));
    }

    @Test
    public void anEditKeepsEveryFileAndVideoOfTheMessage() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String text = unique("Reading list");
        // Each file attachment is sent as its URL, size and name joined by "~~", and each video as
        // its URL.
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=" + URLEncoder.encode(text, "UTF-8")
                + "&fileattachments[]=" + URLEncoder.encode("https://cdn.example/files/a.pdf~~10~~a.pdf", "UTF-8")
                + "&fileattachments[]=" + URLEncoder.encode("https://cdn.example/files/b.pdf~~20~~b.pdf", "UTF-8")
                + "&attachments[]=" + URLEncoder.encode("https://youtu.be/dQw4w9WgXcQ", "UTF-8")
                + "&attachments[]=" + URLEncoder.encode("https://youtu.be/9bZkp7q19f0", "UTF-8"));
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Biology");

        View row = row(classScreen, text);
        click(row, "Edit");
        String edited = text + ", chapter 2";
        editorOf(row).setText(edited);
        click(row, "Save");
        waitUntil("the server has the edit", () -> has(comments(BIOLOGY, teacher), edited));
        JSONObject saved = find(comments(BIOLOGY, teacher), edited);
        // The edit must keep both files and both videos in their original order, so the second of
        // each is checked.
        assertEquals(2, saved.getJSONArray("fileattachments").length());
        assertEquals("b.pdf", saved.getJSONArray("fileattachments").getJSONObject(1).getString("name"));
        assertEquals(2, saved.getJSONArray("attachments").length());
        assertEquals("https://youtu.be/9bZkp7q19f0", saved.getJSONArray("attachments").getJSONObject(1).getString("url"));
    }

    // ------------------------------------------------------------------ J24, J25
    @Test
    public void theOwnerEnablesVotingAndVotesUpThenDown() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String text = unique("Extra credit?");
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=" + URLEncoder.encode(text, "UTF-8"));
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Biology");
        View row = row(classScreen, text);
        // Before voting is enabled the row shows no counts.
        assertFalse(shows(row, "0"));

        click(row, "Enable voting");
        assertFalse(shows(row, "Enable voting"));
        // The server must then report IsPollEnabled as 1.
        waitUntil("the server enabled voting", () -> find(comments(BIOLOGY, teacher), text).optInt("IsPollEnabled") == 1);

        clickDescribed(row, "Vote up");
        // votes lists the shown counts in view order, up then down, so one up-vote reads "[1, 0]".
        assertEquals("[1, 0]", votes(row));
        waitUntil("the server has the up-vote", () -> find(comments(BIOLOGY, teacher), text).optInt("PollYes") == 1);
        clickDescribed(row, "Vote down");
        // Voting down after voting up moves the vote rather than adding one: the counts become
        // "[0, 1]", and the server stores PollYes 0, PollNo 1 and votestatus 0.
        assertEquals("[0, 1]", votes(row));
        waitUntil("the server has the down-vote", () -> {
            JSONObject m = find(comments(BIOLOGY, teacher), text);
            return m.optInt("PollYes") == 0 && m.optInt("PollNo") == 1 && m.optInt("votestatus") == 0;
        });
    }

    // ------------------------------------------------------------------ J26
    @Test
    public void theOwnerApprovesOnePendingPostAndRejectsAnother() throws Exception {
        String student = token(STUDENT, STUDENT_PASSWORD, "dc=north,dc=ausd");
        String good = unique("Can we get the slides?");
        String bad = unique("Off topic");
        // Both posts are made by the student through the API, so they start out pending.
        api(student, "POST", "https://api.portal.example/classes/42/comments", "ParentId=0&Comments=" + URLEncoder.encode(good, "UTF-8"));
        api(student, "POST", "https://api.portal.example/classes/42/comments", "ParentId=0&Comments=" + URLEncoder.encode(bad, "UTF-8"));
        Activity classScreen = openDiscussions(TEACHER, TEACHER_PASSWORD, "Algebra I");

        View row = row(classScreen, good);
        click(row, "Approve");
        assertFalse(shows(row, "Approve") || shows(row, "Reject"));
        click(row(classScreen, bad), "Reject");
        assertFalse(shows(classScreen, bad));

        // The student's own view must end up holding the approved post with AutoApprove set to 1
        // and no longer holding the rejected one.
        waitUntil("the student sees the approved post only", () -> {
            JSONArray seen = comments(ALGEBRA, student);
            return has(seen, good) && find(seen, good).optInt("AutoApprove") == 1 && !has(seen, bad);
        });
    }

    // ------------------------------------------------------------------ J28, J29
    @Test
    public void aStudentVotesInAPollAndThenSeesItsResults() throws Exception {
        String teacher = token(TEACHER, TEACHER_PASSWORD, "");
        String question = unique("Which topic next?");
        // The poll is created on a separate API with a JSON body whose options are a JSON string.
        // It allows one answer and shows the totals after answering. A top-level comment then
        // links to it through poll_id.
        JSONObject poll = new JSONObject(api(teacher, "POST", "https://nodeapi.lms.example/classes/poll",
                new JSONObject().put("class_id", 43).put("Question", question).put("Options", "[\"Cells\",\"Plants\",\"Genes\"]")
                        .put("allow_multiple_answer", 0).put("show_poll_total_after_answer", 1).toString()))
                .getJSONObject("response");
        api(teacher, "POST", "https://api.portal.example/classes/43/comments", "ParentId=0&Comments=Vote&poll_id=" + poll.getLong("poll_id"));

        Activity classScreen = openDiscussions(STUDENT, STUDENT_PASSWORD, "Biology");
        View row = row(classScreen, question);
        assertFalse(shows(row, "Results"));
        click(row, "Take poll");
        Activity voting = nextActivity();
        assertEquals(PollActivity.class, voting.getClass());
        // With only one answer allowed, tapping Plants and then Genes leaves Genes chosen, so the
        // results below read Genes 1, Plants 0 and Cells 0.
        click(voting, "Plants");
        click(voting, "Genes");
        menu(voting, R.id.done_menu);
        returnResult(voting, classScreen);

        // After voting, the row swaps Take poll for Results.
        waitUntil("the poll shows its results button", () -> shows(row(classScreen, question), "Results"));
        assertFalse(shows(row(classScreen, question), "Take poll"));
        click(row(classScreen, question), "Results");
        Activity results = nextActivity();
        view(results, question);
        assertTrue(shows(row(results, "Genes"), "1") && shows(row(results, "Plants"), "0") && shows(row(results, "Cells"), "0"));
    }

    // ------------------------------------------------------------------ helpers
    /** Signs in, opens My Classes from the drawer, taps the class and its Discussions tab. */
    private static Activity openDiscussions(String user, String password, String className) {
        // a user of two domains picks one after "Log in"
        MainMenuActivity menu = STUDENT.equals(user) ? signIn(user, password, "North Campus") : signIn(user, password);
        ((NavigationView) menu.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView())
                .getMenu().performIdentifierAction(R.id.classes, 0);
        // The drawer's My Classes item is triggered straight through the NavigationView menu. The
        // idle lets the class list load before a class is tapped.
        idle();
        click(menu, className);
        Activity classScreen = nextActivity();
        // The class screen opens on another tab, so Discussions must be tapped before the list can
        // be read.
        click(classScreen, "Discussions");
        return classScreen;
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /**
     * A row can hold hidden editors, so only an EditText currently shown is returned. If none is
     * shown, the test fails.
     */
    private static TextView editorOf(View row) {
        for (TextView v : views(row, android.widget.EditText.class)) {
            if (v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no editor shown");
    }

    private static int watchVideoCount(Activity activity) {
        int count = 0;
        // Every shown TextView in the window that reads exactly "Watch video" is counted, across
        // all rows.
        for (TextView v : views(activity.getWindow().getDecorView(), TextView.class)) {
            count += v.isShown() && "Watch video".contentEquals(v.getText()) ? 1 : 0;
        }
        return count;
    }

    private static void typeInDialog(String hint, String text) {
        // The test waits until a dialog exists and holds a field with this hint, since the dialog
        // appears only after the tap has been processed.
        waitUntil("the dialog shows", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && find(dialogView(), hint) != null);
        find(dialogView(), hint).setText(text);
    }

    /** The up and down counts a row shows. */
    private static String votes(View row) {
        // Only shown texts made wholly of digits are collected, in view order. For example, an up
        // count of 1 and a down count of 0 give "[1, 0]".
        ArrayList<String> counts = new ArrayList<>();
        for (TextView v : views(row, TextView.class)) {
            if (v.isShown() && v.getText().toString().matches("\\d+")) {
                counts.add(v.getText().toString());
            }
        }
        return counts.toString();
    }

    private static void clickDescribed(Activity activity, String description) {
        clickDescribed(activity.getWindow().getDecorView(), description);
    }

    /** Clicks the shown view whose content description is {@code description}. */
    private static void clickDescribed(View root, String description) {
        // The one-element array carries the match out of the lambda. Each poll keeps the last
        // shown view with this description.
        View[] found = new View[1];
        waitUntil(description + " shows", () -> {
            ArrayList<View> views = new ArrayList<>();
            root.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View v : views) {
                if (v.isShown()) {
                    found[0] = v;
                }
            }
            return found[0] != null;
        });
        // performClick returns true only when a click listener handled the tap, so a view without
        // one fails here.
        assertTrue(found[0].performClick());
        idle();
    }

    /** How many Done items the toolbar shows. */
    private static long dones(Activity activity) {
        // The idle lets a pending toolbar menu update finish before the Done items are counted.
        idle();
        return views(activity.findViewById(R.id.toolbar), TextView.class).stream()
                .filter(v -> v.isShown() && "Done".contentEquals(v.getText())).count();
    }

    private static void menu(Activity activity, int itemId) {
        // The item's action runs as if it had been tapped in the toolbar menu.
        toolbarMenu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity finished, Activity caller) {
        waitUntil(finished.getClass().getSimpleName() + " finishes", finished::isFinishing);
        // The finished screen's own intent stands in for the request, and its result code and data
        // are delivered to the caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    private static WebView webView(Activity activity) {
        // The first WebView in the window is taken.
        return views(activity.getWindow().getDecorView(), WebView.class).get(0);
    }

    // ---- the back end, called as another device would
    private static String token(String user, String password, String domain) throws Exception {
        // The domain is URL-encoded because it may hold '=' and ','. An empty domain is sent for
        // the teacher. The token is read from details.GWSToken.
        JSONObject answer = new JSONObject(api(null, "POST", "https://api.portal.example/auth/login",
                "username=" + user + "&password=" + password + "&domain=" + URLEncoder.encode(domain, "UTF-8")));
        return answer.getJSONObject("details").getString("GWSToken");
    }

    private static JSONArray comments(String classId, String token) {
        // A parse failure is rethrown as AssertionError, so this method needs no throws clause and
        // can run inside waitUntil conditions.
        try {
            return new JSONObject(api(token, "GET", "https://api.portal.example/classes/" + classId + "/comments", null))
                    .getJSONArray("response");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONArray thread(String classId, String id, String token) throws Exception {
        // Lists the replies under one message of the class.
        return new JSONObject(api(token, "GET", "https://api.portal.example/classes/" + classId + "/comments/" + id + "/threads", null))
                .getJSONArray("response");
    }

    private static JSONObject find(JSONArray messages, String text) {
        // Returns the first message whose Comments text equals the given text exactly, or null
        // when none does.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (text.equals(m.optString("Comments"))) {
                return m;
            }
        }
        return null;
    }

    private static boolean has(JSONArray messages, String text) {
        return find(messages, text) != null;
    }
}
