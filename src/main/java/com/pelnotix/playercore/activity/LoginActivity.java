/*
 * Signs a user in. Login validates that both fields are non-empty, then calls the server through
 * AppManager on a background thread. On success, the returned user is stored with a hash of the
 * typed password and the category screen replaces the whole task. Errors from the response or from
 * exceptions are shown through util, and a double BACK press within two seconds exits.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseAppCompatActivity;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.User;
import com.pelnotix.playercore.service.response.LoginResponse;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EActivity
public class LoginActivity extends BaseAppCompatActivity {
    @Bean
    LayoutHelper layoutHelper;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<User, Integer> userDao;
    @ViewById
    EditText username;
    @ViewById
    EditText password;
    @ViewById
    RelativeLayout loading;
    @Bean
    Utils util;
    @Bean
    AppManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(layoutHelper.getOrientation());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

    }

    @Click(resName = "btnRegister")
    public void btnRegister() {
        Intent intent = new Intent(this, RegisterActivity_.class);
        startActivity(intent);
    }

    /**
     * An empty username is reported before the password is checked, so only one error shows at a
     * time.
     */
    @Click(resName = "btnlogin")
    public void btnLogin() {
        String pass = password.getText().toString();
        String user = username.getText().toString();
        if (TextUtils.isEmpty(user)) {
            util.showError(this, "Username/Email is empty !");
        } else if (TextUtils.isEmpty(pass)) {
            util.showError(this, "Password is empty !");
        } else {
            showLoading();
            doLogin(user, pass);
        }
    }

    /**
     * Runs off the UI thread. The user record from the server gets the hash of the typed password
     * before saveUser. hideLoading runs on success, rejection and exception alike.
     */
    @Background
    protected void doLogin(String user, String pass) {
        try {
            LoginResponse res = manager.login(user, pass);
            if (!res.success) {
                util.showError(this, res.msg);
            } else {
                res.data.password = Utils.hashPassword(pass);
                util.saveUser(res.data);
                gotoCategory();
            }
        } catch (Exception e) {
            util.showError(this, e.getMessage());
        }
        hideLoading();
    }

    @UiThread
    protected void gotoCategory() {
        Intent intent = new Intent(this, CategoryListActivity_.class);
        // Clearing the task removes this screen from the back stack, so BACK from the category
        // screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @UiThread
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @UiThread
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the first BACK press and cleared by the posted runnable after 2000 ms.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        } else {
            this.doubleBackToExitPressedOnce = true;
            util.showToast("Please click BACK again to exit");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
