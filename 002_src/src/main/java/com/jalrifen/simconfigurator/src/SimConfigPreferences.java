/*
 * Holds adapter-type and target-product settings and stores them as named sections in ADAPTER.DAT
 * and TARGET.DAT, under the SystemRoot property or the working directory. The one-argument
 * constructor loads the chosen or first adapter and product from those files, while the long
 * constructor takes the values directly without loading. save(1) or save(3) turns the current
 * fields into a section, commits it and refreshes the matching name list. The getSectionBy methods
 * copy a stored section back into the fields.
 */
package com.jalrifen.simconfigurator.src;

import java.io.File;
import java.util.Vector;

public class SimConfigPreferences
{
    /**
     * Both constructors cast their argument to SimConfigFrame, so any other object throws
     * ClassCastException.
     */
    private SimConfigFrame parent;
    /**
     * Adapter section names. Load, save, remove and the setter replace this reference, while
     * clearAllAdpFields empties the current Vector in place.
     */
    private Vector adapterTypeList = new Vector();
    private String adapterType;
    private int adapterSubID;
    private String adapterSignature;
    private int numChannelsPresent;
    private int maxlogdrvSup;
    private int cacheSize;
    /**
     * Records without a VENDOR_SUPPLIED key read as 0, and the long constructor also starts it at
     * 0.
     */
    private int vendorSupplied;
    private Vector productList = new Vector();
    private String vendor;
    private String product;
    private String revision;
    private int scsiLevel;
    /**
     * With SystemRoot unset this falls back to the current directory, for example "./ADAPTER.DAT"
     * with a '/' separator.
     */
    private String fileNameAdp = System.getProperty("SystemRoot", ".") + 
                                 File.separator  + "ADAPTER.DAT";
    private String fileNameTarget = System.getProperty("SystemRoot", ".") + 
                                    File.separator + "TARGET.DAT";
    /**
     * Field initializers run before either constructor body, so both databases exist by the time
     * fillDataFromSectionDatabase uses them.
     */
    private SectionDataBase secDatabaseAdapter = new SectionDataBase(fileNameAdp);
    private SectionDataBase secDatabaseTarget = new SectionDataBase(fileNameTarget);

    public SimConfigPreferences(Object parent)
    {
        this.parent = (SimConfigFrame)parent;

        // adapterType and product are still null here, so the first section name of each file is
        // chosen.
        fillDataFromSectionDatabase();
    }

    public SimConfigPreferences(Object prnt, Vector adpTypeList, String adpType, 
                                int adpSubID, String adpSignature, 
                                int numChanPresent, int maxLDSup, int cSize, 
                                Vector prdtLst, String vndr, String prdt, 
                                String rev, int scsiLvl)
    {
        this.parent = (SimConfigFrame)prnt;
        // The passed Vectors are stored by reference, so clearAllAdpFields and clearAllTargFields
        // later empty the caller's own lists.
        this.adapterTypeList = adpTypeList;
        this.adapterType = adpType;
        this.adapterSubID = adpSubID;
        this.adapterSignature = adpSignature;
        this.numChannelsPresent = numChanPresent;
        this.maxlogdrvSup = maxLDSup;
        this.cacheSize = cSize;
        this.vendor = vndr;
        this.productList = prdtLst;
        this.product = prdt;
        this.revision = rev;
        this.scsiLevel = scsiLvl;
        this.vendorSupplied = 0;
    }

    public Vector getAdapterTypeListFromFile()
    {
        // Returns a fresh list from the adapter database without caching it, whereas
        // getAdapterTypeList returns the cached field.
        return this.secDatabaseAdapter.getSectionNameListFromFile();
    }

    public Vector getAdapterTypeList()
    {
        return this.adapterTypeList;
    }

    public String getAdapterType()
    {
        return this.adapterType;
    }

    public int getAdapterSubSystemID()
    {
        return this.adapterSubID;
    }

    public String getAdapterSignature()
    {
        return this.adapterSignature;
    }

    public int getNumChannelsPresent()
    {
        return this.numChannelsPresent;
    }

    public int getMaxlogdrvSup()
    {
        return this.maxlogdrvSup;
    }
    
    public int getCacheSize()
    {
        return this.cacheSize;
    }
    
