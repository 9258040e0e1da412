/*
 * Accepts .mp3 names first, so even dot-prefixed ones pass; any other dot-prefixed name is
 * rejected, and the remaining names pass only if they are directories inside dir.
 */
package com.zallenex.listen.ui;

import java.io.File;
import java.io.FilenameFilter;

final class ChooseDirFileFilter implements FilenameFilter {
    final ChooseDirActivity activity;

    ChooseDirFileFilter(ChooseDirActivity choosediractivity)
    {
        super();
        this.activity = choosediractivity;
    }

    public final boolean accept(File dir, String name)
    {
        if(name.endsWith(".mp3"))
            return true;
        if(name.startsWith("."))
            return false;
        else
            return (new File(dir, name)).isDirectory();
    }
}
