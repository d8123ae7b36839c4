/*
 * Decides whether a numbered page may be shown now, using two checks that work together.
 * areObjectsReadyForPage tests whether the objects a page needs exist in the shared JavaRAID. It
 * hands pages 1 and 24-27 to the IDE configuration manager and pages 20-23 to the configuration
 * manager, and prints the page number when a page is not ready. CanDisplayPageNow compares a
 * request against m_currentPage, which callers keep up to date through setCurrentPage; both run
 * under the object lock.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/*
    PageSequenceEnforcer: class implements sequence of pages, checks page ready or not and checks can display the page.
*/
public class PageSequenceEnforcer implements CommonConstants,CommonStrings
{
	/**
	 * Source of every object the readiness checks probe; it is set only by the constructor.
	 */
	private JavaRAID m_JavaRAID=null;
	
	public PageSequenceEnforcer(JavaRAID jv){
		m_JavaRAID=jv;		
	}

	/**
	 * Starts at 0, which CanDisplayPageNow treats like page 1, so at first only pages 0 to 2 are
	 * allowed.
	 */
	private int m_currentPage=0;
	public synchronized int getCurrentPage(){
		return m_currentPage;
	}

	public synchronized void setCurrentPage(int PageNo){
		m_currentPage=PageNo;
	}
    
	//IMP: If PageNo does not match any case it returns ""
	public String getPageAsString(int PageNo){		
		// Only page 6 has a file name; every other number, including negatives, gives "".
		switch(PageNo){			
			case 6:				return "PhysicalConfig.jsp"; 								
			default: return "";
		}
	}

	//it is true only when page initializing process is over and page is ready to being viewed.
	public boolean areObjectsReadyForPage(int PageNo){

		// Page 0 is always ready, and any unlisted number (13-19, 28, 29, 31 and up) is never
		// ready.
		switch(PageNo){
			case 0:
			return true;

			case 1:
        	case 24:        
        	case 25:        
        	case 26:         
			case 27:
        		return (m_JavaRAID.getIDEConfigurationManager().areObjectsReadyForPage(PageNo));				        		        	
			
			case 20:
			case 21:				
			case 22:				
			case 23: 
				return (m_JavaRAID.getConfigurationManager().areObjectsReadyForPage(PageNo));   
						
			case 2:
				// The null checks come first, so the short-circuit || never calls getServerIndex
				// on a null selector. An index of -1 (no server chosen) makes page 2 not ready
				// even when both objects exist.
				if((m_JavaRAID.getServerSelect()==null)||(m_JavaRAID.getDalneFen()==null)||(m_JavaRAID.getServerSelect().getServerIndex()==-1))
				{
					displayRequestedPage(PageNo);
					return false;
				}
			return true;
			case 3:
				if((m_JavaRAID.getServerSelect()==null)||(m_JavaRAID.getDalneFen()==null))
				{	
					displayRequestedPage(PageNo);
					return false;
				}
			return true;
			case 4:
				if((m_JavaRAID.getAdapterCreator()==null)||(m_JavaRAID.getDalneFen()==null))
				{			
					displayRequestedPage(PageNo);
					return false;
				}
			return true;
			case 5:
				// Page 5 needs at least one of the adapter creator or the root object manager,
				// plus DalneFen.
				if(((m_JavaRAID.getAdapterCreator()==null)&&(m_JavaRAID.getRootObjectManager()==null))||(m_JavaRAID.getDalneFen()==null))
				{
					displayRequestedPage(PageNo);
					return false;					
				}			
			return true;
			case 6:
				if(m_JavaRAID.getDalneFen()==null)
				{
					displayRequestedPage(PageNo);
					return false;					
				}			
			return true;
			
			case 7:
				if((m_JavaRAID.getDalneFen()==null)||(m_JavaRAID.getHTMLAdapter()==null))
				{
					displayRequestedPage(PageNo);
					return false;					
				}			
			return true;
			
			case 8:
				if(m_JavaRAID.getDalneFen()==null)
				{
					displayRequestedPage(PageNo);
					return false;					
				}			
			return true;
			
			case 10:
			case 11:
			case 12:			
				if((m_JavaRAID.getDalneFen()==null)||(m_JavaRAID.getRootObjectManager()==null)||(m_JavaRAID.getOperationsManager()==null))
				{
					displayRequestedPage(PageNo);
					return false;					
				}				
			return true;			
			
			case 9:
				if((m_JavaRAID.getDalneFen()==null)||(m_JavaRAID.getRootObjectManager()==null)||(m_JavaRAID.getOperationsManager()==null))
				{
					displayRequestedPage(PageNo);
					return false;					
				}				
			return true;
						
			case 30:
				if(m_JavaRAID.getDalneFen()==null)
				{
					displayRequestedPage(PageNo);
					return false;					
				}			
			return true;
			
			default:					
			return false;						
		}
	}



