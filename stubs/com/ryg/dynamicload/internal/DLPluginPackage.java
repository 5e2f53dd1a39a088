// Stand-in for dynamic-load-apk's DLPluginPackage: a loaded plug-in package, with the class loader of its classes.
package com.ryg.dynamicload.internal;

public class DLPluginPackage {

    public final ClassLoader classLoader;

    public DLPluginPackage(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
