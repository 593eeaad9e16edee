package com.brarera.iqos.main.fragments.resetpassword;

/**
 * View of the reset password screen.
 */
public interface ResetPasswordView {
}
