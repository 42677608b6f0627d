/*
 * Thin wrappers over java.io.File that report failure as false instead of an exception.
 */
package com.raldator.gamevoicechangepro.utils;

import java.io.File;

public class FileUtils {

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
