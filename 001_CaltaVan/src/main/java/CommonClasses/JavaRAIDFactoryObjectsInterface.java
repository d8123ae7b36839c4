/*
 * Lets the factory give objects it creates reflectively their argument list.
 */
package CommonClasses;

import java.util.ArrayList;

public interface JavaRAIDFactoryObjectsInterface
{
	public void  Create(ArrayList arrList);
}
