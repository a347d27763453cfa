package jp.co.solnonor.mydroom.common;

/**
 * Enum Screen.
 *
 */
public enum Screen {

    /**
     * Fingerprint screen.
     */
    FINGERPRINT,

    /**
     * Fingerprint screen of passport.
     */
    PASSPORT,

    /**
     * Login ID screen.
     */
    LOGINID

}
