/*
 * Lists the 28 divine names in letter order; each constant looks up its Manifestation by ordinal
 * when it is built.
 */
package info.meltanix.core.ontology;

// The divine names in the order of the letters. Each but the last has the manifestation of the same
// position; the last has none.
public enum DivineName {
	AL_BADI, AL_BAITH, AL_BATIN, AL_AKHIR, AL_ZAHIR, AL_HAKIM, AL_MUHIT, AL_SHAKUR, AL_GHANI, AL_MUQTADIR,
	AL_RABB, AL_ALIM, AL_QAHIR, AL_NUR, AL_MUSAWWIR, AL_MUHSI, AL_MUBIN, AL_QABID, AL_HAYY, AL_MUHYI,
	AL_MUMIT, AL_AZIZ, AL_RAZZAQ, AL_MUDHILL, AL_QAWI, AL_LATIF, AL_JAMI, RAFI_AL_DARAJAT;

	/**
	 * Runs once per constant; the bound check gives null wherever Manifestation has fewer
	 * constants.
	 */
	public final Manifestation manifestation =
			ordinal() < Manifestation.values().length ? Manifestation.values()[ordinal()] : null;
}
