package pages;

import unnamed.JavaRAID;

/**
 * Adds no behaviour of its own; all work comes from PhysicalDriveManager.
 */
public class PhysicalDriveManagerintel extends PhysicalDriveManager {

		public PhysicalDriveManagerintel() {
		super();
	}

		//The helper methods of PhysicalDriveManager are inherited,
		//so they need not be re-implemented here.
		public PhysicalDriveManagerintel(JavaRAID jRaid) {
			//  Call super (PhysicalDriveManager)
			super(jRaid);
		}

	
}
