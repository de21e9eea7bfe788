package kr.co.belratix.smhplib.jni;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's configuration for every test (a plugin named in META-INF/services): android-all holds
 * a partial org.apache.http (SSLSocketFactory and a few more) that the sandbox would load before
 * httpclient's, and DefaultHttpClient's default https scheme then fails with
 * IncompatibleClassChangeError. Left to the test class path, org.apache.http is httpclient 4.5.14's
 * alone, as on a device the app's DefaultHttpClient runs on one Apache HTTP.
 */
public class ApacheHttpConfigurer extends AndroidConfigurer {
    public ApacheHttpConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
