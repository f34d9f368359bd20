/*
 * Declares the callbacks an implementer receives for a clicked item position and for closing.
 */
package net.drasato.mbcramadan.listeners;

public interface NavigationItemClickListener {
    void onItemClick(int position);

    void close();
}
