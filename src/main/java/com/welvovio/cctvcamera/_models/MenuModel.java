/*
 * Immutable drawer row. MenuAdapter draws its title and icon and passes its id to onMenuClick,
 * where ids 2 to 10 have actions.
 */
package com.welvovio.cctvcamera._models;

/** A drawer row: its title, icon and id (what a tap on it does). */
public final class MenuModel {
    public final String title;
    public final int icon;
    public final int id;

    public MenuModel(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
