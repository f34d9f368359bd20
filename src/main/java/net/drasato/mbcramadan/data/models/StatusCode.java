/*
 * Result codes held by Status; its factories produce six of them.
 */
package net.drasato.mbcramadan.data.models;

public enum StatusCode {
    SUCCESS,
    ERROR,
    SERVER_ERROR,
    NOT_AUTHORIZED,
    NO_DATA,
    NO_NETWORK,
    VALID,
    IDLE,
    INVALID
}
