/*
 * Declares two signing option constants, BE_DISABLE_SIGNING and BE_USERS_KEYS.
 */
package app.core;

public enum SigningOption {
    BE_DISABLE_SIGNING, BE_USERS_KEYS
}
