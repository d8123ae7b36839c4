package CaltaVan;

/**
 * menu.jsp for OEM 1: the device menu of the tree views (menuType 1-3 and menuId) in
 * Operations_Frame. Adds nothing, so it behaves exactly like menuleftframeintel.
 */
public class menuintel extends menuleftframeintel
{
}
