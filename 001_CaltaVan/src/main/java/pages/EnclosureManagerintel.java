/*
 * Adds nothing; it behaves exactly like EnclosureManager.
 */
package pages;

public class EnclosureManagerintel extends EnclosureManager
{
}
