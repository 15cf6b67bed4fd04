/*
 * Logs in through the home toolbar's popup and through LoginActivity, checking the refusals shown
 * in dialogs, the profile icon that replaces the login button, the greeting for a logged-in user,
 * and that the stored password is hashed. showing, dialog and shown read the dialogs Robolectric
 * has recorded, and RegisterTest reuses them. Every test runs under phone qualifiers set on the
 * class.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnotix.playercore.activity.CategoryListActivity_;
import com.pelnotix.playercore.activity.LoginActivity_;
import com.pelnotix.playercore.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = AppTestBase.PHONE)
public class LoginTest extends AppTestBase {

    /** The texts of each dialog on screen, in the order they were shown. */
    static List<List<String>> showing() {
        // Settles first so dialogs shown by pending main-thread work are included; dismissed ones
        // are skipped.
        settle();
        List<List<String>> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The texts of the dialog on screen shown last. */
    static List<String> dialog() {
        // Calls showing twice, settling each time; with no dialog showing, the index is -1 and get
        // throws.
        return showing().get(showing().size() - 1);
    }

    static View home(Activity cla) {
        // Root view of the fragment in main_fragment, where btnLogin and the search views are
        // found.
        return cla.getFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    /** The drawable of the home toolbar's login button. */
    static int icon(Activity cla) {
        return shadowOf(((ImageView) home(cla).findViewById(R.id.btnLogin)).getDrawable()).getCreatedFromResId();
    }

    /** The dialog on screen shown last that holds the view id (R.id.registerText: the login popup). */
    static Dialog shown(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the most recent showing dialog holding the id wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        // The failure message lists the texts of every showing dialog.
        throw new AssertionError("no such dialog in " + showing());
    }

    /**
     * Fills the popup fields and presses its positive button, then settles so the result dialog or
     * icon change is in place.
     */
    static void login(Dialog popup, String user, String pass) {
        ((EditText) popup.findViewById(R.id.username)).setText(user);
        ((EditText) popup.findViewById(R.id.password)).setText(pass);
        ((AlertDialog) popup).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Checks that the logged-in user's row keeps a salted hash of the password, not the password. */
    static void assertPasswordHashed(String pass) throws Exception {
        String stored = database().getDao(User.class).queryForAll().get(0).password;
        // Expects 32 hex characters, a colon and 64 hex characters, with the stored value as the
        // failure message; it reads the first User row, so one stored user is assumed.
        assertTrue(stored, stored.matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        assertFalse(stored.contains(pass));
    }

    @Test
    public void toolbarPopupLogsIn() throws Exception {
        Activity cla = launch();
        home(cla).findViewById(R.id.btnLogin).performClick();
        settle();
        login(shown(R.id.registerText), "alice", "bad");
        // A wrong password adds an Error dialog with its message and OK, and the popup can still
        // be found for a second attempt.
        assertTrue(showing().contains(Arrays.asList("Error", "Wrong password", "OK")));
        login(shown(R.id.registerText), "alice", "alice123");
        // Once logged in, the toolbar button shows the profile icon.
        assertEquals(R.drawable.profile_icon, icon(cla));
        assertPasswordHashed("alice123");
        home(cla).findViewById(R.id.btnLogin).performClick();
        // Tapping the button again greets the user by full name instead of reopening the popup.
        assertEquals(Arrays.asList("Hello Alice Moreau", "OK"), dialog());
        tap(home(cla), "Glass Harbor (2016)");
        next(cla).findViewById(R.id.actionReview).performClick();
        settle();
        // Review on the detail screen opens the comment dialog with the logged-in name filled in
        // and locked.
        EditText name = shown(R.id.namePostComment).findViewById(R.id.namePostComment);
        assertEquals("Alice Moreau", name.getText().toString());
        assertFalse(name.isEnabled());
    }

    /** LoginActivity refuses empty fields and a wrong password, then logs in; the app already ran. */
    @Test
    public void loginActivityChecksThenLogsIn() throws Exception {
        Robolectric.buildActivity(CategoryListActivity_.class).setup();
        settle();
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        View button = login.findViewById(R.id.btnlogin);
        button.performClick();
        // Index 1 of a dialog's texts is its message, as in Error, Wrong password, OK; the checks
        // run username first, then password presence, then the password itself.
        assertEquals("Username/Email is empty !", dialog().get(1));
        ((EditText) login.findViewById(R.id.username)).setText("alice");
        button.performClick();
        assertEquals("Password is empty !", dialog().get(1));
        ((EditText) login.findViewById(R.id.password)).setText("bad");
        button.performClick();
        assertEquals("Wrong password", dialog().get(1));
        ((EditText) login.findViewById(R.id.password)).setText("alice123");
        button.performClick();
        settle();
        // A successful login starts the next screen, whose toolbar shows the profile icon.
        assertEquals(R.drawable.profile_icon, icon(next(login)));
        assertPasswordHashed("alice123");
    }
}
