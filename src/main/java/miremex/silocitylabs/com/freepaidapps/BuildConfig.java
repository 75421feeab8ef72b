package miremex.silocitylabs.com.freepaidapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "miremex.silocitylabs.com.freepaidapps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean ADS = true;
  public static final boolean NEWRELIC = true;
  public static final boolean ISDEV = false;
}
