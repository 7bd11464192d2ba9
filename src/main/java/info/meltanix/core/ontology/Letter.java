/*
 * asLetter indexes these by mansion ordinal, so their order decides every letter result.
 */
package info.meltanix.core.ontology;

// The 28 letters in the order they share with the mansions, divine names and manifestations.
public enum Letter {
	ALIF, HA, AYN, HHA, GHAYN, KHA, QAF, KAF, JIM, SHIN, YA, DAD, LAM, NUN,
	RA, TAA, DAL, TA, ZAA, DHAL, THA, SAD, ZAY, SIN, FA, BA, MIM, WAW
}
