/*
 * Empty type with no fields or methods; instances carry no data.
 */
package net.drasato.mbcramadan.data.models;

public class Contact {
}
