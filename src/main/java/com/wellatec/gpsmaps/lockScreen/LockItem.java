/*
 * A plain holder for one settings row. The icon and label are fixed at construction, while the
 * value and the showView flag change as the user edits; showView starts false.
 */
package com.wellatec.gpsmaps.lockScreen;

/**
 * A row of the lock-screen settings: icon, name, current value and whether its editor is open.
 */
public class LockItem {
    private int icon;
    private String name;
    /**
     * Text of the row's current setting, replaced through setValue.
     */
    private String value;
    private boolean showView;

    public LockItem(int icon, String name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }
}
