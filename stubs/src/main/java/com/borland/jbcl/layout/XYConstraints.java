/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints, which no registry serves:
 * the position and size of a component in an XYLayout. A width or height of -1 means the
 * component's preferred size.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
