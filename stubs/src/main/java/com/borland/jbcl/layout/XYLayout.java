/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout, which no registry serves: an
 * absolute layout that places each component at its XYConstraints. The container's preferred
 * size is the width and height set on the layout, or else the largest x+w and y+h.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
    private int width, height;
    private final Map<Component, XYConstraints> constraints = new HashMap<>();

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof XYConstraints)
            constraints.put(comp, (XYConstraints) constraint);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private Dimension sizeOf(Component comp, XYConstraints c) {
        Dimension pref = comp.getPreferredSize();
        return new Dimension(c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component comp : parent.getComponents()) {
                XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
                Dimension d = sizeOf(comp, c);
                comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int w = width, h = height;
            if (w <= 0 || h <= 0) {
                for (Component comp : parent.getComponents()) {
                    XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
                    Dimension d = sizeOf(comp, c);
                    if (width <= 0) w = Math.max(w, c.x + d.width);
                    if (height <= 0) h = Math.max(h, c.y + d.height);
                }
            }
            Insets in = parent.getInsets();
            return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
