/*
 * Fixed column positions for two row layouts named Reminder and SaveRoute, each counting from a
 * serial-number key at position 0 up to position 6.
 */
package com.galvevio.database;

public class DatabaseField {

    public static final int Reminder_SR_NO = 0;
    public static final int Reminder_ITEMSTOP = Reminder_SR_NO + 1;
    public static final int Reminder_ITEMMILES = Reminder_SR_NO + 2;
    public static final int Reminder_URI = Reminder_SR_NO + 3;
    public static final int Reminder_CODE = Reminder_SR_NO + 4;
    public static final int Reminder_SHORTNAME = Reminder_SR_NO + 5;
    public static final int Reminder_ID = Reminder_SR_NO + 6;
    /**
     * The SaveRoute positions restart at 0, so each one equals the Reminder constant at the same
     * offset; for example, SaveRoute_URI and Reminder_CODE are both 4.
     */
    public static final int SaveRoute_SR_NO = 0;
    public static final int SaveRoute_SAVEROUTENAME = SaveRoute_SR_NO + 1;
    public static final int SaveRoute_LONGNAME = SaveRoute_SR_NO + 2;
    public static final int SaveRoute_DESCRIPTION = SaveRoute_SR_NO + 3;
    public static final int SaveRoute_URI = SaveRoute_SR_NO + 4;
    public static final int SaveRoute_SHORTNAME = SaveRoute_SR_NO + 5;
    public static final int SaveRoute_ID = SaveRoute_SR_NO + 6;

}
