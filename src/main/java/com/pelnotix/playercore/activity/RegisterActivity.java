/*
 * Collects a sign-up form through data binding, checks it field by field on submit, and sends the
 * registration off the UI thread. onCreate binds the shared userRequest to the layout and loads
 * two parallel resource arrays, country codes and country names, whose positions must line up
 * because the spinner position is used as an index into the codes. btnSubmit stops at the first
 * failing check and only then shows the loading view and calls doRegister. doRegister saves the
 * returned user with a hashed password and opens the category screen, and hides the loading view
 * whether it succeeds or fails.
 */
package com.pelnotix.playercore.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnotix.playercore.R;
import com.pelnotix.playercore.base.BaseAppCompatActivity;
import com.pelnotix.playercore.databinding.ActivityRegisterBinding;
import com.pelnotix.playercore.helper.DatabaseHelper;
import com.pelnotix.playercore.helper.LayoutHelper;
import com.pelnotix.playercore.helper.Utils;
import com.pelnotix.playercore.manager.AppManager;
import com.pelnotix.playercore.model.User;
import com.pelnotix.playercore.model.UserRequest;
import com.pelnotix.playercore.service.response.RegisterResponse;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EActivity
public class RegisterActivity extends BaseAppCompatActivity {

    /**
     * The same instance is bound to the layout in onCreate, filled from the fields in btnSubmit
     * and passed to doRegister.
     */
    public UserRequest userRequest = new UserRequest();
    @Bean
    LayoutHelper layoutHelper;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<User, Integer> userDao;
    @Bean
    AppManager manager;
    ActivityRegisterBinding binding;
    /**
     * Indexed by the spinner's selected position in btnSubmit; a stored code of -1 is rejected
     * there as "no country chosen".
     */
    int[] countryCodes;
    String[] countryNames;
    @Bean
    Utils util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests the orientation chosen by the layout helper before the base class creates the
        // activity.
        this.setRequestedOrientation(layoutHelper.getOrientation());
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        binding.setUserRequest(userRequest);
        countryCodes = getResources().getIntArray(R.array.country_codes);
        countryNames = getResources().getStringArray(R.array.country_arrays);
        setupCountrySelect();
    }

    public void setupCountrySelect() {
        // Position 0 acts as a prompt: its closed spinner view shows "Choose a country" in the
        // hint colour, and every other position shows its name in white. Only getView is
        // overridden, so the dropdown rows keep the plain array names.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("Choose a country");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint("Choose a country");
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.spinner_hint));
                } else {
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.color_white));
                }
                return v;
            }

            @Override
            public int getCount() {
                // Reports one row fewer than the array holds, so the last entry of countryNames is
                // never offered. For example, 200 names give positions 0 to 199 in the array, but
                // only 0 to 198 are shown.
                return super.getCount() - 1;
            }
        };
        binding.country.setAdapter(adapter);
    }

    @Click(resName = "btnBack")
    public void btnBack() {
        onBackPressed();
    }

    @Click(resName = "btnSubmit")
    public void btnSubmit() {
        // Each field's error is cleared just before it is read, so after a failed check only the
        // field that failed gets a new error. Fields after it are not reached.
        binding.name.setError(null);
        userRequest.name = binding.name.getText().toString();
        if (TextUtils.isEmpty(userRequest.name)) {
            util.showError(this, "Name is empty!");
            binding.loginTextLabel.requestFocus();
            binding.name.setError("Name is empty!");
        } else {
            binding.username.setError(null);
            userRequest.username = binding.username.getText().toString();
            if (TextUtils.isEmpty(userRequest.username)) {
                util.showError(this, "User Name is empty!");
                binding.loginTextLabel.requestFocus();
                binding.username.setError("User Name is empty!");
            } else {
                binding.password.setError(null);
                userRequest.pass = binding.password.getText().toString();
                if (TextUtils.isEmpty(userRequest.pass)) {
                    util.showError(this, "Password is empty!");
                    binding.loginTextLabel.requestFocus();
                    binding.password.setError("Password is empty!");
                } else {
                    binding.repassword.setError(null);
                    userRequest.confirm_pass = binding.repassword.getText().toString();
                    // Fails when the confirmation is empty or differs from the password by exact,
                    // case-sensitive String.equals.
                    if(TextUtils.isEmpty(userRequest.confirm_pass) || !userRequest.pass.equals(userRequest.confirm_pass)) {
                        util.showError(this, "Password and confirm password must match !");
                        binding.loginTextLabel.requestFocus();
                        binding.repassword.setError("Password and confirm password must match !");
                    } else {
                        binding.email.setError(null);
                        userRequest.email = binding.email.getText().toString();
                        if (TextUtils.isEmpty(userRequest.email)) {
                            util.showError(this, "Email is empty!");
                            binding.loginTextLabel.requestFocus();
                            binding.email.setError("Email is empty!");
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(userRequest.email).matches()) {
                            util.showError(this, "Email is not valid!");
                            binding.loginTextLabel.requestFocus();
                            binding.email.setError("Email is not valid!");
                        } else {
                            // Maps the selected spinner position to its code. This relies on
                            // countryCodes and countryNames having the same order.
                            userRequest.country = countryCodes[binding.country.getSelectedItemPosition()];
                            if (userRequest.country == -1) {
                                util.showError(this, "You must select country!");
                            } else if (!binding.checkboxCheese.isChecked()) {
                                util.showError(this, "You must select agree with terms of agreement!");
                            } else {
                                // Shows the loading view first. doRegister is a background method,
                                // so this call returns at once and the button handler ends.
                                showLoading();
                                doRegister(userRequest);
                            }
                        }
                    }

                }
            }
        }
    }

    @Background
    protected void doRegister(UserRequest user) {
        try {
            // Runs on a background thread, so this call can wait on the network without freezing
            // the screen.
            RegisterResponse res = manager.register(user);
            if (!res.success) {
                util.showError(this, res.msg);
            } else {
                // The plain password the user typed is hashed and stored on the returned user
                // before it is saved locally.
                res.data.password = Utils.hashPassword(user.pass);
                util.saveUser(res.data);
                gotoCategory();
            }
        } catch (Exception ex) {
            // Any exception from the request or the save is shown to the user as its message and
            // not rethrown.
            util.showError(this, ex.getMessage());
        }
        // Reached on the failure, success and exception paths alike, because the catch does not
        // return.
        hideLoading();
    }

    @UiThread
    protected void gotoCategory() {
        Intent intent = new Intent(this, CategoryListActivity_.class);
        // Clears the existing task, so pressing Back from the category list does not return to
        // registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @UiThread
    public void hideLoading() {
        // Runs on the UI thread, so doRegister can call it from its background thread.
        binding.loading.setVisibility(View.GONE);
    }

    @UiThread
    public void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
    }
}
