package net.drasato.mbcramadan.data.models;

/**
 * One entry of the navigation grid: its icon drawable and its title.
 */
public class NavMenuItem {
    private int iconId;
    private String itemTitle;

    public NavMenuItem(int iconId, String itemTitle) {
        this.iconId = iconId;
        this.itemTitle = itemTitle;
    }

    public int getIconId() {
        return iconId;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
