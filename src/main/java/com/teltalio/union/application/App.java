/*
 * Holds one launcher or tab entry: an icon resource, a label, an optional background resource and
 * an id. Each constructor leaves the fields it does not take at 0 or null.
 */
package com.teltalio.union.application;

import android.content.Context;

public class App {
    public int iconId;
    public String name;
    public int backgroundId;
    public  int id;

    public App(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }


    public App(int backgroundId, int iconId, String name) {
        this.backgroundId = backgroundId;
        this.iconId = iconId;
        this.name = name;
    }

    public App(int backgroundId, int iconId, String name,int id) {
        this.backgroundId = backgroundId;
        this.iconId = iconId;
        this.name = name;
        this.id=id;
    }

    public App(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    /**
     * Does nothing here; subclasses can override it to act when the entry is tapped.
     */
    public void onClick(Context context){}
}
