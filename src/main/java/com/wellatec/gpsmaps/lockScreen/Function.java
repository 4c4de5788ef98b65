package com.wellatec.gpsmaps.lockScreen;

/**
 * A home-grid function as a lock-screen shortcut: its name, its icon and whether it is chosen.
 */
public class Function {
    private String name;
    private int icon;
    private boolean check;

    public Function(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
