// Stand-in for the Crashlytics kit (obfuscated name com.c.a.a_2), handed to Fabric; it reports nothing.
package com.c.a;

public class a_2 {
}
