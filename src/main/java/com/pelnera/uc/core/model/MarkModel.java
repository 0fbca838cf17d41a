/*
 * Holds one mark string, empty by default.
 */
package com.pelnera.uc.core.model;

public class MarkModel {

    public String mark = "";

}
