package CaltaVan;

/**
 * iscsiinitiators.jsp, named by iscsimain: the initiator names, secret codes and master
 * initiator are the second form of iscsiparams, so this is that page under its other name.
 */
public class iscsiinitiators extends iscsiparams
{
}
