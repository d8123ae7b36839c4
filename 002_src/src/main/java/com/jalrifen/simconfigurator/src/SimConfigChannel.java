/*
 * Models one channel of an adapter: its settings, an ID-ordered list of targets and a list of
 * enclosures, where enclosure addition is reported possible only while no enclosure exists.
 * Targets and enclosures share one number space, and getAvailableTargetNumbers derives the free
 * numbers from both lists. The counters numPhyDev and numEnc are kept beside the lists and serve
 * as loop bounds over them, while enclosureIndex tracks where the first enclosure sits among the
 * targets and that enclosure's drive count follows numPhyDev. write emits this channel's section
 * to the system's output file, after which each target and then each enclosure writes itself.
 */
package com.jalrifen.simconfigurator.src;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

public class SimConfigChannel implements ISimConfigFileHandler, ISimConfig{

	private String className = "Channel";
	
	Object parent;
	int nID;
	private int SCSIRate;
	private int state;
	private int termination;
	private int channelID;
	/**
	 * Target count used as the bound when writing, tagging and listing targets, so it has to agree
	 * with targetList's size.
	 */
	private int numPhyDev; 

	private LinkedList targetList = new LinkedList();
	private LinkedList enclosureList = new LinkedList();
	
	private int maxTarget;
	private int numEnc;
	/**
	 * Position of the enclosure in the combined ID order of targets and enclosure; moved when
	 * targets are inserted or removed below it.
	 */
	private int enclosureIndex;
	/**
	 * Target numbers 0 to 15 are considered.
	 */
	private int numSlots = 16;

	public SimConfigChannel(int nID, Object parent) {
		this.nID = nID;
		this.parent = parent;
		// Sets SCSI rate 2 and state, termination and channel ID 0; maxTarget stays 0 with this
		// constructor.
		fillDefaultValues();
	}

	public SimConfigChannel(int nID, Object parent,int SCSIRate,int state,int termination,int channelID,int numPhyDev) {
		this.nID = nID;
		this.parent = parent;
		
		this.SCSIRate = SCSIRate;
		this.state = state;
		this.termination = termination;
		this.channelID = channelID;
		// maxTarget is set to 16 regardless of the arguments.
		this.maxTarget = 16;
	}
    
	public int getSCSIRate()
	{
		return SCSIRate;
	}
	
	public int getState()
	{
		return state;
	}
	
	public int getTermination()
	{
		return termination;
	}
	
	public int getChannelID()
	{
		return channelID;
	}
	
	public int getNumofPhyDev()
	{
		return numPhyDev;
	}
	
	public int getNumEnclosures(){

		return numEnc;
	}
	
	public int getMaxTarget()
	{
		return maxTarget;
	}
	