    public int getVendorSupplied()
    {
        return this.vendorSupplied;
    }

    public String getVendor()
    {
        return this.vendor;
    }

    public Vector getProductListFromFile()
    {
        return this.secDatabaseTarget.getSectionNameListFromFile();
    }

    public Vector getProductList()
    {
        return this.productList;
    }

    public String getProduct()
    {
        return this.product;
    }

    public String getRevision()
    {
        return this.revision;
    }

    public int getSCSILevel()
    {
        return this.scsiLevel;
    }

    public void setAdapterTypeList(Vector adpTypeList)
    {
        this.adapterTypeList = adpTypeList;
    }

    public void setAdapterType(String adpType)
    {
        this.adapterType = adpType;
    }

    public void setAdapterSubSystemID(int adpSubSysID)
    {
        this.adapterSubID = adpSubSysID;
    }
    
    public void setAdapterSignature(String adpSig)
    {
        this.adapterSignature = adpSig;
    }
    
    public void setNumChannelsPresent(int numChan)
    {
        this.numChannelsPresent = numChan;
    }
    
    public void setMaxLogDrvPresent(int maxLD)
    {
        this.maxlogdrvSup = maxLD;
    }
    
    public void setCacheSize(int cSize)
    {
        this.cacheSize = cSize;
    }
    
    public void setVendorSupplied(int vSupplied)
    {
        this.vendorSupplied = vSupplied;
    }

    public void setVendor(String vndr)
    {
        this.vendor = vndr;
    }

    public void setProductList(Vector prdtList)
    {
        this.productList = prdtList;
    }

    public void setProduct(String prdt)
    {
        this.product = prdt;
    }

    public void setRevision(String rev)
    {
        this.revision = rev;
    }

    public void setSCSILevel(int scsiLvl)
    {
        this.scsiLevel = scsiLvl;
    }

    /**
     * Replaces adapterTypeList, fills an empty adapterType with the first name, and loads that
     * section's fields; then does the same for products.
     */
    public void fillDataFromSectionDatabase()
    {
        this.adapterTypeList = this.secDatabaseAdapter.getSectionNameList();

        // An empty adapter list also returns before any product is loaded, leaving the product
        // fields untouched.
        if (this.adapterTypeList.size() == 0)
          return;

        if ((this.adapterType == null) || (this.adapterType.trim().equals("")))
          this.adapterType = (String)this.adapterTypeList.firstElement();

        // If no section matches the chosen name, the adapter fields keep their previous values.
        getSectionByAdapterType(this.adapterType);

        this.productList = this.secDatabaseTarget.getSectionNameList();

        if (this.productList.size() == 0)
          return; 

        // A blank product falls back to the first product section, mirroring the adapter case.
        if ((this.product == null) || (this.product.trim().equals("")))
          this.product = (String)this.productList.firstElement();

        getSectionByTargetProduct(this.product);
    }

    /**
     * Any nType other than 1 or 3 does nothing and writes no file.
     */
    public void save(int nType)
    {
        Section sec;

        // 1 = adapter type record, 3 = target product record
        switch(nType)
        {
            case 1: sec = new Section(this.adapterType);
                                        // SUB_ID is stored as lowercase hex without a prefix (4660
                                        // becomes "1234"), matching the radix-16 parse in
                                        // getSectionByAdapterType.
                                        KeyValuePair keyVal = new KeyValuePair("SUB_ID",Integer.toHexString(this.adapterSubID));
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("ADAPTERSIGNATURE", this.adapterSignature);
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("CHANNEL_COUNT", SimConfigUtil.stringFromInt(this.numChannelsPresent));
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("MAXLOGDRVSUP", SimConfigUtil.stringFromInt(this.maxlogdrvSup));
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("CACHE_SIZE", SimConfigUtil.stringFromInt(this.cacheSize));
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("VENDOR_SUPPLIED", SimConfigUtil.stringFromInt(this.vendorSupplied)); 
                                        sec.addKeyValue(keyVal);
                                        // The section is added and then committed to disk, and the
                                        // name list is re-read from the file so it includes the
                                        // new or replaced adapter.
                                        this.secDatabaseAdapter.addSection(sec);
                                        this.secDatabaseAdapter.commitDatabase();
                                        this.adapterTypeList = this.secDatabaseAdapter.getSectionNameListFromFile();
                                        break;
            // keyVal was declared under case 1, but its scope is the whole switch block, so this
            // case reuses the variable by assigning it first.
            case 3: sec = new Section(this.product);
                                        keyVal = new KeyValuePair("VENDOR", this.vendor);
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("REVISION", this.revision);
                                        sec.addKeyValue(keyVal);
                                        keyVal = new KeyValuePair("SCSI_LEVEL", SimConfigUtil.stringFromInt(this.scsiLevel));
                                        sec.addKeyValue(keyVal);
                                        this.secDatabaseTarget.addSection(sec);
                                        this.secDatabaseTarget.commitDatabase();
                                        this.productList = this.secDatabaseTarget.getSectionNameListFromFile();
                                        break;
        }
    }

