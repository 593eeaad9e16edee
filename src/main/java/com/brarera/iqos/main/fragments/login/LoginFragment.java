/*
 * Builds the login screen, wires its buttons and a keyboard-detecting layout listener to a
 * presenter created in onCreateView, and exposes its views through the LoginView getters. The
 * presenter must be created after all findViewById calls, because its constructor reads the email,
 * password and login button views. onStart plays fade and slide animations whose targets depend on
 * FeatureFlags.isFlagOff. onResume registers the layout listener and fills debug credentials, and
 * onPause removes that same listener again.
 */
package com.brarera.iqos.main.fragments.login;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.base.EventPresenterContract;
import com.brarera.store.PMIAPPM05400.R;

public class LoginFragment extends BaseFragment implements LoginView {

    private View logoImage;
    private ConfigurableEditText emailField;
    private ConfigurableEditText passwordField;
    private View forgotPasswordButton;
    private View signUpButton;
    private View loginButton;
    private View loginBottomImage;
    private View passwordBottomImage;
    private View validationErrorTextView;
    /**
     * Null until onCreateView runs; the click and layout lambdas read it only when they fire.
     */
    LoginPresenter presenter;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Returns the presenter created in onCreateView. It is the same instance as the presenter field
     * used by the click and layout listeners.
     */
    @Override
    public EventPresenterContract getPresenter() {
        return presenter;
    }

    /**
     * The presenter is not built here, unlike the landing and intro screens, because its
     * constructor needs the inflated views.
     */
    public LoginFragment() {
        screenName = "LOGIN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_rrp_screen, container, false);

        logoImage = view.findViewById(R.id.logoImage);
        emailField = (ConfigurableEditText) view.findViewById(R.id.email);
        passwordField = (ConfigurableEditText) view.findViewById(R.id.password);
        forgotPasswordButton = view.findViewById(R.id.forgotPasswordButton);
        signUpButton = view.findViewById(R.id.signUpButton);
        loginButton = view.findViewById(R.id.loginButton);
        loginBottomImage = view.findViewById(R.id.loginBottomImage);
        passwordBottomImage = view.findViewById(R.id.passwordBottomImage);
        validationErrorTextView = view.findViewById(R.id.validationErrorTextView);

        // Must come after the lookups above: the presenter constructor registers the email and
        // password fields with a form validator and enables the login button from the result.
        presenter = createPresenter();

        // The sign-up button may be absent from the layout, so it is null-checked. The login
        // button is used without a check.
        if (signUpButton != null) {
            signUpButton.setOnClickListener(v -> presenter.openRegistration());
        }
        loginButton.setOnClickListener(v -> presenter.login());

        // Hide the login button while the soft keyboard takes up the screen
        layoutListener = () -> {
            // getResources needs an attached fragment, so layout passes that arrive while the
            // fragment is not added are ignored.
            if(isAdded()) {
                int heightDiff = view.getRootView().getHeight() - view.getHeight();
                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                if (heightDiff > pixels) {
                    presenter.hideLoginButton();
                } else {
                    presenter.showLoginButton();
                }
            }
        };

        presenter.bindView();

        return view;
    }

    /**
     * Called once per onCreateView; being public, a subclass can return a different presenter.
     */
    public LoginPresenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // With the flag off, the login and forgot-password buttons stay hidden and are left out of
        // the fade. Otherwise all eight views fade from 0 to full opacity.
        if (FeatureFlags.isFlagOff()) {
            loginButton.setVisibility(View.GONE);
            forgotPasswordButton.setVisibility(View.GONE);

            new ViewAnimator()
                    .fade(0, 1.f)
                    .play(loginBottomImage, passwordBottomImage, logoImage, emailField, passwordField, signUpButton);
        } else {
            new ViewAnimator()
                    .fade(0, 1.f)
                    .play(loginBottomImage, passwordBottomImage, logoImage, emailField, passwordField, signUpButton, loginButton, forgotPasswordButton);
        }
        // The email and password fields slide 17dp horizontally into place over 1000 ms, starting
        // from the right in right-to-left layouts and from the left otherwise. For example, at
        // density 3.0 the start is -51 px in left-to-right.
        float baseOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        float offset = ConfigurationManager.isRightToLeft(getActivity()) ? baseOffset : -baseOffset;
        new ViewAnimator()
                .translateFrom(offset, 0, 0)
                .setDuration(1000)
                .play(emailField, passwordField);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on resume and removed on pause, so keyboard detection runs only
        // while the screen is in the foreground.
        if(getContentView() != null) {
            getContentView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // Runs on every resume, so when debug mode is on it overwrites any email restored from the
        // cache in bindView.
        presenter.fillDebugCredentials();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getContentView() != null) {
            // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists. Both
            // branches remove the same listener instance that onResume added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }
    @Override
    public View getLogoImage() {
        return logoImage;
    }

    @Override
    public ConfigurableEditText getEmailField() {
        return emailField;
    }

    @Override
    public ConfigurableEditText getPasswordField() {
        return passwordField;
    }

    @Override
    public View getForgotPasswordButton() {
        return forgotPasswordButton;
    }

    @Override
    public View getSignUpButton() {
        return signUpButton;
    }

    @Override
    public View getLoginButton() {
        return loginButton;
    }

    @Override
    public View getValidationErrorView() {
        return validationErrorTextView;
    }

}
