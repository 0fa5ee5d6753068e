/*
 * Exercises the account flows against a StubServer whose tables read back as lists of string maps,
 * and after each action checks three stores: the server rows, the PrefManager preferences and the
 * local DBHelper database. Most tests reach the login screen through openLogin, which runs the
 * splash so that company groups are fetched into the database first. Accounts that should already
 * exist are created by register and add, which post JSON to the stub through the app's own
 * PostJsonToServer. The app answers asynchronously, so results are awaited with waitFor on toasts,
 * dialogs, started activities or server rows rather than read at once, and stopping the StubServer
 * mid-test stands for a request that gets no answer.
 */
package se.oblafen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.SplashScreen;
import se.oblafen.activity.MyIdScreenActivity;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.onboarding.OnBoardingActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.webservices.PostJsonToServer;
import stubserver.StubServer;

/** The account: sign up, log in, forgot and change password, change group, Facebook, My ID, Clear & reset. */
public class AccountTest extends Harness {

    @Test
    public void signUpWithAGroupCreatesTheAccountAndOpensTheMoodScreen() {
        LoginSignUpActivity screen = openLogin();
        // The login_signup_tv click switches the screen from log-in to sign-up mode, and several
        // tests reuse it.
        screen.findViewById(R.id.login_signup_tv).performClick();
        fill(screen, "anna@example.com", "secret");
        // Picker index 1 shows "Inside sales" and is stored as group id "2"; the change-group test
        // turns index 2 into "3", so with these groups the id is the index plus one.
        pickGroup(screen, R.id.group_name, 1);
        assertEquals("Inside sales", text(screen, R.id.group_name));
        screen.findViewById(R.id.login_signup_btn_tv).performClick();

        // waitForMoodScreen returns only after a pushdevices row has reached the stub, so the
        // account, the preferences and the local user row are written by the time the assertions
        // run.
        waitForMoodScreen();
        Map<String, String> account = account("anna@example.com");
        assertEquals("2", account.get("companygroupid"));
        // The user id kept in preferences must be the userid the server assigned.
        assertEquals(account.get("userid"), PrefManager.getStringPreferences(app, "user_id"));
        assertTrue(PrefManager.getBooleanPreferences(app, "loggedin"));
        assertEquals("2", PrefManager.getStringPreferences(app, "cg_group_id"));
        assertTrue(DBHelper.getInstance(app).checkUserIdExists(account.get("userid")));
    }

    @Test
    public void signUpWithoutCompanyGroupsHidesTheGroupField() {
        // no groups fetched yet: the field would open an empty picker, which throws
        LoginSignUpActivity screen = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        screen.findViewById(R.id.login_signup_tv).performClick();
        assertFalse(screen.findViewById(R.id.group_name).isShown());
    }

    @Test
    public void signUpErrorsGiveTheirMessages() throws Exception {
        // The email is registered first, so the first attempt fails as a duplicate.
        register("anna@example.com", "secret");
        LoginSignUpActivity screen = openLogin();
        screen.findViewById(R.id.login_signup_tv).performClick();
        View button = screen.findViewById(R.id.login_signup_btn_tv);
        fill(screen, "anna@example.com", "other");
        // Each fill triggers one check: the duplicate email, an address the email check rejects,
        // and an empty password. toastAfter waits for the new message and returns its text.
        assertEquals(screen.getString(R.string.sorry_email_already_registered), toastAfter(button::performClick));
        fill(screen, "anna@example", "other");
        assertEquals(screen.getString(R.string.email_validation), toastAfter(button::performClick));
        fill(screen, "bo@example.com", "");
        assertEquals(screen.getString(R.string.password_validation), toastAfter(button::performClick));
        // No failed attempt may leave the user logged in.
        assertFalse(PrefManager.getBooleanPreferences(app, "loggedin"));
    }

    @Test
    public void logInAndSignUpWithoutAnAnswerLetTheUserTryAgain() {
        LoginSignUpActivity screen = openLogin();
        // The stub stops only after openLogin has fetched the groups, so just the log-in request
        // and then the sign-up request go unanswered, and each must dismiss its progress dialog.
        StubServer.stop();
        fill(screen, "anna@example.com", "secret");
        progressEndsAfter(screen.findViewById(R.id.login_signup_btn_tv)::performClick);
        screen.findViewById(R.id.login_signup_tv).performClick();
        progressEndsAfter(screen.findViewById(R.id.login_signup_btn_tv)::performClick);
        assertFalse(PrefManager.getBooleanPreferences(app, "loggedin"));
    }

