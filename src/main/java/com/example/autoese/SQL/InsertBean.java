/*
 * Carries one row of the insert_bean table between InsertBeanSqlUtil and the screens; each field
 * maps to the column of the same name.
 */
package com.example.autoese.SQL;

/**
 * One saved command: variable is the tab it belongs to ("plus" or "subtract").
 */
public class InsertBean {
    /**
     * SQLite assigns this on insert, and it is filled only when a row is read back. A newly built
     * bean keeps 0, so update with it matches no row.
     */
    private int id;
    private String name;
    private int img;
    /**
     * Holds a DataEnum constant name such as wifi_open, the value MovementUtil.doJob switches on.
     */
    private String type;
    /**
     * Null for commands that take no input, as the tests check for wifi_open.
     */
    private String target;
    private String variable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}
