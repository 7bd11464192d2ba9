package info.meltanix.abjadcalculator;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
