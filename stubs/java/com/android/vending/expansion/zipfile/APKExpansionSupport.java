/*
 * Stand-in for the Play expansion zip library's APKExpansionSupport (stubs/, see README): finds the
 * app's expansion files in its OBB folder and opens zip files as one ZipResourceFile.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class APKExpansionSupport {

    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        String[] kinds = {"main", "patch"};
        int[] versions = {mainVersion, patchVersion};
        for (int i = 0; i < 2; i++) {
            File file = new File(ctx.getObbDir(), kinds[i] + "." + versions[i] + "." + ctx.getPackageName() + ".obb");
            if (versions[i] > 0 && file.isFile()) {
                paths.add(file.getPath());
            }
        }
        return getResourceZipFile(paths.toArray(new String[0]));
    }

    public static ZipResourceFile getResourceZipFile(String[] expansionFiles) throws IOException {
        ZipResourceFile file = null;
        for (String path : expansionFiles) {
            if (file == null) {
                file = new ZipResourceFile(path);
            } else {
                file.addPatchFile(path);
            }
        }
        return file;
    }
}
