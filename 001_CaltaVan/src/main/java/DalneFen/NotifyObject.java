/*
 * Holds a one-byte notification code and two int parameters that are set once through a
 * constructor and read back through getters; since no method changes them afterwards, the values
 * read back are always those given at construction.
 */
package DalneFen;

/**
 * <p>A notification code together with two optional integer parameters.</p>
 */

public final class NotifyObject
{
    /**
     * Codes 0x00 through 0x08 run consecutively, while the last three take the separate single-bit
     * values 0x10, 0x20 and 0x40.
     */
    public static final byte NOTIFYCODE_NEWCHILD           = 0x00;
    public static final byte NOTIFYCODE_DELETED            = 0x01;
    public static final byte NOTIFYCODE_PARENTCHANGED      = 0x02;
    public static final byte NOTIFYCODE_PROPERTYCHANGED    = 0x03;
    public static final byte NOTIFYCODE_SCANSTATUS         = 0x04;
    public static final byte NOTIFYCODE_LOGICAL_DRIVE_DELETED 
                                                           = 0x05;
    public static final byte NOTIFYCODE_DRIVE_ACTIVITY_STARTS
                                                           = 0x06;
    public static final byte NOTIFYCODE_DRIVE_ACTIVITY_ENDS
                                                           = 0x07;
    public static final byte NOTIFYCODE_PREDICTIVE_FAILURE = 0x08;
    public static final byte NOTIFYCODE_STATECHANGED       = 0x10;
    public static final byte NOTIFYCODE_PROGRESS           = 0x20;    
    public static final byte NOTIFYCODE_STATECHANGED_NO_OPERATION
                                                           = 0x40;
    /**
     * Not checked against the constants above, so any byte is accepted.
     */
    private byte notifyCode;
    private int param1;
    private int param2;
    
    /**
     * Leaves param1 and param2 at Java's default of 0, so getParam1 and getParam2 return 0 for
     * objects built here.
     */
    public NotifyObject( byte notifyType)
    {
        notifyCode = notifyType;
    }
    
    public NotifyObject( byte notifyType, int p1, int p2)
    {
        this.notifyCode = notifyType;
        param1 = p1;
        param2 = p2;
    }
    
    public byte getNotifyCode() { return notifyCode; }
    
    public int getParam1() { return param1; }
    
    public int getParam2() { return param2; }
        
}