    @Test
    public void logInImportsTheAccountsData() throws Exception {
        // Seeds one row in each server table that the log-in import reads. The later rows use "1"
        // to point at the first metric, mood reason and reminder setting, and the assertions look
        // them up by that id.
        String id = register("anna@example.com", "secret");
        add(id, "salesmetrics", "'metrictitle':'Calls','isactive':'1'");
        add(id, "moodmetrics", "'moodreason':'Good deal','isactive':'1'");
        add(id, "saleslog", "'salesmetricsid':'1','metricvalue':'7','metricnote':'Big order','isactive':'1','logdate':'2024-05-02 10:00:00'");
        add(id, "moodlog", "'moodmetricsids':'1','moodstatus':'1','moodnote':'Long day','isactive':'1'");
        add(id, "eventlog", "'eventtype':'startday','eventtime':'2024-05-02 08:00:00','eventnotes':'','isactive':'1'");
        add(id, "remindersetting", "'remindertype':'mood','is_random':'0','remindertime':'36000','isactive':'1'");
        add(id, "reminderlog", "'remindersettingid':'1','remindertext':'How is your mood now?','remindertype':'mood','isread':'false'");

        logIn(openLogin(), "anna@example.com", "secret");

        waitForMoodScreen();
        DBHelper db = DBHelper.getInstance(app);
        assertEquals(id, PrefManager.getStringPreferences(app, "user_id"));
        // Each assertion reads one imported table back from the local database under the same user
        // id.
        assertEquals("Calls", db.getSalesMetricTitle("1", id));
        assertTrue(db.checkMoodMetricExists("1", id));
        assertEquals("Big order", db.getSalesLogBasedOnMetricsId("1", id).get(0).getMetricnote());
        assertEquals("Long day", db.getMoodLogDailyData("%", id).get(0).getNoteText());
        assertTrue(db.checkEventLogExists("1", id));
        assertTrue(db.checkReminderExists("1", id));
        assertEquals("How is your mood now?", db.getReminderLogs(id).get(0).getRemindertext());
    }

    @Test
    public void logInWithAWrongPasswordGivesItsMessage() throws Exception {
        register("anna@example.com", "secret");
        LoginSignUpActivity screen = openLogin();
        fill(screen, "anna@example.com", "wrong");
        assertEquals(screen.getString(R.string.your_email_password_doesnt_match),
                toastAfter(screen.findViewById(R.id.login_signup_btn_tv)::performClick));
        assertFalse(PrefManager.getBooleanPreferences(app, "loggedin"));
    }

    @Test
    public void forgotPasswordMailsAKnownEmailAndTellsAnUnknownOne() throws Exception {
        register("anna@example.com", "secret");
        LoginSignUpActivity screen = openLogin();
        fill(screen, "anna@example.com", "");
        // Forgot password is reached through facebook_login_tv plus a confirm dialog and uses the
        // email in the username field; a known address leaves a row in the stub's mails table.
        assertEquals(screen.getString(R.string.check_your_mailbox), toastAfter(() -> confirm(R.id.facebook_login_tv, screen)));
        assertEquals("anna@example.com", StubServer.rows("mails").get(0).get("email"));
        fill(screen, "bo@example.com", "");
        // An unknown address gets the wrong_company_account message, not a mail.
        assertEquals(screen.getString(R.string.wrong_company_account), toastAfter(() -> confirm(R.id.facebook_login_tv, screen)));
    }

    @Test
    public void changePasswordNeedsTheRightOldOne() throws Exception {
        LoginSignUpActivity profile = loggedInProfile();
        profile.findViewById(R.id.update_pwd).performClick();
        ((EditText) profile.findViewById(R.id.password_text)).setText("wrong");
        ((EditText) profile.findViewById(R.id.new_password)).setText("better");
        View update = profile.findViewById(R.id.update_password_btn);
        // A wrong old password is rejected first; the same button then succeeds with "secret", and
        // the stub stores the new password as typed.
        assertEquals(profile.getString(R.string.sorry_password_is_not_correct), toastAfter(update::performClick));
        ((EditText) profile.findViewById(R.id.password_text)).setText("secret");
        assertEquals(profile.getString(R.string.password_successfully_updated), toastAfter(update::performClick));
        assertEquals("better", account("anna@example.com").get("password"));
    }