	//it return true if the enforcer encountered current page request and was able to view it.
	public synchronized boolean CanDisplayPageNow( int PageNo){
		
		// A request for the page already shown passes before any rule is applied.
		if(PageNo==this.m_currentPage)
			return true;

		// The rules depend on the page now shown; an unlisted current page such as 13 refuses
		// every other page.
		switch(m_currentPage)
		{
			case 20: // ide configuration
				// From page 20, requests for pages 1, 2 and 22 are refused.
				if((PageNo>0&&PageNo<3)||PageNo==22){
				 	displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;
			
			case 21: // ide configuration
				// From page 21, requests for pages 1, 2, 4 and 23 are refused.
				if((PageNo>0&&PageNo<5&&PageNo!=3)||PageNo==23){
				 	displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;

			case 22:
				if(PageNo>0&&PageNo<5&&PageNo!=3){
				 	displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;

			case 23:
				if((PageNo>0&&PageNo<5&&PageNo!=3)||PageNo==21||PageNo==23){
				 	displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;			

			case 0:
			case 1:
						// From page 0 or 1, only pages up to 2 pass, so page 3 is refused.
						if(PageNo>2){
				 			displayRequestPageDisplayPage(PageNo,m_currentPage);
										return false;
						}
			break;

			case 2:		
				// From page 2, a page passes only when it is 5 or above and outside 20-23: page 5
				// passes, while 3 and 21 are refused.
				if(((PageNo>=5)&&(PageNo<20||PageNo>23))){
					break;
				}
				displayRequestPageDisplayPage(PageNo,m_currentPage);
				return false;

			case 3:		
				// The same as page 2, except that <=20 also lets page 20 through.
				if(((PageNo>=5)&&(PageNo<=20||PageNo>23))){
					break;
				}
				displayRequestPageDisplayPage(PageNo,m_currentPage);
				return false;

			case 4:			
			case 5:	
				// With PageNo==5 the second test always holds, so from page 4 or 5 the only other
				// page allowed is 5.
				if(((PageNo==5)&&(PageNo<20||PageNo>23))){
					break;
				}							
				displayRequestPageDisplayPage(PageNo,m_currentPage);
				return false;
			
			case 9:
				// From page 9, pages 2 to 5 are refused.
				if(PageNo>1&&PageNo<=5){
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;
			
			case 6:
			case 7:
			case 8:
			case 10:
			case 11:
			case 12:
				// Page 2 and pages 21-23 are refused; everything else passes.
				if((PageNo>1&&PageNo<3)||(PageNo>20&&PageNo<=23)){
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
			break;
			
			// From pages 24-27 every request passes.
			case 24:
			case 25:
			case 26:
			case 27:
			break;							

			default:
			return false;
		}
		return true;		
	}


	private void displayRequestedPage(int PageNo){
		System.out.println("Page = " + PageNo);
	}
	//Means current page does not allow to that page or object or param or whatever.
	private void displayRequestPageDisplayPage(int PageNo,int m_currentPage){
		// There is no separator before "Currentpage", so the two numbers print run together.
		System.out.println(new StringBuffer().append("Page = ").append(PageNo).append("Currentpage = ").append(m_currentPage));
	}
}
