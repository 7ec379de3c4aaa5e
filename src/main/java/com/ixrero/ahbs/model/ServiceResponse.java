/*
 * getRows returns the very list that was given to setRows, so a change made through either is seen
 * by both, and rows stays null until it is set.
 */
package com.ixrero.ahbs.model;

import java.util.ArrayList;

/**
 * Report outcome: the escaped rows, or null rows with the reason in the message.
 */
public class ServiceResponse {

    private ArrayList<String> rows;
    private String message;

    public ArrayList<String> getRows() {
        return rows;
    }

    public void setRows(ArrayList<String> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