    @Test
    public void changeGroupSendsStoresAndShowsThePickedGroup() throws Exception {
        LoginSignUpActivity profile = loggedInProfile();
        profile.findViewById(R.id.update_group).performClick();
        pickGroup(profile, R.id.update_group_name, 2);
        // This message is a literal string, not a resource, so the comparison is made against the
        // text itself.
        assertEquals("Group successfully updated", toastAfter(profile.findViewById(R.id.update_group_btn)::performClick));
        assertEquals("3", account("anna@example.com").get("companygroupid"));
        assertEquals("3", PrefManager.getStringPreferences(app, "cg_group_id"));
        // A freshly built screen still shows the picked group, so the name comes from stored state
        // and not from the earlier screen's views.
        LoginSignUpActivity again = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        assertEquals("Key accounts", text(again, R.id.update_group_name));
    }

    @Test
    public void changePasswordAndGroupWithoutAnAnswerKeepTheProfile() throws Exception {
        LoginSignUpActivity profile = loggedInProfile();
        // Stopping the stub after log-in leaves both profile updates without an answer; each must
        // still end its progress dialog.
        StubServer.stop();
        profile.findViewById(R.id.update_pwd).performClick();
        ((EditText) profile.findViewById(R.id.password_text)).setText("secret");
        ((EditText) profile.findViewById(R.id.new_password)).setText("better");
        progressEndsAfter(profile.findViewById(R.id.update_password_btn)::performClick);
        profile.findViewById(R.id.update_group).performClick();
        progressEndsAfter(profile.findViewById(R.id.update_group_btn)::performClick);
    }

    @Test
    public void changeGroupWithoutCompanyGroupsOpensNoPicker() {
        // Fakes the logged-in profile through preferences alone and skips the splash, so the
        // company-groups table stays empty.
        PrefManager.saveBooleanPreferences(app, "loggedin", true);
        PrefManager.saveStringPreferences(app, "is_edit_group", "1");
        LoginSignUpActivity profile = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        profile.findViewById(R.id.update_group).performClick();
        profile.findViewById(R.id.update_group_name).performClick();
        // With no groups, the picker container must not be showing after the field is tapped.
        assertFalse(profile.findViewById(R.id.activity_parent_dialog).isShown());
    }

    @Test
    public void facebookSignInCreatesTheAccount() {
        // The Facebook identity is supplied through these system properties; the finally block
        // clears them so that a failing step cannot carry them into later tests.
        System.setProperty("facebook.id", "fb-4711");
        System.setProperty("facebook.name", "Anna Berg");
        System.setProperty("facebook.email", "anna@example.com");
        try {
            LoginSignUpActivity screen = openLogin();
            assertTrue(screen.findViewById(R.id.fb_log_text).isShown());
            // confirm taps the Facebook text and accepts the dialog it opens.
            confirm(R.id.fb_log_text, screen);
            waitForMoodScreen();
        } finally {
            System.clearProperty("facebook.id");
            System.clearProperty("facebook.name");
            System.clearProperty("facebook.email");
        }
        assertEquals("fb-4711", account("anna@example.com").get("facebookid"));
        assertEquals("facebook", PrefManager.getStringPreferences(app, "login_type"));
        assertTrue(PrefManager.getBooleanPreferences(app, "loggedin"));
    }

    @Test
    public void myIdShowsTheNameAndMembershipNumberOfTheLogin() throws Exception {
        String id = register("anna@example.com", "secret");
        logIn(openLogin(), "anna@example.com", "secret");
        waitForMoodScreen();
        MyIdScreenActivity myId = Robolectric.buildActivity(MyIdScreenActivity.class).setup().get();
        assertEquals("anna", text(myId, R.id.my_id_user_name_tv));
        // No name was registered, and the screen shows the part of the email before the @. The
        // member number is "3-" followed by the user id padded to six digits, so id 42 would give
        // "3-000042".
        assertEquals(String.format("3-%06d", Long.parseLong(id)), text(myId, R.id.my_id_member_id_tv));
    }

    @Test
    public void clearAndResetSignsOutClearsTheDataAndTheNextStartIsAFirstRun() throws Exception {
        String id = register("anna@example.com", "secret");
        add(id, "salesmetrics", "'metrictitle':'Calls','isactive':'1'");
        logIn(openLogin(), "anna@example.com", "secret");
        waitForMoodScreen();
        ProfileBaseActivity menu = Robolectric.buildActivity(ProfileBaseActivity.class).setup().get();
        ListView rows = menu.findViewById(R.id.profile_list);
        // Row 8 of the profile menu is Clear & reset; getView builds the row and the click fires
        // its listener. The reset runs from the dialog's negative button.
        rows.getAdapter().getView(8, null, rows).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The reset finishes the menu. By then the server session token is empty, the log-in
        // preferences are cleared, and the local user and sales metrics are gone.
        waitFor(menu::isFinishing);
        assertEquals("", account("anna@example.com").get("sessiontoken"));
        assertFalse(PrefManager.getBooleanPreferences(app, "loggedin"));
        assertEquals("", PrefManager.getStringPreferences(app, "user_id"));
        assertFalse(DBHelper.getInstance(app).checkUserIdExists(id));
        assertEquals(0, DBHelper.getInstance(app).rowCountSalesMetrics());
        // Running the splash again now opens the onboarding intro with "from" set to "splash", the
        // same as a first run.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("splash", follow(OnBoardingActivity.class).getIntent().getStringExtra("from"));
    }

