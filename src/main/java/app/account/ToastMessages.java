package app.account;

import com.ralvalor.flow.R;

/**
 * Messages the account flows toast, by the outcome codes of the account kit: -400 is a mail
 * without "@", -401 a password under 5 characters (both refused before any request), 401, 403 and
 * 409 come from the server; CANCELLED is shown when a password reset mail was requested.
 */
final class ToastMessages {

    static final int GENERIC_ERROR = R.string.account_error_generic;
    static final int NETWORK_ERROR = R.string.account_error_network;
    static final int SERVER_ERROR = R.string.account_error_server;
    static final int FORBIDDEN = R.string.account_error_forbidden;
    static final int UNAUTHORIZED = R.string.account_error_unauthorized;
    static final int CONFLICT = R.string.account_error_conflict;
    static final int CANCELLED = R.string.account_password_reset_sent;

    private ToastMessages() {
    }
}
