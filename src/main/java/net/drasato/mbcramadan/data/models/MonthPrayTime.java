/*
 * Empty type with no fields or methods; it carries no data.
 */
package net.drasato.mbcramadan.data.models;

public class MonthPrayTime {
}