    /** The app started after its first run, logged out: the splash registers the device and opens the login. */
    private LoginSignUpActivity openLogin() {
        // With isFirstTime saved as true the splash opens the login screen; the reset test shows
        // that without it the splash goes to onboarding.
        PrefManager.saveBooleanPreferences(app, "isFirstTime", true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Waits until company groups are in the local database; otherwise the sign-up group field
        // stays hidden and the group picker has nothing to show.
        waitFor(() -> DBHelper.getInstance(app).rowCountCompanyGroupsTable() > 0);
        return follow(LoginSignUpActivity.class);
    }

    /** Logged in as anna@example.com ("secret"), back on My profile. */
    private LoginSignUpActivity loggedInProfile() throws Exception {
        register("anna@example.com", "secret");
        logIn(openLogin(), "anna@example.com", "secret");
        waitForMoodScreen();
        // A screen built after log-in opens as My profile rather than the login form.
        return Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
    }

    private void logIn(LoginSignUpActivity screen, String email, String password) {
        fill(screen, email, password);
        screen.findViewById(R.id.login_signup_btn_tv).performClick();
    }

    private void waitForMoodScreen() {
        // Waits until a started activity is recorded and then removes it with
        // getNextStartedActivity, so later checks don't see it. Waiting for a pushdevices row on
        // the stub then lets the post-login device registration arrive.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MoodStatisticsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !StubServer.rows("pushdevices").isEmpty());
    }

    private static void fill(LoginSignUpActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    private static void pickGroup(LoginSignUpActivity screen, int field, int index) {
        screen.findViewById(field).performClick();
        ((NumberPicker) screen.findViewById(R.id.activityPicker)).setValue(index);
        // The picker value is the group's index in the list, and done_picker copies the chosen
        // group into the field.
        screen.findViewById(R.id.done_picker).performClick();
    }

    /** Clicks the view and confirms the dialog it opens. */
    private static void confirm(int view, LoginSignUpActivity screen) {
        screen.findViewById(view).performClick();
        // The dialog is always accepted with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the message the action shows, once it shows. */
    private static String toastAfter(Runnable action) {
        // Toasts are counted before the action so that a toast from an earlier step is not
        // mistaken for this one. The text is read from custom_toast_message, so the app's toasts
        // must use that custom layout.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    /** Runs the action, which shows the progress dialog, and waits until the dialog is gone. */
    private static void progressEndsAfter(Runnable action) {
        action.run();
        // The latest dialog is taken right after the click, so the click must have shown the
        // progress dialog before returning.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Registers an account from another device as the app does; returns its user id. */
    private static String register(String email, String password) throws Exception {
        // The body uses single quotes, which org.json's lenient parser accepts. Email and password
        // are pasted in as they are, so they must not contain quotes; the new userid is read from
        // the reply's result object.
        return call("salesappphp/registerUser", "{'registrationtype':'normal','email':'" + email + "','password':'" + password
                + "','groupid':'1','facebookid':'','deviceid':'other-device','userid':'','cid':'3'}")
                .getJSONObject("result").getString("userid");
    }

    /** Adds a row of the user to a server table as the app's sync does. */
    private static void add(String userid, String table, String values) throws Exception {
        // Sends one row inside a resource array, with the userid placed before the values. The
        // values must be a comma-separated list of 'key':'value' pairs.
        call("salesapp/_table/" + table, "{'resource':[{'userid':'" + userid + "'," + values + "}]}");
    }

    private static JSONObject call(String path, String body) throws Exception {
        // The reply text is parsed as a JSON object, so a reply that isn't JSON throws here and
        // fails the test.
        return new JSONObject(PostJsonToServer.postjsonDataToServer(new JSONObject(body), "https://sales-api.example:916/api/v2/" + path, null));
    }

    private static Map<String, String> account(String email) {
        // Scans the stub's users rows in order, returns the first with that email, and fails the
        // test if none has it.
        for (Map<String, String> user : StubServer.rows("users"))
            if (email.equals(user.get("email"))) return user;
        throw new AssertionError("no account " + email);
    }
}
