// Stand-in for the Pgyer SDK's PgyCrashManager (crash reporting to Pgyer's service): register() sends nothing
// anywhere; crashes go to the system's default handler as without it.
package com.pgyersdk.crash;

public class PgyCrashManager {

    public static void register() {
    }
}
