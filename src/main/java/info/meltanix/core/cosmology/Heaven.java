/*
 * The seven planetary heavens in order, from Saturn down to the Moon.
 */
package info.meltanix.core.cosmology;

public enum Heaven {
	SATURN, JUPITER, MARS, SUN, VENUS, MERCURY, MOON
}
