package com.valdefen.hotvideos2017.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app-wide service objects alive for as long as the process runs.
 */
public class SingletonHolder {
    private static final SingletonHolder INSTANCE = new SingletonHolder();
    /**
     * This list is only ever added to. Holding the references keeps the objects reachable.
     */
    private final List<Object> singletons = new ArrayList<Object>();

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }

    public void add(Object singleton) {
        singletons.add(singleton);
    }
}
