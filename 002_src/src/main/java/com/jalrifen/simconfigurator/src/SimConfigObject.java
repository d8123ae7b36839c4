package com.jalrifen.simconfigurator.src;

/**
 * A plain holder for an ID, a type and an untyped parent reference. Type is not set by the
 * constructor, so it starts at 0 until setType is called.
 */
public class SimConfigObject
{
    private int nID;
    private int type;
    private Object parent;

    public SimConfigObject(int id, Object prnt)
    {
        nID = id;
        parent = prnt;
    }

    public int getID()
    {
        return nID;
    }

    public void setID(int id)
    {
        nID = id;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int typ)
    {
        type = typ;
    }

    public Object getParent()
    {
        return parent;
    }

    public void setParent(Object prnt)
    {
        parent = prnt;
    }
}
