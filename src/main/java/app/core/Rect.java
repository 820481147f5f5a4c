/*
 * Mutable axis-aligned rectangle given by an integer corner plus width and height, with in-place
 * intersection and an inclusive point test.
 */
package app.core;

public class Rect {
    private int x;
    private int y;
    private int width;
    private int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect intersect(Rect other) {
        int left = this.x;
        int top = this.y;
        int right = this.x + this.width;
        int bottom = this.y + this.height;
        int otherLeft = other.getX();
        int otherTop = other.getY();
        int otherRight = otherLeft + other.getWidth();
        int otherBottom = otherTop + other.getHeight();
        // Overwrites this rectangle and returns it, so a caller that needs the original must copy
        // it first. Example: (0,0,10,10) with (5,5,10,10) becomes (5,5,5,5).
        this.x = Math.max(left, otherLeft);
        this.y = Math.max(top, otherTop);
        // Width and height are clamped at 0 when the rectangles do not overlap, while x and y
        // still take the larger start. For example, (0,0,2,2) with (5,5,1,1) becomes (5,5,0,0).
        this.width = Math.max(0, Math.min(right, otherRight) - this.x);
        this.height = Math.max(0, Math.min(bottom, otherBottom) - this.y);
        return this;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(int pointX, int pointY) {
        // Both edges are inclusive, so a point at x + width or y + height still counts as inside.
        return pointX >= this.x && pointX <= this.x + this.width && pointY >= this.y && pointY <= this.y + this.height;
    }
}
