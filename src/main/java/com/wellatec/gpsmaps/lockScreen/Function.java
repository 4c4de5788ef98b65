/*
 * Adds a check flag to a home-grid item so a list can mark which functions are selected; the flag
 * starts false.
 */
package com.wellatec.gpsmaps.lockScreen;

import com.wellatec.gpsmaps.model.MainItem;

/**
 * A home-grid function as a lock-screen shortcut: a tile's name and icon, and whether it is chosen.
 */
public class Function extends MainItem {
    private boolean check;

    public Function(String name, int icon) {
        super(name, icon);
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