    /**
     * Copies the named adapter section into the fields; an unknown name changes nothing.
     */
    public void getSectionByAdapterType(String adapterType)
    {
        Section sec = this.secDatabaseAdapter.getSection(adapterType);

        if (sec == null)
          return;

        String adpSubIDinHex = sec.searchKeyValue("SUB_ID");

        try
        {
          // Parses as signed hex, so "1234" gives 4660, but "ffffffff" (what toHexString writes
          // for -1) overflows int. That value, or any other that fails to parse, only prints a
          // stack trace and leaves adapterSubID at its previous value.
          this.adapterSubID = Integer.parseInt(adpSubIDinHex,16);
        }
        catch(NumberFormatException n)
        {
          n.printStackTrace();
        }

        this.adapterSignature = sec.searchKeyValue("ADAPTERSIGNATURE");
        this.numChannelsPresent = SimConfigUtil.intFromString(sec.searchKeyValue("CHANNEL_COUNT"));
        this.maxlogdrvSup = SimConfigUtil.intFromString(sec.searchKeyValue("MAXLOGDRVSUP"));
        this.cacheSize = SimConfigUtil.intFromString(sec.searchKeyValue("CACHE_SIZE"));
        String vSupp = sec.searchKeyValue("VENDOR_SUPPLIED");
        // A missing key is taken as 0 instead of being passed to intFromString.
        this.vendorSupplied =  (vSupp==null)?0:SimConfigUtil.intFromString(vSupp);
    }

    /**
     * Copies the named product section into vendor, revision and scsiLevel; an unknown name
     * changes nothing.
     */
    public void getSectionByTargetProduct(String product)
    {
        Section sec = this.secDatabaseTarget.getSection(product);

        if(sec == null)
            return;

        this.vendor = sec.searchKeyValue("VENDOR");
        this.revision = sec.searchKeyValue("REVISION");
        this.scsiLevel = SimConfigUtil.intFromString(sec.searchKeyValue("SCSI_LEVEL"));
    }

    public void removeAdapterType(String adpType) throws Exception
    { 
        // If removeRecord throws, the exception propagates and the cached list is not refreshed.
        this.secDatabaseAdapter.removeRecord(adpType);
        this.adapterTypeList = this.secDatabaseAdapter.getSectionNameListFromFile();
    }
    public void removeProduct(String prdt) throws Exception
    {
        this.secDatabaseTarget.removeRecord(prdt);
        this.productList = this.secDatabaseTarget.getSectionNameListFromFile();
    }

    public void clearAllAdpFields()
    {
       // Empties the current adapterTypeList Vector itself, so any holder of that same reference
       // sees it empty; the files are not touched.
       this.adapterTypeList.removeAllElements();
       this.adapterType = "";
       this.adapterSubID = 0;
       this.adapterSignature = "";
       this.numChannelsPresent = 0;
       this.maxlogdrvSup = 0;
       this.cacheSize = 0;
       this.vendorSupplied = 0;
    }
    
    public void clearAllTargFields()
    {
       this.vendor = ""; 
       // Empties the current productList Vector in place, like clearAllAdpFields; TARGET.DAT keeps
       // its records.
       this.productList.removeAllElements();
       this.product = "";
       this.revision = "";
       this.scsiLevel = 0;
    }
}   // End of SimConfigPreferences class.