	public void setSCSIRate(int SCSIRate)
	{
		this.SCSIRate = SCSIRate;
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	public void setTermination(int termination)
	{
		this.termination = termination;
	}
	public void setChannelID(int channelID)
	{
		this.channelID = channelID;
	}
	public void setMaxTarget(int maxTarget)
	{
		this.maxTarget = maxTarget;
	}
	
	/**
	 * When an enclosure exists, the new target is tagged with the first enclosure's ID before the
	 * ordered insert. If an exception is printed, 0 is returned.
	 */
	public int addTarget(SimConfigTarget tg){
		int index=0;
		try{
			//check if an enclosure is added to the list
			//get the first enc ID and assign to Tg
			if(numEnc > 0){
				SimConfigEnclosure enc = (SimConfigEnclosure)enclosureList.get(0);
				tg.setEnclosureNumber(enc.getID());	
			}
			index = compareAndInsert(tg);
		}catch(Exception e){
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Returns the enclosure's position among the targets, or 0 if an exception is printed; any
	 * targets already present are tagged with the new enclosure's ID.
	 */
	public int addEnclosure(SimConfigEnclosure en){
		int index=0;
		try{
			index = compareAndInsertEnclosure(en);
			
			if(numPhyDev > 0)
				//make targets part of enclosure if enclosure goes on this channel
				MakeTargetsPartOfEnclosure(en.getID());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return index;
	}

	public SimConfigTarget getTarget(int index){
		return (SimConfigTarget)targetList.get(index);
	}
	
	public SimConfigEnclosure getEnclosure(int index){
		return (SimConfigEnclosure)enclosureList.get(index);
	}
	
	public String getKeyValueString(){
	
		String keyValue=new String();
		String strTermination;
		
		// Termination 0 is written as WIDE and any other value as NARROW.
		if(termination == 0 ){
			strTermination = "WIDE";
		}
		else{
			strTermination = "NARROW";
		}
	
		// Produces five lines such as SCSIRATE=2, STATE=0, TERMINATION=WIDE, NUM_DEVICES=3 and
		// MAX_TARGET=16, each ending in a newline.
		keyValue=String.valueOf(new StringBuffer("SCSIRATE").append("=").append(new Integer(SCSIRate).toString()).append("\n").append("STATE").append("=").append(new Integer(state).toString()).append("\n").append("TERMINATION").append("=").append(strTermination).append("\n").append("NUM_DEVICES").append("=").append(numPhyDev).append("\n").append("MAX_TARGET").append("=").append(maxTarget).append("\n"));
		
		return keyValue;
	}
	
	public String toString() {
		return String.valueOf(new StringBuffer(String.valueOf(className)).append(" ").append(nID));
	}

	private void fillDefaultValues(){
		SCSIRate = 2;
		state = 0;
		termination = 0;
		channelID = 0;
	}
	
	/**
	 * The parent must be a SimConfigAdapter whose parent is a SimConfigSystemInfo; for adapter 0
	 * and channel 1 the section is named ADAPTER_0_CHANNEL_1.
	 */
	public void write(){
		
		SimConfigAdapter adp = (SimConfigAdapter)getParent();
		String secName = String.valueOf(new StringBuffer("ADAPTER_").append(new Integer(adp.getID()).toString()).append("_CHANNEL_").append(new Integer(nID).toString()));
		String secDes = getKeyValueString();
		String fileName = ((SimConfigSystemInfo)((SimConfigAdapter) getParent()).getParent()).getOutputConfFile();
		SimConfigUtil.writeSection(secName,secDes,fileName);

		int numPhy = getNumofPhyDev();
		for(int i=0;i<numPhy;i++){
			 SimConfigTarget tg = getTarget(i);
			 tg.write();
		}
		
		int numEnc = getNumEnclosures();
		for(int j=0;j<numEnc;j++){
			 SimConfigEnclosure enc = getEnclosure(j);
			 enc.write();
		}
	}
	
	public void read(){
	}

	public int getID() {
		return nID;
	}

	public int getCount() {
		return(targetList.size());
	}

	public Object getParent() {
		return parent;
	}

	public Object getFirst() {
		return targetList.getFirst();
	}

	public Object get(int nIndex) {
		return targetList.get(nIndex);
	}

	public Object getLast() {
		return targetList.getLast();
	}

	/**
	 * Creates a target with this channel's nID and appends it without ordering or enclosure
	 * bookkeeping, counting it in numPhyDev.
	 */
	public Object add() {
		SimConfigTarget target = new SimConfigTarget(nID, this);
		targetList.add(target);
		numPhyDev++;
		return target;
	}

	public boolean insert(int nIndex, Object target) {
		targetList.add(nIndex, target);
		return true;
	}

	public Object remove(int nIndex) {
		numPhyDev--;
		return targetList.remove(nIndex);
	}

	/**
	 * When an enclosure exists, enclosureIndex drops by one if the removed target's ID was below
	 * the enclosure's, and the enclosure's drive count is set to the new total. The system info is
	 * then asked to remove from file.
	 */
	public void remove(Object o) {
		SimConfigTarget targ = (SimConfigTarget)o;
		numPhyDev--;
		//check enclosure on this and enumerate targets
		if(numEnc > 0){
			SimConfigEnclosure enc = (SimConfigEnclosure)enclosureList.get(0);
			//lookup for this target
			if(enc.getID() > targ.getID())
				enclosureIndex--;
			
			enc.setNumDrives(numPhyDev);
			enclosureList.set(0,enc);
		}
		targetList.remove(o);
		removeFromFile();
	}

	/**
	   Returns the target numbers not used by a target or enclosure on this channel; 7 is skipped.
	 */
	public Vector getAvailableTargetNumbers(){
		// Starts from 0 to 15 without 7, which gives 15 candidates.
		Vector tgNum=new Vector();
			for(int tg=0; tg < numSlots; tg++){
				if(tg == 7)
					continue;
				tgNum.add(new Integer(tg));
			}

		// Each target's ID is removed once; a null target leaves id at -1, which matches no
		// candidate. With targets 0 and 3 and an enclosure at 5, the result is 1, 2, 4, 6 and 8 to
		// 15.
		for(int t=0;t < getNumofPhyDev(); t++){
			int id = -1;
			boolean found = false;
			
			SimConfigTarget tg = (SimConfigTarget)get(t);
			if(tg !=null){
				id   = tg.getID();
			}
			
			for(int i=0;i<tgNum.size();i++){
				//logic to remove if match
				if (id == ((Integer)tgNum.get(i)).intValue()){
					tgNum.remove(i);
					break;
				}
			}
		}
		
		for(int e=0;e<getNumEnclosures() ; e++){
			int id = -1;
			boolean found = false;
			
			SimConfigEnclosure enc = getEnclosure(e);
			if(enc !=null){
				id   = enc.getID();
			}
			
			for(int i=0;i<tgNum.size();i++){
				//logic to remove if match
				if (id == ((Integer)tgNum.get(i)).intValue()){
					tgNum.remove(i);
					break;
				}
			}

		}
		
		return tgNum;
	}
	
	/**
	 * The list is built in ascending order, so this is the lowest free number, or 16 when none is
	 * free.
	 */
	public int getNextAvailableTargetNumber(){
		Vector tgNum = getAvailableTargetNumbers();
		
		if(tgNum.size() == 0)
			return 16;
				
		Integer tg=(Integer)tgNum.firstElement();
		
		return tg;
	}
	
	public void removeFromFile(){
		((SimConfigSystemInfo)((SimConfigAdapter)getParent()).getParent()).removeFromFile();
	}
	/**
	 * Inserts the target in ID order and returns its index, counting the enclosure if one exists.
	 */
	private int compareAndInsert(SimConfigTarget newTarg)
							throws Exception
	{
		  // The index counts the enclosure as a slot, so an append starts from the list size plus
		  // one when an enclosure exists.
		  int index = targetList.size();
		  if(numEnc>0)
			index++;
		  
		  /** check in real list */
		  for(int i=0; i<targetList.size(); i++)
		  {
			 SimConfigTarget curTarg = (SimConfigTarget)targetList.get(i);
			 if(newTarg.getID() < curTarg.getID())
			 {
			   // With targets 2 and 5 and the enclosure at 4, inserting 3 lands at list index 1,
			   // moves enclosureIndex to 2 and returns 1; with the enclosure at 0 instead, the
			   // same insert returns 2.
			   index = targetList.indexOf(curTarg);
			   targetList.add(index,newTarg);
			   numPhyDev++;
				//check enclosure on this and enumerate targets
				if(numEnc > 0){
					SimConfigEnclosure enc = (SimConfigEnclosure)enclosureList.get(0);
					//lookup for this target
					if(enc.getID() > newTarg.getID())
						enclosureIndex++;
					else
						//also increase the index by 1
						index++;
						
					
					enc.setNumDrives(numPhyDev);
					enclosureList.set(0,enc);
				}
			   return(index);
			 }
		  }
		  targetList.add(newTarg);
		  numPhyDev++;
		  
		  // Appended past every target: with no targets and the enclosure at 9, inserting 3 starts
		  // at index 1 and is moved back to 0 because the enclosure now follows it.
		  if(numEnc > 0){
				SimConfigEnclosure enc = (SimConfigEnclosure)enclosureList.get(0);
				//the enclosure comes after this target
				if(enc.getID() > newTarg.getID()){
					enclosureIndex++;
					index--;
				}
				enc.setNumDrives(numPhyDev);
				enclosureList.set(0,enc);
			}
		  return(index);
	}
	
	public int getTargetIndex(SimConfigTarget tg){
		
		return targetList.indexOf(tg);
	}
	
	/**
	 * enclosureIndex becomes the position of the first target with a larger ID, or the target
	 * count if there is none, while the enclosure itself is appended to enclosureList. Targets 2,
	 * 5 and 9 with enclosure 6 give 2.
	 */
	private int compareAndInsertEnclosure(SimConfigEnclosure newEnc)
	throws Exception
	{
	  enclosureIndex = targetList.size();
	  
	  /** check in real list */
	  for(int i=0; i<targetList.size(); i++)
	  {
		 SimConfigTarget curTarg = (SimConfigTarget)targetList.get(i);
		 if(newEnc.getID() < curTarg.getID())
		 {
		   enclosureIndex = targetList.indexOf(curTarg);
		   enclosureList.add(newEnc);
		   numEnc++;
		   return(enclosureIndex);
		 }
	  }
	  
	  enclosureList.add(newEnc);
	  numEnc++;
	  
	  return(enclosureIndex);
	}
	
	/**
	 * Equals the enclosure count, so it is 0 while no enclosure exists.
	 */
	public int getNextEnclosureID(){
		
		return numEnc;
	}

	/**
	 * Returns the enclosureIndex field kept by the insert and remove methods.
	 */
	public int getEnclosureIndex(SimConfigEnclosure enc)
	{
		return enclosureIndex;
	}

	public boolean IsEnclosureAdditionPossible(){
		
			if(enclosureList.size() > 0 )
				return false;
		return true;
	}
	
	/**
	 * Clears every target's enclosure number to -1, deletes the enclosure's .cfg file and asks the
	 * system info to remove from file.
	 */
	public void removeEnclosure(SimConfigEnclosure enc){
		
		enclosureList.remove(enc);
		
		numEnc--;

		//detach the targets from the enclosure
		FreeTargetsOfEnclosure();
		
		//delete the file
		deleteEnclosureFile(enc);
		removeFromFile();
		
	}
	
	private void MakeTargetsPartOfEnclosure(int encID){
		
		for(int t=0;t<numPhyDev;t++){
			
			SimConfigTarget targ = (SimConfigTarget)targetList.get(t);
			targ.setEnclosureNumber(encID);
		}	
	}
	
	private void FreeTargetsOfEnclosure(){
		
		for(int t=0;t<numPhyDev;t++){
			
			SimConfigTarget targ = (SimConfigTarget)targetList.get(t);
			targ.setEnclosureNumber(-1);
		}
	}
	
	private void deleteEnclosureFile(SimConfigEnclosure enc){
		
		int adp = ((SimConfigAdapter)getParent()).getID();
		int ch    = getID();
		int encno = enc.getID();
		
		// The path joins the SystemRoot property, or the current directory if it is unset, with a
		// name such as Adapter0Channel1Enclosure4.cfg.
		String encFileName = String.valueOf(new StringBuffer(String.valueOf(System.getProperty("SystemRoot", "."))).append(File.separator).append("Adapter").append(new Integer(adp).toString()).append("Channel").append(new Integer(ch).toString()).append("Enclosure").append(new Integer(encno).toString()).append(".cfg"));
		File encFile=new File(encFileName);
		// A file that does not exist is skipped.
		if (encFile.exists()){
		     encFile.delete();
		  }
		encFile=null;
	}

}
