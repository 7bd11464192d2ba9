/*
 * Names the 28 lunar mansions. Letters and divine names are picked by a mansion's ordinal, so
 * reordering these constants changes those results.
 */
package info.meltanix.core.cosmology;

// The 28 lunar mansions, from the first degree of Aries on, in the order of the letters.
public enum ZodiacMansion {
	AL_SHARATAIN, AL_BUTAIN, AL_THURAYYA, AL_DABARAN, AL_HAQA, AL_HANA, AL_DHIRA, AL_NATHRA, AL_TARF,
	AL_JABHA, AL_ZUBRA, AL_SARFA, AL_AWWA, AL_SIMAK, AL_GHAFR, AL_ZUBANA, AL_IKLIL, AL_QALB, AL_SHAWLA,
	AL_NAAIM, AL_BALDA, SAAD_AL_DHABIH, SAAD_BULA, SAAD_AL_SUUD, SAAD_AL_AKHBIYA, AL_FARGH_AL_MUQADDAM,
	AL_FARGH_AL_MUAKHKHAR, BATN_AL_HUT
}
