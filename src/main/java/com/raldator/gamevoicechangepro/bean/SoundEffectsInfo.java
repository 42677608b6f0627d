package com.raldator.gamevoicechangepro.bean;

/**
 * One page of the effect carousel: its name, icon and whether it is the checked one.
 */
public class SoundEffectsInfo {
    private boolean checked;
    private int icon;
    private String name;
    private boolean vip;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * An unchecked page shows its own icon.
     */
    public int getBg() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
