/*
 * Plain holder for the values of a circular reveal: a center point in integer coordinates, start
 * and end radii as floats, and a duration as a long. Each field has a getter and a setter with no
 * checks, so a negative radius or duration is stored as given.
 */
package com.app.ui.main.map;

public class DialogRevealProperty {

    private int centerX;
    private int centerY;
    private float startRadius;
    private float endRadius;
    private long revealDuration;

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public float getStartRadius() {
        return startRadius;
    }

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public float getEndRadius() {
        return endRadius;
    }

    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    public long getRevealDuration() {
        return revealDuration;
    }

    public void setRevealDuration(long revealDuration) {
        this.revealDuration = revealDuration;
    }
}
