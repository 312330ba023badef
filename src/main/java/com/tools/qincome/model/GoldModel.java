/*
 * Holds three integer values from a gold-related reply; each one defaults to 0 when its key is
 * absent.
 */
package com.tools.qincome.model;

public class GoldModel {
    /**
     * first_award : 10
     * gold_number : 10
     * is_new_answer : 10
     */

    private int first_award;
    private int gold_number;
    /**
     * Named like a flag but stored as an int, so any number, not only 0 or 1, can appear here.
     */
    private int is_new_answer;

    public int getFirst_award() {
        return first_award;
    }

    public void setFirst_award(int first_award) {
        this.first_award = first_award;
    }

    public int getGold_number() {
        return gold_number;
    }

    public void setGold_number(int gold_number) {
        this.gold_number = gold_number;
    }

    public int getIs_new_answer() {
        return is_new_answer;
    }

    public void setIs_new_answer(int is_new_answer) {
        this.is_new_answer = is_new_answer;
    }
}
