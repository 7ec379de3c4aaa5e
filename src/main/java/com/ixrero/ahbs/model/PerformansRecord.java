/*
 * Each setColumnN stores its string in slot N of one 33-slot array, so a row is read in by calling
 * setters named after its columns. The getters expose only eight slots, as four required/done
 * pairs: infant checkups 2 and 3, infant vaccines 10 and 11, child checkups 16 and 17, and
 * pregnancy checkups 19 and 20. Values stay strings throughout and nothing is parsed.
 */
package com.ixrero.ahbs.model;

/**
 * One row of the general performance report, Column0 to Column32. Each section's counts stand in
 * a required/done column pair; the totals add the eight pairs.
 */
public class PerformansRecord {

    /**
     * Slots start as null, so a getter whose column was never set returns null rather than an
     * empty string.
     */
    private final String[] columns = new String[33];
    private String totalRequired;
    private String totalDone;

    /**
     * N is the array index, from 0 to 32. A later call for the same column replaces the earlier
     * value.
     */
    public void setColumn0(String value) {
        columns[0] = value;
    }

    public void setColumn1(String value) {
        columns[1] = value;
    }

    public void setColumn2(String value) {
        columns[2] = value;
    }

    public void setColumn3(String value) {
        columns[3] = value;
    }

    public void setColumn4(String value) {
        columns[4] = value;
    }

    public void setColumn5(String value) {
        columns[5] = value;
    }

    public void setColumn6(String value) {
        columns[6] = value;
    }

    public void setColumn7(String value) {
        columns[7] = value;
    }

    public void setColumn8(String value) {
        columns[8] = value;
    }

    public void setColumn9(String value) {
        columns[9] = value;
    }

    public void setColumn10(String value) {
        columns[10] = value;
    }

    public void setColumn11(String value) {
        columns[11] = value;
    }

    public void setColumn12(String value) {
        columns[12] = value;
    }

    public void setColumn13(String value) {
        columns[13] = value;
    }

    public void setColumn14(String value) {
        columns[14] = value;
    }

    public void setColumn15(String value) {
        columns[15] = value;
    }

    public void setColumn16(String value) {
        columns[16] = value;
    }

    public void setColumn17(String value) {
        columns[17] = value;
    }

    public void setColumn18(String value) {
        columns[18] = value;
    }

    public void setColumn19(String value) {
        columns[19] = value;
    }

    public void setColumn20(String value) {
        columns[20] = value;
    }

    public void setColumn21(String value) {
        columns[21] = value;
    }

    public void setColumn22(String value) {
        columns[22] = value;
    }

    public void setColumn23(String value) {
        columns[23] = value;
    }

    public void setColumn24(String value) {
        columns[24] = value;
    }

    public void setColumn25(String value) {
        columns[25] = value;
    }

    public void setColumn26(String value) {
        columns[26] = value;
    }

    public void setColumn27(String value) {
        columns[27] = value;
    }

    public void setColumn28(String value) {
        columns[28] = value;
    }

    public void setColumn29(String value) {
        columns[29] = value;
    }

    public void setColumn30(String value) {
        columns[30] = value;
    }

    public void setColumn31(String value) {
        columns[31] = value;
    }

    public void setColumn32(String value) {
        columns[32] = value;
    }

    /**
     * Both totals are stored as given: nothing here sums the column pairs, and no getter reads the
     * totals back.
     */
    public void setTotalRequired(String totalRequired) {
        this.totalRequired = totalRequired;
    }

    public void setTotalDone(String totalDone) {
        this.totalDone = totalDone;
    }

    /**
     * Required always comes from the lower column of a pair and done from the next column up;
     * swapping the two indexes would swap the returned figures.
     */
    public String getInfantCheckupsRequired() {
        return columns[2];
    }

    public String getInfantCheckupsDone() {
        return columns[3];
    }

    public String getInfantVaccinesRequired() {
        return columns[10];
    }

    public String getInfantVaccinesDone() {
        return columns[11];
    }

    public String getChildCheckupsRequired() {
        return columns[16];
    }

    public String getChildCheckupsDone() {
        return columns[17];
    }

    /**
     * The other three pairs start at even columns, but this one starts at odd column 19, so the
     * pairs cannot be found with a fixed stride.
     */
    public String getPregnancyCheckupsRequired() {
        return columns[19];
    }

    public String getPregnancyCheckupsDone() {
        return columns[20];
    }
}
