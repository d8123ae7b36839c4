package com.jalrifen.simconfigurator.src;

public class SimConfigKernel {
    SimConfigSystemInfo systemInfo;
    Object parent;
    
    /**
     * A NullPointerException while building the system info is reported, leaving getSystemInfo
     * returning null.
     */
    public SimConfigKernel(Object parent){
      try
      {  
        this.parent = parent;
        systemInfo = new SimConfigSystemInfo(parent);
      }
      catch(NullPointerException npe){
        npe.printStackTrace();
      }
    }
    
    public SimConfigSystemInfo getSystemInfo(){
      return systemInfo;
    }
  
  }
