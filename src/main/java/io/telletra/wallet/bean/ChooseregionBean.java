/*
 * Plain bean with a getter and setter for each of its three fields; nothing is checked or derived.
 */
package io.telletra.wallet.bean;

/**
 * One row of the region picker: dialling code, flag icon and name.
 */
public class ChooseregionBean {

    private String code;
    private int icon;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
