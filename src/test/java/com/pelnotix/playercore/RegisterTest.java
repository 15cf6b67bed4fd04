/*
 * Registers a user through the form reached from the login popup or from LoginActivity, and checks
 * each validation message in the order the form tests them. submit fills all five text fields,
 * presses submit and reports the message of the newest showing dialog, reusing LoginTest's dialog
 * helpers, which also check the resulting login.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelnotix.playercore.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = AppTestBase.PHONE)
public class RegisterTest extends AppTestBase {

    /** Fills name, user name, password, its confirmation and e-mail, submits; returns the message shown last, if any. */
    static String submit(Activity form, String... values) {
        // values map by position onto these ids; fewer than five values throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.name, R.id.username, R.id.password, R.id.repassword, R.id.email};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.btnSubmit).performClick();
        List<List<String>> shown = LoginTest.showing();
        // null means no dialog is showing; otherwise index 1 of the newest dialog, its message.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1).get(1);
    }

    @Test
    public void popupLinkRegistersAndLogsIn() throws Exception {
        Activity cla = launch();
        LoginTest.home(cla).findViewById(R.id.btnLogin).performClick();
        settle();
        LoginTest.shown(R.id.registerText).findViewById(R.id.registerText).performClick();
        Activity form = next(cla);
        ((Spinner) form.findViewById(R.id.country)).setSelection(3);
        ((CheckBox) form.findViewById(R.id.checkbox_cheese)).setChecked(true);
        // With spinner position 3 chosen and the terms box ticked, valid input shows no dialog and
        // moves on to the home screen.
        assertNull(submit(form, "Carol Diaz", "carol", "pw1", "pw1", "carol@example.org"));
        Activity home = next(form);
        assertEquals(R.drawable.profile_icon, LoginTest.icon(home));
        // The new account is logged in: profile icon, a hashed password row, and a greeting naming
        // Carol Diaz at index 0.
        LoginTest.assertPasswordHashed("pw1");
        LoginTest.home(home).findViewById(R.id.btnLogin).performClick();
        assertEquals("Hello Carol Diaz", LoginTest.dialog().get(0));
    }

    @Test
    public void formChecksEachField() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Activity form = next(login);
        // Each call fills one more field, so the messages trace the check order: name, user name,
        // password, matching confirmation, e-mail present, e-mail form, country, terms, then a
        // taken user name.
        assertEquals("Name is empty!", submit(form, "", "", "", "", ""));
        assertEquals("User Name is empty!", submit(form, "Carol", "", "", "", ""));
        assertEquals("Password is empty!", submit(form, "Carol", "carol", "", "", ""));
        assertEquals("Password and confirm password must match !", submit(form, "Carol", "carol", "pw1", "pw2", ""));
        assertEquals("Email is empty!", submit(form, "Carol", "carol", "pw1", "pw1", ""));
        assertEquals("Email is not valid!", submit(form, "Carol", "carol", "pw1", "pw1", "carol@"));
        assertEquals("You must select country!", submit(form, "Carol", "carol", "pw1", "pw1", "carol@example.org"));
        ((Spinner) form.findViewById(R.id.country)).setSelection(3);
        assertEquals("You must select agree with terms of agreement!", submit(form, "Carol", "carol", "pw1", "pw1", "carol@example.org"));
        ((CheckBox) form.findViewById(R.id.checkbox_cheese)).setChecked(true);
        // bob is an existing user name, so the last submit is refused and no activity starts.
        assertEquals("User name is already taken", submit(form, "Carol", "bob", "pw1", "pw1", "carol@example.org"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
