package CaltaVan;

/**
 * config.jsp for OEM 1. Adds nothing, so it behaves exactly like config.
 */
public class configintel extends config
{
}
